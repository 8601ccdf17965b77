/*
 * Base class for ad slots: a subclass's loadAD calls getADData, which fetches the slot
 * configuration over HTTP. On success it records the slot in ADManager as the current one and
 * hands the parsed ADInfoBean to onGetADData, where the subclass builds its view with inflateView.
 * Failures reach the listener through noAd, and uploadLog reports status events.
 */
package com.dranero.reward.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.reward.bean.ADInfoBean;
import com.dranero.reward.bean.PhoneInfoBean;
import com.dranero.reward.bean.UploadInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.http.Kalle;
import com.dranero.reward.http.simple.SimpleCallback;
import com.dranero.reward.http.simple.SimpleResponse;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.network.RequestApi;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.ADUtils;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.JsonUtils;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.util.UniversalNetUtil;

import org.json.JSONObject;

/**
 * 广告位基类：获取广告位配置，交给子类展示，上报日志
 */
public abstract class BaseAD {

    public abstract void loadAD(ViewGroup container);

    protected abstract View inflateView();

    protected abstract void onGetADData(ADInfoBean infoBean);

    /**
     * 获取广告位配置；成功时记下当前广告位，回调 onADLoaded 并交给 onGetADData，否则回调 onNoAd
     */
    protected void getADData(Context context, final String adId, final ADType type, final ADListener listener) {
        // Invalid arguments fail at once with code 1, and no request is sent.
        if (context == null || TextUtils.isEmpty(adId)) {
            noAd(listener, new EmarAdError(1, "广告参数错误"));
            return;
        }
        // The request is asynchronous; the ADManager state below is written only when a response
        // arrives.
        Kalle.get(RequestApi.getInstance().adzoneInfo())
                .param("app_key", adId)
                .param("media_id", ShareUtils.getMediaId())
                .param("sdk_secret", PhoneInfoBean.getBasePhoneInfo())
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        ADInfoBean bean = null;
                        try {
                            // Only a successful response whose JSON has an object field "data" is
                            // parsed; a failed response, a missing data field or a parse error
                            // leaves bean null, which leads to code 104.
                            JSONObject data = response.isSucceed() ? new JSONObject(response.succeed()).optJSONObject("data") : null;
                            if (data != null) {
                                bean = JsonUtils.parseJsonStringToObject(data.toString(), ADInfoBean.class);
                            }
                        } catch (Exception e) {
                            EmarLogger.e("广告位信息解析出错：" + e);
                        }
                        if (bean == null) {
                            noAd(listener, new EmarAdError(104, "暂无广告"));
                            return;
                        }
                        // The current slot is recorded before onADLoaded and onGetADData, so both
                        // can read it.
                        ADManager.getInstance().setCurrentAdId(adId);
                        ADManager.getInstance().setCurrentAdType(type);
                        ADManager.getInstance().setCurrentAdZoneShowTag(bean.getAdzone_show_tag());
                        ShareUtils.putString("adZoneId", bean.getAdzone_id());
                        if (listener != null) {
                            // onADLoaded fires before anything is shown; show and click events are
                            // reported by the subclass.
                            listener.onADLoaded();
                        }
                        onGetADData(bean);
                    }

                    @Override
                    public void onException(Exception e) {
                        EmarLogger.e("广告位信息获取失败：" + e);
                        // A network or request failure maps to code 100.
                        noAd(listener, new EmarAdError(100, "广告信息获取失败"));
                    }
                });
    }

    /**
     * A null listener is allowed, and the error is then dropped.
     */
    private static void noAd(ADListener listener, EmarAdError error) {
        if (listener != null) {
            listener.onNoAd(error);
        }
    }

    /**
     * 上报广告位日志
     *
     * @param status 3 展示成功 5 图片加载失败 6 点击 7 展示出错
     */
    protected void uploadLog(ADType type, int status) {
        // The click time field carries the current time in milliseconds for every status, not only
        // clicks.
        UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                .setSdkLogType(ADUtils.getADType(type))
                .setImgRequestStatus(String.valueOf(status))
                .setClickTime("" + System.currentTimeMillis())
                .create());
    }
}
