/*
 * Extends the common native ad info with a screen context, a draw ad and a view to report on. It
 * adds two things to the inherited behaviour. Clicks on ad type 1 can be gated behind a download
 * confirmation dialog. Show reporting uses the stored showView. Lombok generates the accessors,
 * and equality includes the superclass fields.
 */
package com.dranero.sspsdk.bean;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dranero.adcommon.ads.adbean.AdNativeAdInfoImp;
import com.dranero.sspsdk.ads.view.CustomConfirmDialog;
import com.dranero.sspsdk.ads.view.DrawExpressAd;
import com.dranero.sspsdk.sdk.SdkManager;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AdNativeInfoBean extends AdNativeAdInfoImp {

    private static final long serialVersionUID = 228923848758420696L;

    /**
     * 当前界面上下文
     */
    private Context context;

    private DrawExpressAd drawAd;

    private View showView;

    /**
     * 扩展处理用于处理下载提示
     */
    @Override
    public void dealClick(View view) {
        // The dialog appears only when all three conditions hold: the ad type is 1, the SDK's
        // download-tip flag is on, and there is an Activity context. Every other branch runs the
        // inherited click handling at once.
        if (getAdType() == 1) {
            if (SdkManager.getInstance().isPopDownloadTip()) {
                // A dialog needs an Activity context, so a null or non-Activity context skips the
                // prompt and the click proceeds directly.
                if (context != null && context instanceof Activity) {
                    CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(context, "下载提示", "确定",
                            "取消");
                    customConfirmDialog.setClicklistener(new CustomConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm(CustomConfirmDialog customConfirmDialog) {
                            // The qualified super call reaches the parent's handling rather than
                            // this override, so confirming does not show the dialog again.
                            AdNativeInfoBean.super.dealClick(view);
                            customConfirmDialog.dismiss();
                        }

                        @Override
                        public void doCancel(CustomConfirmDialog customConfirmDialog) {
                            // Cancelling only closes the dialog, and no click handling runs.
                            customConfirmDialog.dismiss();
                        }
                    });
                    customConfirmDialog.show();
                } else {
                    super.dealClick(view);
                }
            } else {
                super.dealClick(view);
            }
        } else {
            super.dealClick(view);
        }
    }

    /**
     * 扩展处理用于处理显示统计
     */
    public void dealViewShow() {
        // Forwards whatever showView holds, so it must be set before this is called.
        dealViewShow(showView);
    }

}
