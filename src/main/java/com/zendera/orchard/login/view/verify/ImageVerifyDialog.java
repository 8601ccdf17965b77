/*
 * Alert dialog that shows an image captcha view and passes a listener and a type code on to it.
 * The layout is inflated and the listener attached in onCreate, which runs when the dialog is
 * first created or shown, so setCatListener has to be called before that or the captcha never
 * receives the listener.
 */
package com.zendera.orchard.login.view.verify;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.orchard.R;
import com.zendera.orchard.login.view.verify.image.Captcha;

public class ImageVerifyDialog extends AlertDialog {
    private Context context;
    private Captcha.CaptchaListener captchaListener;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int type;

    public ImageVerifyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ImageVerifyDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_img_verify, null);
        Captcha captcha = (Captcha) view.findViewById(R.id.cat_dialog_imgVerify);

        setContentView(view);
        if (null != captchaListener) {
            captcha.setCaptchaListener(captchaListener,type);
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog is 60dp narrower than the screen; e.g. a 1080px screen at density 3 gives
        // 1080 - 180 = 900px.
        attributes.width = screenWidth - ScreenUtils.dip2px(context, 60);
        getWindow().setAttributes(attributes);
        // Replaces the default window background with an empty drawable, so only the inflated
        // layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        getWindow().setWindowAnimations(R.style.bottom_anim_style);
    }

    public void setCatListener(Captcha.CaptchaListener catListener) {
        this.captchaListener = catListener;
    }

    /**
     * Listener whose three callbacks all return null, for subclasses that override only the ones
     * they need.
     */
    public static class AbsCaptchaListener implements Captcha.CaptchaListener {
        @Override
        public String onAccess(long time, int type) {
            String captchaId = null;
            return captchaId;
        }

        @Override
        public String onFailed(int failCount, int type) {
            return null;
        }

        @Override
        public String onMaxFailed(int type) {
            return null;
        }
    }

}
