/*
 * Banner slot. loadAD stores the container and fetches the slot configuration through BaseAD.
 * onGetADData creates an ImageGifView, sets its click to open an H5 game or an H5 activity page,
 * and loads the entrance image through ADManager's image loader. The view is placed in the
 * container and onADShow fires only once the image arrives; each outcome is also logged through
 * uploadLog.
 */
package com.dranero.reward.ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranero.reward.ImageLoader.ImageLoader;
import com.dranero.reward.ads.BaseAD;
import com.dranero.reward.bean.ADInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.view.ImageGifView;

/**
 * 横幅广告位：广告图铺满容器宽度，点击进入h5游戏或活动
 */
public final class EmarBannerAD extends BaseAD {
    private static final String TAG = "EmarBannerAD";
    private Context mContext;
    private String adId;
    private BannerADListener mListener;
    private ViewGroup mContainer;

    public EmarBannerAD(Context context, String adId_, BannerADListener listener_) {
        // On bad arguments the constructor only logs and leaves the fields null; a later loadAD
        // then fails in getADData with code 1, and with no listener stored, no callback is made.
        if (context == null || TextUtils.isEmpty(adId_)) {
            EmarLogger.e(TAG, String.format("BannerAD Constructor params error, adId=%s, context=%s", adId_, context));
            return;
        }
        mContext = context;
        adId = adId_;
        mListener = listener_;
    }

    @Override
    public void loadAD(ViewGroup container) {
        if (container == null) {
            EmarLogger.e(TAG, "横幅广告容器为null");
            return;
        }
        // The container is stored before the request because the image callback adds the view to
        // it.
        mContainer = container;
        getADData(mContext, adId, ADType.AD_BANNER, mListener);
    }

    @Override
    protected View inflateView() {
        ImageGifView view = new ImageGifView(mContext);
        // The width fills the parent and the height wraps; adjustViewBounds lets the height follow
        // the image's aspect ratio.
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onGetADData(final ADInfoBean bean) {
        // With no image URL, the slot reports error 11 and logs status 7 without building a view.
        if (TextUtils.isEmpty(bean.getAdzone_entrance_image())) {
            EmarLogger.e(TAG, "横幅广告位图片为空");
            if (mListener != null) {
                mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
            }
            uploadLog(ADType.AD_BANNER, 7);
            return;
        }
        final View view = inflateView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entrance type 9 opens the slot's zone_url as an H5 activity; any other type
                // opens the H5 game for this adId.
                if (bean.getAdzone_entrance_type() != 9) {
                    ADManager.getInstance().toH5Game(mContext, adId);
                } else {
                    ADManager.getInstance().toH5Activity(mContext, bean.getZone_url());
                }
                if (mListener != null) {
                    mListener.onADClick();
                }
                uploadLog(ADType.AD_BANNER, 6);
            }
        });
        // The click listener is set before loading, so the view is clickable as soon as it is
        // added.
        ADManager.getInstance().getImageLoader().loadImage(view, bean.getAdzone_entrance_image(), new ImageLoader.ImageLoadCallBack() {
            @Override
            public void onImageReceived(Object image) {
                // A null image means loading failed: the slot reports error 11, logs status 5, and
                // leaves the container untouched.
                if (image != null) {
                    // Clearing the container first lets repeated loads replace the banner instead
                    // of stacking banners.
                    mContainer.removeAllViews();
                    mContainer.addView(view);
                    uploadLog(ADType.AD_BANNER, 3);
                    if (mListener != null) {
                        mListener.onADShow();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
                    }
                    uploadLog(ADType.AD_BANNER, 5);
                }
            }
        });
    }
}
