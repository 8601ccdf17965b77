/*
 * Shows a modal rating dialog whose score starts at 5, but its submit button stays disabled until
 * the user picks a rating above zero on the star bar. The bar's listener updates the shared score
 * and toggles the submit button, while onClick sends close and cancel to dismiss and submit to
 * submit. Submitting reports the score through the optional callback. Only a full 5 then opens the
 * app's page in a store app; any other score shows a success toast.
 */
package com.zendera.orchard.ui.wallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.orchard.R;
import com.zendera.orchard.ui.wallet.view.ratingbar.AndRatingBar;

/**
 * 评价系统
 */
public class EvaluationDialog extends Dialog implements View.OnClickListener {

    /**
     * Last positive rating, truncated to a whole number; submit reads it to choose between the
     * store path and the toast path.
     */
    private int score;

    private TextView tv_submit;

    private ImageView[] starView = new ImageView[5];

    private OnCallBack onCallBack;

    private String source;

    private Activity activity;

    public EvaluationDialog(final Activity activity, String source) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_evaluation);
        // Together with setCancelable(false), this keeps the dialog up until one of its buttons
        // dismisses it, including on back press.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.activity = activity;
        this.source = source;
        this.score = 5;
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        AndRatingBar ratingBar = findViewById(R.id.rb_sub_score);
        ratingBar.setOnRatingChangeListener(new AndRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(AndRatingBar simpleRatingBar, float rating) {
                if (rating > 0) {
                    // Fractional ratings are truncated, so 4.5 becomes 4, and only a full five
                    // stars reaches the store path.
                    score = (int) rating;
                    tv_submit.setClickable(true);
                    tv_submit.setTextColor(activity.getResources().getColor(R.color.c_3));
                } else {
                    // A zero rating disables submit but leaves score at its previous value.
                    tv_submit.setClickable(false);
                    tv_submit.setTextColor(activity.getResources().getColor(R.color.c_ee));
                }
            }
        });
        // Must come after setOnClickListener, which marks the view clickable itself; without this
        // line the button would start enabled.
        tv_submit.setClickable(false);
        tv_submit.setTextColor(activity.getResources().getColor(R.color.c_ee));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        if (score == 5) {
            if (onCallBack != null) {
                onCallBack.submit(score);
            }
            // The callback runs before the store is opened, and dismiss runs whether or not a
            // store app was found.
            goToMarket(activity);
            dismiss();
        } else {
            Toast.makeText(getContext().getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
            if (onCallBack != null) {
                onCallBack.submit(score);
            }
            dismiss();
        }
    }

    /**
     * 进入应用市场
     */
    private void goToMarket(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Makes the store open in a new task instead of stacking onto the caller's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles market URIs, so the user gets a toast instead
            // of a crash.
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进入应用宝应用市场
     */
    private void goToMarketQQ(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // The explicit component makes the intent resolve only to that one activity, so
            // startActivity throws ActivityNotFoundException when that app is missing.
            intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "您的手机没有安装应用宝", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void show() {
        super.show();

    }

    public interface OnCallBack {
        void submit(int score);
    }

    /**
     * May be null; submit checks for null before each call.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }


}
