/*
 * Static wrappers that each build a parameter map for one user endpoint and send it through
 * RetrofitRequest.INSTANCE, handing on the caller's Subscriber for the typed result. The methods
 * keep no state and can be called in any order. Only checkUpdate and getSignInInfo send GET
 * requests; every other method posts. Some paths come from ApiService and others are written in
 * place as literals.
 */
package com.zendera.orchard.login.net.personal;

import android.content.Context;
import android.text.TextUtils;

import com.zendera.module_base.retrofit.RetrofitRequest;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.DeviceUtils;
import com.zendera.module_base.utils.MD5Utils;
import com.zendera.module_base.view.energyball.WaterModel;
import com.zendera.orchard.api.ApiService;
import com.zendera.orchard.login.ui.login.vo.UserVo;
import com.zendera.orchard.login.ui.personal.vo.UpdateVo;
import com.zendera.orchard.login.ui.signin.vo.SignInNewObj;
import com.zendera.orchard.login.ui.signin.vo.SignInVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 用户相关网络接口类
 */
public class PersonalNet {

    /**
     * 版本更新
     *
     * @param subscriber
     */
    public static void checkUpdate(Context context, Subscriber<UpdateVo> subscriber) {
        // The device IMEI from DeviceUtils is the only parameter, and it is read with the
        // application context rather than the caller's context.
        Map<String, Object> params = new HashMap<>();
        //设备号
        params.put("deviceId", DeviceUtils.getDeviceIMEI(context.getApplicationContext()));
        RetrofitRequest.INSTANCE.sendGetRequest(ApiService.checkUpdate, params, subscriber);
    }

    public static void logout(Subscriber<UserVo> subscriber) {
        RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/logout", new HashMap<>(), subscriber);
    }

    /**
     * 更新用户信息
     *
     * @param headUrl         头像
     * @param nickName        昵称
     * @param sex             性别 1 男2女
     * @param stringTime      时间戳
     * @param jxSubscriberObj
     */
    public static void updateUserInfo(String headUrl, String nickName, int sex, long stringTime, Subscriber<Object> jxSubscriberObj) {
        Map<String, Object> params = new HashMap<>();
        // HashMap accepts null values, so a null headUrl or nickName is still put in the map under
        // its key.
        params.put("headUrl", headUrl);
        params.put("nickName", nickName);
        // sex is sent only when it is 1 or 2; any other value, such as 0, leaves the key out of
        // the request.
        if (sex == 1 || sex == 2) {
            params.put("sex", sex);
        }
        // The timestamp is sent under the birthday key every time, even when it is zero.
        params.put("birthday", stringTime);
        RetrofitRequest.INSTANCE.sendPostRequest("/user/upUserInfo", params, jxSubscriberObj);
    }

    public static void bindWx(Map<String, String> param, Subscriber<UserVo> subscriber) {
        Map<String, Object> params = new HashMap<>();
        // Copies the caller's String map into a new Map<String, Object> and leaves the caller's
        // map untouched.
        params.putAll(param);
        RetrofitRequest.INSTANCE.sendPostRequest(ApiService.postLoginWithWx, params, subscriber);

    }

    public static void bindPhoneNumber(String mobile, Subscriber<String> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/bindingPhone", params, subscriber);
    }

    /**
     * Posts to the same path as bindPhoneNumber; the only difference is the extra code key.
     */
    public static void bindPhoneNumberAuthCode(String mobile, String code, Subscriber<String> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/bindingPhone", params, subscriber);
    }

    public static void sendMessageCode(String phone, Subscriber<String> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // Same path as ApiService.postSendEMS, written here as a literal.
        RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/verification", params, subscriber);
    }

    public static void resetPsw(String mobile, String oldPwd, String newPwd, int type, String authCode, Subscriber<Object> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // TextUtils.isEmpty treats null and empty alike, so such passwords are left out; non-empty
        // ones are hashed with MD5Utils.strToMd5By32 and never sent as entered.
        if (!TextUtils.isEmpty(oldPwd))
            params.put("oldPwd", MD5Utils.strToMd5By32(oldPwd));
        if (!TextUtils.isEmpty(newPwd))
            params.put("newPwd", MD5Utils.strToMd5By32(newPwd));
        params.put("type", type);
        // type and code are always sent, and code goes out even when it is null.
        params.put("code", authCode);
        RetrofitRequest.INSTANCE.sendPostRequest("/login/v1/resetPwd", params, subscriber);
    }

    /**
     * showType is sent under the key type and buttonType under flag, so the argument names differ
     * from the keys sent.
     */
    public static void getButtonState(int showType, int buttonType, Subscriber<Integer> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", showType);
        params.put("flag", buttonType);
        RetrofitRequest.INSTANCE.sendPostRequest("/activity/book/getButtonState", params, subscriber);
    }


    /**
     * 获取能量球坐标数据
     *
     * @param subscriber
     */
    public static void getEnergyBallSpace(int page, String userAccount, String buttonType, Subscriber<List<WaterModel>> subscriber) {
        // The arguments are renamed on the way out: page is sent as showType, userAccount as
        // source and buttonType as dialogName.
        Map<String, Object> params = new HashMap<>();
        params.put("showType", page);
        params.put("source", userAccount);
        params.put("dialogName", buttonType);
        RetrofitRequest.INSTANCE.sendPostRequest("/activity/book/showRandomGold", params, subscriber);
    }

    public static void signIn(Subscriber<SignInVo> subscriber) {
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/task/signV1", new HashMap<>(), subscriber);
    }

    public static void getSignInBottomBox(String type, Subscriber<Object> subscriber) {
        Map<String, Object> params = new HashMap<>();
        // The type argument is sent under the goldType key.
        params.put("goldType", type);
        RetrofitRequest.INSTANCE.sendPostRequest("/mcn/signIn/signBoxAward", params, subscriber);
    }

    public static void getSignInInfo(Subscriber<SignInNewObj> subscriber) {
        RetrofitRequest.INSTANCE.sendGetRequest("/mcn/signIn/client/select/info", new HashMap<>(), subscriber);
    }

}
