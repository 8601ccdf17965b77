/*
 * Public entry point: init forwards the context and media id to ADManager, collects phone info,
 * and returns the singleton for chaining. getContext and the log switch delegate to ADManager and
 * EmarLogger.
 */
package com.dranero.reward.manager;

import android.content.Context;

import com.dranero.reward.bean.PhoneInfoBean;
import com.dranero.reward.util.EmarLogger;

public class EmarAdManager {
    private EmarAdManager() {
    }

    public static EmarAdManager getInstance() {
        return Instance.mInstance;
    }

    private final static class Instance {
        private static EmarAdManager mInstance = new EmarAdManager();
    }

    /***
     * @param context 上下文
     * @param mediaId 媒体id
     * @return 单例
     */
    public EmarAdManager init(Context context, String mediaId) {
        ADManager.getInstance().init(context, mediaId);
        // This runs even when ADManager.init rejected its arguments and returned early.
        PhoneInfoBean.initPhoneInfo(context);
        return Instance.mInstance;
    }

    public Context getContext() {
        return ADManager.getInstance().getContext();
    }

    /**
     * 是否打印日志
     *
     * @param isLog 是否打印到控制台
     */
    public void isLogSwitch(boolean isLog) {
        EmarLogger.isOpenLog(isLog);
    }
}
