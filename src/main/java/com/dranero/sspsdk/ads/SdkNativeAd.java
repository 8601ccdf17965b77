/*
 * Fetches native feed ads from the Baidu or QQ SDK. Each response becomes an AdNativeInfoBean
 * holding title, description, image URLs, a channel logo and the raw SDK object. createView hands
 * the finished list to adListener.onDataLoadSuccess, so the caller does the rendering and no
 * container is used. Load results are reported with status 6 and failures with status 7, followed
 * by dispatchAd. nativeNumber controls how many ads the QQ request asks for.
 */
package com.dranero.sspsdk.ads;

import app.log.Logger;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.sspsdk.R;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class SdkNativeAd extends BasicAd {

    /**
     * Batch size for QQ requests. The default of 1 also means the ad place config may override it.
     */
    private int nativeNumber = 1;

    /**
     * The container is null because native data is returned to the caller rather than drawn here.
     */
    public SdkNativeAd(Context context, String adSpaceId) {
        super(context, adSpaceId, null, AdType.AD_TYPE_INFO);
    }

    /**
     * Zero or negative values are ignored and the previous count is kept.
     */
    public void setNativeNumber(int nativeNumber) {
        if (nativeNumber > 0) {
            this.nativeNumber = nativeNumber;
        }
    }

    @Override
    protected void requestBdAd(String adSpaceId) {
        Logger.info(TAG, "请求dd--------------------广告");
        ChannelType channelType = ChannelType.BAIDU_CHANNEL_TYPE;
        // 请求广告，成功后将广告返回
        BaiduNative baidu = new BaiduNative(context, adSpaceId,
                new  BaiduNative .BaiduNativeNetworkListener () {
                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        Logger.info(TAG, "requestBdAd_onNativeFail"+this+errorCode);
                        // Failure is reported as status 7 before dispatchAd passes the request on.
                        dealOtherStatusReport(7, "qq onNativeFail");
                        dispatchAd();
                    }

                    @Override
                    public void onNativeLoad(List<NativeResponse> responses) {
                        Logger.info(TAG, "请求dd--------------------广告成功  返回广告数量为：" + responses.size());
                        // An empty response list skips the status report and goes straight to
                        // dispatchAd.
                        if (responses == null || responses.size() <= 0) {
                            dispatchAd();
                        } else {
                            dealOtherStatusReport(6, "qq onNativeLoad");
                            List<AdNativeInfoBean> list = new ArrayList<>();
                            for (NativeResponse nrAd : responses) {
                                AdNativeInfoBean adBean = new AdNativeInfoBean();
                                adBean.setAdTitle(nrAd.getTitle());
                                adBean.setAdDescription(nrAd.getDesc());
                                adBean.setAdImageUrl(nrAd.getImageUrl());
                                adBean.setAdIconUrl(nrAd.getIconUrl());
                                adBean.setAdLogo(R.mipmap.baidu_logo);
                                // The raw Baidu response is kept on the bean alongside the copied
                                // fields.
                                adBean.setNativeResponse(nrAd);
                                list.add(adBean);
                            }
                            createView(list);
                        }
                    }
                });
        baidu.makeRequest();
    }

    @Override
    protected void requestQqAd(String adSpaceId) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, qqAppId, adSpaceId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.info(TAG, "onADLoaded  list:" + list);
                // A null or empty list ends here with no status report and no dispatchAd call.
                if (list != null && list.size() > 0) {
                    dealOtherStatusReport(6, "qq onADLoaded");
                    List<AdNativeInfoBean> itemList = new ArrayList<>();
                    for (NativeUnifiedADData adData : list) {
                        AdNativeInfoBean adNativeAdOriginImp = new AdNativeInfoBean();
                        adNativeAdOriginImp.setAdTitle(adData.getTitle());
                        adNativeAdOriginImp.setAdDescription(adData.getDesc());
                        // Images depend on the pattern type. Type 1 sets image and icon, type 4
                        // sets the image only, and type 3 uses the first entry of a non-empty
                        // image list and keeps the full list. Any other type leaves the image URL
                        // unset.
                        if (adData.getAdPatternType() == 1) {
                            adNativeAdOriginImp.setAdImageUrl(adData.getImgUrl());
                            adNativeAdOriginImp.setAdIconUrl(adData.getIconUrl());
                        }else if(adData.getAdPatternType() == 4){
                            adNativeAdOriginImp.setAdImageUrl(adData.getImgUrl());
                        }else if (adData.getAdPatternType() == 3 && adData.getImgList() != null && !adData.getImgList().isEmpty()) {
                            adNativeAdOriginImp.setAdImageUrl(adData.getImgList().get(0));
                            adNativeAdOriginImp.setMoreUrls(adData.getImgList());
                        }
                        // Unlike the Baidu path, QQ beans keep a reference back to this ad.
                        adNativeAdOriginImp.setBasicAd(SdkNativeAd.this);
                        adNativeAdOriginImp.setAdLogo(R.mipmap.gdt_logo);
                        adNativeAdOriginImp.setNativeUnifiedADData(adData);
                        itemList.add(adNativeAdOriginImp);
                    }
                    Logger.info(TAG, "requestQqAd获取广告数据");
                    createView(itemList);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.info(TAG, "onNoAD  adError:" + adError.getErrorMsg());
                dealOtherStatusReport(7, "qq onNoAD", "error code:" + adError.getErrorCode() + " error msg:" + adError.getErrorMsg());
                dispatchAd();
            }
        });
        // 请在拉取广告前设置视频播放策略
        adManager.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);

        // A count of 1 is replaced by the configured ad number when that number is positive. For
        // example, with the default 1 and a config value of 3, this loads 3 and the field stays 3
        // for later requests. An explicit setNativeNumber(1) is also overridden.
        if (nativeNumber == 1) {
            nativeNumber = adPlaceConfigBean.getAdNumber() > 0 ? adPlaceConfigBean.getAdNumber() : nativeNumber;
        }
        adManager.loadData(nativeNumber);
    }

    @Override
    protected void createView(List<AdNativeInfoBean> list) {
        // Builds no view. The list is passed on as is.
        Logger.info(TAG, "-----createView-----");
        if (adListener != null) {
            adListener.onDataLoadSuccess(list);
        }
    }

    /**
     * The listener is set after the super constructor runs, so it replaces any listener set during
     * construction.
     */
    public SdkNativeAd(Context context, String adSpaceId, AdListener adListener) {
        super(context, adSpaceId, null, AdType.AD_TYPE_INFO);
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    /**
     * Replaces the current listener before starting the load, so only the new listener receives
     * this request's results.
     */
    public void loadAd(AdListener listener) {
        this.adListener = listener;
        loadAd();
    }
}
