/*
 * A centred loading dialog with a transparent background, a progress wheel and a hint text. Every
 * constructor builds the view through initView. Text from setLoadingText is applied only in show,
 * and show displays the dialog only for an Activity that is still alive. A non-cancelable dialog
 * gets a delayed task on the hint view that closes it: 5 s from the three-argument constructor and
 * 10 s from setMyCancelable. dismiss removes that task and drops the context.
 */
package com.zendera.module_base.dialog.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendera.module_base.R;

public class CustomProgressDialog extends Dialog {

    private Context context;
    private String loadingText;
    private TextView tv_dialog_hint;
    /**
     * Passed to setCancelable on every show, so a change made later takes effect at the next show.
     */
    private boolean cancelable = true;
    /**
     * Timeout task posted on the hint view; the isShowing check makes a late run do nothing if the
     * dialog is already closed.
     */
    private Runnable disRun = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public CustomProgressDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected CustomProgressDialog(Context context, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.cancelable = cancelable;
        initView(context);
        if (!cancelable) {
            // tv_dialog_hint is only assigned inside initView, so this post has to come after that
            // call.
            tv_dialog_hint.postDelayed(disRun, 5000);
        }
    }

    private void initView(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**设置对话框布局*/
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_dialog_hint, null);
        /**初始化ProgressWheel*/
        ProgressHelper progressHelper = new ProgressHelper(context);
        progressHelper.setProgressWheel((ProgressWheel) view.findViewById(R.id.progressWheel));
        /**提示文字*/
        tv_dialog_hint = (TextView) view.findViewById(R.id.tv_dialog_hint);
        setContentView(view);
        /**获取对话框所在的窗体*/
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            /**获取窗体的属性*/
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(Gravity.CENTER);
            /**设置对话框背景为透明*/
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setMyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (!cancelable) {
            // Each call with false posts another 10 s timeout without removing earlier ones, and a
            // call with true leaves a pending one in place.
            tv_dialog_hint.postDelayed(disRun, 10000);
        }
    }

    @Override
    public void show() {
        // A non-Activity context, including the null that dismiss leaves behind, never shows. A
        // destroyed Activity, or a finishing one below API 17, returns early as well.
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? ((Activity) context).isDestroyed() : ((Activity) context).isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(loadingText))
                tv_dialog_hint.setText(loadingText);
            setCancelable(cancelable);
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With the context cleared, show does nothing afterwards, so this instance cannot be shown
        // again.
        context = null;
        if (tv_dialog_hint != null) {
            tv_dialog_hint.removeCallbacks(disRun);
        }
    }
}
