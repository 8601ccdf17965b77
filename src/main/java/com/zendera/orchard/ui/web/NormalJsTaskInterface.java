/*
 * Exposes to a WebView page, through @JavascriptInterface methods, the login token, device
 * identifiers and the value from Des. It also forwards view-show and button-click tracking events
 * and can finish the hosting activity. The methods keep no state except the activity passed to the
 * constructor and otherwise call global singletons. WebView invokes such methods on a background
 * thread rather than the main thread, so anything added here that touches UI must allow for that.
 */
package com.zendera.orchard.ui.web;

import android.webkit.JavascriptInterface;

import com.ishumei.smantifraud.SmAntiFraud;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.base.BaseActivity;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPageQuery;
import com.zendera.module_base.burypoint.BusyPointForClickVo;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.retrofit.Des;
import com.zendera.module_base.utils.AppUtils;
import com.zendera.module_base.utils.DeviceUtils;
import com.zendera.orchard.GameApplication;
import com.zendera.orchard.login.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS方法
 */
public class NormalJsTaskInterface {

    /**
     * Set once in the constructor and never reassigned. Only viewShowEventAllParams checks it for
     * null; the other methods that use it need the constructor to have received a non-null
     * activity.
     */
    private BaseActivity activity;

    public NormalJsTaskInterface(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.INSTANCE.getToken();
    }

    @JavascriptInterface
    public void onfinish() {
        activity.finish();
    }


    /**
     * 埋点
     * H5适用，非 H5勿用
     */
    @JavascriptInterface
    public void viewShowEventAllParams(String viewName, String viewDisplayName, String itemId, String itemName) {
        // When no activity was given, this guard skips the call, so no event is built or sent.
        if (activity != null) {
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                    new String[]{viewName,viewDisplayName}, activity.getClass()
            );

            busyPointForViewShow.setItemId(itemId);
            busyPointForViewShow.setItemName(itemName);

            BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
        }
    }

    @JavascriptInterface
    public void buttonEventAllParams(String viewName, String viewDisplayName,
                                     String buttonId, String buttonDisplayName, String itemId,
                                     String itemName, String userLevel, String userGold,
                                     String userVit, String userMoney, String awardTypeId,
                                     String awardTypeName, String awardTypeNumber){
        // Builds the click event the same way the view event is built: the page is taken from the
        // activity class through BusyPageQuery, each string argument goes to its matching setter,
        // then the event is sent. getClass() is called on activity first, so a null activity makes
        // this call throw.
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo();
        busyPointForClickVo.setEventPage(BusyPageQuery.INSTANCE.queryPage(activity.getClass()));
        busyPointForClickVo.setViewName(viewName);
        busyPointForClickVo.setViewDisplayName(viewDisplayName);
        busyPointForClickVo.setButtonId(buttonId);
        busyPointForClickVo.setButtonDisplayName(buttonDisplayName);
        busyPointForClickVo.setItemId(itemId);
        busyPointForClickVo.setItemName(itemName);
        busyPointForClickVo.setUserLevel(userLevel);
        busyPointForClickVo.setUserGold(userGold);
        busyPointForClickVo.setUserVit(userVit);
        busyPointForClickVo.setUserMoney(userMoney);
        busyPointForClickVo.setAwardTypeId(awardTypeId);
        busyPointForClickVo.setAwardTypeName(awardTypeName);
        busyPointForClickVo.setAwardTypeNumber(awardTypeNumber);

        BuryingPointConstantUtils.INSTANCE.buttonClick(activity,busyPointForClickVo);
    }

    /**
     * 获取友盟Token
     */
    @JavascriptInterface
    public String getDeviceToken() {
        // Asks the push helper for its device token, using the activity as context. getDeviceInfo
        // repeats the same lookup.
        return BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity);
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Keys are added one at a time. If a put throws JSONException, the stack trace is printed
        // and the object built so far is still returned, so the page may receive only the earlier
        // keys.
        JSONObject mJSONObject = new JSONObject();
        try {
            //appChannel
            mJSONObject.put("appChannel", AppUtils.getAppChannel());
            //appVersion
            mJSONObject.put("appVersion", DeviceUtils.getCurrentVersionCode(GameApplication.getApplication()));
            //appVersionName
            mJSONObject.put("appVersionName", DeviceUtils.getCurrentVersionName(GameApplication.getApplication()));
            //appPlatform
            mJSONObject.put("appPlatform", 1);
            //shumeiId
            mJSONObject.put("shumeiId", SmAntiFraud.getDeviceId());
            //UMDeviceToken
            mJSONObject.put("UMDeviceToken", BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity));
            //phoneImei
            mJSONObject.put("phoneImei", DeviceUtils.getDeviceIMEI(GameApplication.getApplication()));
            //phoneId
            mJSONObject.put("phoneId", DeviceUtils.getAndroidId(GameApplication.getApplication()));
            //phoneMac
            mJSONObject.put("phoneMac", DeviceUtils.getMacCommon(GameApplication.getApplication()));
            //shumeiId 同设备指纹ID
            mJSONObject.put("appCheatId", SmAntiFraud.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSONObject.put with a null value removes the key instead of storing null, so an
        // identifier that comes back null is missing from the text. For example, with a null
        // device token there is no UMDeviceToken key.
        return mJSONObject.toString();
    }

    @JavascriptInterface
    public String getEncryValue() {
        return Des.getEncryValue();
    }

    @JavascriptInterface
    public String getDeviceShuMeiId() {
        // Returns the same identifier that getDeviceInfo writes under both shumeiId and
        // appCheatId.
        return SmAntiFraud.getDeviceId();
    }
}
