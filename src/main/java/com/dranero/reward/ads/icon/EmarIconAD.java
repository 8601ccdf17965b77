/*
 * Turns fetched icon-ad data into an on-screen icon with close buttons and a tap action, and
 * reports each outcome to an IconADListener. loadAD(ViewGroup) stores the caller's container
 * before it requests data, so onGetADData chooses between two paths. With a container, the icon
 * view fills it and the image loads straight into it. Without one, the image is downloaded first,
 * and the view then floats over the activity's content frame at a position worked out by
 * calcMarginLeftAndTop. removeView takes the view back out of whichever parent it went into.
 */
package com.dranero.reward.ads.icon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dranero.reward.ImageLoader.ImageLoader;
import com.dranero.reward.R;
import com.dranero.reward.ads.BaseAD;
import com.dranero.reward.bean.ADInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.BitmapUtils;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.ScreenUtil;
import com.dranero.reward.view.ImageGifView;

public final class EmarIconAD extends BaseAD {

    private Activity mActivity;
    private String adId;
    private IconADListener mListener;  //广告拉取回调
    /**
     * Null unless loadAD(ViewGroup) was called; onGetADData and removeView use it to pick the
     * embedded path over the floating one.
     */
    private ViewGroup customViewGroup; //自定义容器
    /**
     * Replaced on every onGetADData call, so removeView only ever detaches the most recently
     * inflated view.
     */
    private View iconView;  //Icon广告位视图


    public EmarIconAD(Activity activity, String adId, IconADListener iconADListener){
        // Bad arguments are only logged, and the fields keep their null defaults.
        if(activity == null || TextUtils.isEmpty(adId)){
            EmarLogger.e(String.format("IconAD Constructor params error, adId=%s, activity=%s", adId, activity));
            return;
        }

        mActivity = activity;
        this.adId = adId;
        mListener = iconADListener;
    }

    @Override
    public void loadAD(ViewGroup container) {
        // Must be set before loadAD() runs so that it is in place when onGetADData picks its path.
        customViewGroup = container;
        loadAD();
    }

    /**
     * 加载广告
     */
    public final void loadAD() {
        getADData(mActivity, adId, ADType.AD_ICON, mListener);
    }



    @Override
    protected void onGetADData(final ADInfoBean adInfoBean) {
        // 获取广告位视图
        iconView = inflateView();
        // If inflation failed, it returns with no listener callback.
        if(iconView == null)   return;

        try {
            //关闭按钮
            final ImageView closeView = iconView.findViewById(R.id.emar_icon_iv_close);
            final ImageView closeRightView = iconView.findViewById(R.id.emar_icon_iv_close_right);
            //广告位图片
            final ImageGifView ivPic = iconView.findViewById(R.id.emar_icon_iv_pic);

            //关闭按钮
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView();
                    if (mListener != null) {
                        mListener.onADDismissed();
                    }
                }
            });
            closeRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView();
                    if (mListener != null) {
                        mListener.onADDismissed();
                    }
                }
            });


            //广告位图片
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any entrance type other than 9 opens the H5 game for this adId; type 9 opens
                    // the ad's own zone URL in an in-app page.
                    if (adInfoBean.getAdzone_entrance_type() != 9) {
                        //跳转H5游戏
                        ADManager.getInstance().toH5Game(mActivity, adId);
                    } else {
                        //内跳H5
                        ADManager.getInstance().toH5Activity(mActivity, adInfoBean.getZone_url());
                    }
                    //回调
                    if (mListener != null) {
                        mListener.onADClick();
                    }
                    uploadLog(ADType.AD_ICON, 6);
                }
            });

            //隐藏关闭按钮
            if(adInfoBean.getIcon_closed() == 2) {
                // An icon_closed value of 2 hides both close buttons, and it wins over the
                // location rule below.
                closeView.setVisibility(View.GONE);
                closeRightView.setVisibility(View.GONE);
            } else if(adInfoBean.getIcon_location() == 1 || adInfoBean.getIcon_location() == 3){
                closeView.setVisibility(View.GONE);
                closeRightView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.VISIBLE);
                closeRightView.setVisibility(View.GONE);
            }

            // 广告位图片
            if(TextUtils.isEmpty(adInfoBean.getAdzone_entrance_image())){
                // An empty image URL reports onNoAd, and the view is never attached.
                EmarLogger.e("插屏广告位图片为空");
                uploadLog(ADType.AD_ICON, 5);
                if (mListener != null) {
                    mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
                }
                return;
            } else {
                // Embedded path: the view is added before the image arrives, and the picture is
                // stretched to fill the caller's container.
                if (customViewGroup != null) {
                    customViewGroup.addView(iconView);
                    ViewGroup.LayoutParams params = ivPic.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ivPic.setLayoutParams(params);
                    // The loader fills ivPic itself, and the callback only reports the result: a
                    // non-null image counts as shown, a null one as no ad.
                    ADManager.getInstance().getImageLoader().loadImage(ivPic, adInfoBean.getAdzone_entrance_image(), new ImageLoader.ImageLoadCallBack() {
                        @Override
                        public void onImageReceived(Object image) {
                            if (image != null) {
                                if (mListener != null) {
                                    mListener.onADShow();
                                }
                                uploadLog(ADType.AD_ICON, 3);
                            } else {
                                EmarLogger.e("Icon广告位加载失败");
                                if (mListener != null) {
                                    mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
                                }
                                uploadLog(ADType.AD_ICON, 5);
                            }
                        }
                    });
                } else {
                    // Floating path: the view is attached only after the download succeeds,
                    // because its size comes from the image.
                    ADManager.getInstance().getImageLoader().loadImage(adInfoBean.getAdzone_entrance_image(), new ImageLoader.ImageLoadCallBack() {
                        @Override
                        public void onImageReceived(Object image) {
                            if (image != null) {
                                EmarLogger.i("Icon广告位下载成功");
                                // The success is logged at once, before any scaling or attaching,
                                // and even if the view is never added later.
                                uploadLog(ADType.AD_ICON, 3);

                                if (image instanceof Bitmap) {
                                    EmarLogger.e("图片为Bitmap");
                                    Bitmap bitmap = (Bitmap) image;
                                    // The scale is applied only for ratios in (0, 1]; zero,
                                    // negative or larger ratios keep the original size.
                                    if (adInfoBean.getImage_scaling_ratio() > 0 && adInfoBean.getImage_scaling_ratio() <= 1) {
                                        bitmap = BitmapUtils.zoom(bitmap, adInfoBean.getImage_scaling_ratio());
                                    }
                                    // A null result from zoom ends the flow with no listener
                                    // callback.
                                    if(bitmap == null) return;
                                    ivPic.setImageBitmap(bitmap);

                                    ViewGroup contentView = getRootView();
                                    if (contentView != null) {
                                        // Using the bitmap's own size lets right and bottom
                                        // placements line the icon's edge up with the margin.
                                        int[] offset = calcMarginLeftAndTop(adInfoBean, bitmap.getWidth(), bitmap.getHeight());
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                                        params.leftMargin = offset[0];
                                        params.topMargin = offset[1];

                                        // The content view is the platform's content FrameLayout,
                                        // which is why FrameLayout.LayoutParams with margins give
                                        // an absolute position.
                                        contentView.addView(iconView, params);
                                        if (mListener != null) {
                                            mListener.onADShow();
                                        }
                                    }
                                } else if(image instanceof Movie) {
                                    ivPic.setGifMovie((Movie) image);

                                    ViewGroup contentView = getRootView();
                                    if (contentView != null) {
                                        //计算位置
                                        int[] offset = calcMarginLeftAndTop(adInfoBean, ScreenUtil.dip2px(mActivity, 50), ScreenUtil.dip2px(mActivity, 50));
                                        // A GIF has no bitmap size here, so the icon uses a fixed
                                        // 50dp square for both placement and layout.
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.dip2px(mActivity, 50), ScreenUtil.dip2px(mActivity, 50));
                                        params.leftMargin = offset[0];
                                        params.topMargin = offset[1];

                                        contentView.addView(iconView, params);
                                        if (mListener != null) {
                                            mListener.onADShow();
                                        }
                                    }
                                }
                            } else {
                                EmarLogger.e("Icon广告位下载失败");
                                if (mListener != null) {
                                    mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
                                }
                                uploadLog(ADType.AD_ICON, 5);
                            }
                        }
                    });
                }
            }


        } catch (Throwable e){
            // This only covers errors thrown while the view is being set up; errors inside the
            // image callbacks, which run later, are not caught here.
            EmarLogger.e("Icon广告位加载失败");
            if (mListener != null) {
                mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
            }
            uploadLog(ADType.AD_ICON, 7);
        }
    }



    /**
     * 计算广告位的左边距和上边距
     */
    private int[] calcMarginLeftAndTop(ADInfoBean bean, int width, int height){
        // The margin values from the bean are fractions of the screen size, not pixels.
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        int screenHeight = ScreenUtil.getScreenHeight(mActivity);

        //广告位超出
        if(width > screenWidth) width = screenWidth;
        // Capping the size keeps right and bottom placements from pushing the icon past the
        // opposite edge by more than the screen.
        if(height > screenHeight) height = screenHeight;


        int[] result = new int[2];
        int leftMargin = 0;
        int topMargin = 0;
        // For example, on a 1080x1920 screen with a 150px icon at location 1, a right margin of
        // 0.05 and a bottom margin of 0.1: left = 1080-150-54 = 876 and top = 1920-150-192 = 1578.
        switch (bean.getIcon_location()) {
            case 1:  //右下
                leftMargin = (int)(screenWidth - width - screenWidth * bean.getIcon_right_margin());
                topMargin = (int)(screenHeight - height - screenHeight * bean.getIcon_bottom_margin());
                break;
            case 2:  //左下
                leftMargin = (int)(screenWidth * bean.getIcon_left_margin());
                topMargin = (int)(screenHeight - height - screenHeight * bean.getIcon_bottom_margin());
                break;
            case 3:  //右上
                leftMargin  = (int)(screenWidth - width - screenWidth * bean.getIcon_right_margin());
                topMargin = (int)(screenHeight * bean.getIcon_up_margin());
                break;
            case 4:  //左上
                leftMargin = (int)(screenWidth * bean.getIcon_left_margin());
                topMargin = (int)(screenHeight * bean.getIcon_up_margin());
                break;
            default:    //其他位置
                leftMargin = 0;
                topMargin = 0;
        }

        // Negative offsets, for example from large margins, are clamped to 0 so the icon stays on
        // screen at the top or left edge.
        topMargin = topMargin < 0 ? 0 : topMargin;
        leftMargin = leftMargin < 0 ? 0 : leftMargin;

        result[0] = leftMargin;
        result[1] = topMargin;
        return result;
    }



    /**
     * 移除视图
     */
    private void removeView() {
        // A container that is set but has no children falls through to the content-view branch.
        if(customViewGroup != null && customViewGroup.getChildCount() > 0) {
            customViewGroup.removeView(iconView);
        } else {
            ViewGroup contentView = getRootView();
            if (contentView != null && iconView != null) {
                contentView.removeView(iconView);
            }
        }
    }



    /**
     * 获得根布局
     */
    private ViewGroup getRootView(){
        try {
             // android.R.id.content is the frame that holds the activity's own layout, so the
             // floating icon is drawn above it.
             return (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Throwable e){
            EmarLogger.e("Icon广告位获取根布局出错");
            uploadLog(ADType.AD_ICON, 7);
            return null;
        }
    }


    /**
     * 获取广告位视图
     */
    @Override
    protected View inflateView() {
        View view = null;
        try {
            // 加载广告位布局
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // With a null parent, the layout_* attributes of the root element are dropped; each
            // caller sets its own sizing afterwards.
            view = inflater.inflate(R.layout.emar_ad_icon, null);
        } catch (Throwable e){
            EmarLogger.e("插屏广告位布局加载出错：" + e.toString());
            uploadLog(ADType.AD_ICON, 7);
        }
        return view;
    }

}
