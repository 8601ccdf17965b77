/*
 * Holds the server and agreement page URLs and implements BaseModuleCallBack, which gives the base
 * module the application, debug flag, base URL, token and current user. init creates an instance,
 * passes it to BaseManager.init, calls bind, and then initializes the Duoyou ad manager, in that
 * order.
 */
package com.zendera.orchard.config;

import android.app.Application;

import com.duoyou.ad.impl.DuoyouManager;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.BaseModuleCallBack;
import com.zendera.module_base.base.IUser;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.orchard.GameApplication;
import com.zendera.orchard.login.UserManager;

/**
 * @Description: 常量类
 */
public class BaseConstants implements BaseModuleCallBack {


    /**
     * Compile-time constant; while it is false, getBaseUrl never consults the stored BASE_API_URL
     * override.
     */
    public static final boolean isDebug = false;

    //主要服务器地址
    public static String BaseUrl = "https://serverapi.example";

    public static String GameUrl = "https://task.example";

    /**
     * The agreement and rule URLs below are concatenated from this value once, when the class
     * initializes, so reassigning TASK_URL_BASE later does not change them.
     */
    public static String TASK_URL_BASE = "https://task.example";
    //用户协议
    public static String USER_AGREEMENT = TASK_URL_BASE + "/#/costAgreement";
    //隐私协议
    public static String USER_PRIVACY = TASK_URL_BASE + "/#/privacyAgreement";


    //服务协议地址
    public static String CLOUD_AGREEMENT = TASK_URL_BASE + "/#/CostAgreement";

    //邀请规则
    public static String INVITE_RULER = TASK_URL_BASE + "/#/invitationRule0";

    //玩法规则
    public static String PLAY_RULER = TASK_URL_BASE + "/#/invitationRule";


    public static void init() {
        BaseConstants baseConstants = new BaseConstants();

        //基础模块
        BaseManager.INSTANCE.init(baseConstants);
        BaseManager.INSTANCE.bind();
        //adconfig
        DuoyouManager.getInstance().init();

    }

    @Override
    public Application getApplicationContext() {
        return GameApplication.getApplication();
    }

    @Override
    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public String getBaseUrl() {
        if (isDebug()) {
            // In debug builds the URL is read under the BASE_API_URL key with BaseUrl passed as
            // the fallback, and the cast expects the stored value to be a String.
            return (String) MultiChannelSharedUtil.getParam(getApplicationContext(), "BASE_API_URL", BaseUrl);
        }
        return BaseUrl;
    }

    @Override
    public String getToken() {
        // Delegates to UserManager, so the base module gets whatever token UserManager holds at
        // the time of the call.
        return UserManager.INSTANCE.getToken();
    }

    @Override
    public IUser getUserInfo() {
        return UserManager.INSTANCE.getUserInfo();
    }


}
