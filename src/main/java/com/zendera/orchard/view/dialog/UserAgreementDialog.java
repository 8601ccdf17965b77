/*
 * Shows a privacy agreement dialog whose body text holds two tappable bracketed titles, each of
 * which opens a web page. The agree and refuse buttons store the user's answer as a boolean under
 * KEY_SHARE_AGREEMENT, dismiss the dialog and record a click event. The views are built in init
 * from onCreate, so they exist only after the first show creates the dialog. show displays the
 * dialog only for an Activity context that is not finishing, then sizes the window and records a
 * view-show event. Outside taps and the back key are both ignored, so the buttons are the user's
 * way out.
 */
package com.zendera.orchard.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForClickVo;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.ui.CommonWebViewActivity;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.orchard.R;
import com.zendera.orchard.config.BaseConstants;

/**
 * 自定义隐私协议弹窗
 */
public class UserAgreementDialog extends AlertDialog {

    /**
     * Preference key for the user's answer: true is written on agree and false on refuse.
     */
    public static final String KEY_SHARE_AGREEMENT = "key_share_agreement";

    /**
     * Kept for inflating, storing the answer and opening web pages, and checked in show to be an
     * unfinished Activity.
     */
    private Context context;
    private TextView tv_dialog_userAgreement_content;
    private SuperTextView btn_dialog_userAgreement_IKnow;
    private SuperTextView btn_dialog_refuse;
    /**
     * Link ranges are found by searching this text for the first and last 《 and 》, so the first
     * bracketed title becomes the user-agreement link and the last becomes the privacy link; both
     * brackets must be present, since an index of -1 would give an invalid span range.
     */
    private String str1 = "版本更新日期：2020年7月24日\n"+
            "感谢您选择疯狂偷偷乐App！\n" +
            "\"我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《疯狂偷偷乐用户协议》和《疯狂偷偷乐隐私政策》内的所有条款，尤其是我们对您的个人信息的收集、保存、使用、对外提供、保护等规则条款，以及您的用户权利等条款。约定我们的限制责任、免责条款。其他以颜色或者加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或者邮件至service@mail.example与我们联系。您点击“我已知道并同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n" +
            "\"如您同意以上协议内容，请点击“我已知道并同意”，开始使用我们的产品和服务！\n" +
            "\n";

    public UserAgreementDialog(Context context) {
        super(context, R.style.easy_dialog_style);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs from onCreate, which Dialog calls on the first show, so the view fields stay
        // null until then.
        init();
    }

    private void init() {
        // Inflated with a null root, so the window size is set explicitly in show instead of
        // coming from the layout's root parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement_new, null);
        tv_dialog_userAgreement_content = view.findViewById(R.id.tv_dialog_userAgreement_content);
        btn_dialog_userAgreement_IKnow = view.findViewById(R.id.btn_dialog_userAgreement_IKnow);
        btn_dialog_refuse = view.findViewById(R.id.btn_dialog_refuse);
        setContentView(view);
        // Together with onKeyDown, this keeps the dialog open until a button is tapped.
        setCanceledOnTouchOutside(false);
        btn_dialog_userAgreement_IKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is written before dismiss so that code reacting to the dismissal can
                // already read it.
                MultiChannelSharedUtil.setParam(context, KEY_SHARE_AGREEMENT, true);
                UserAgreementDialog.this.dismiss();

                // The context's class is sent as the event's page, or null when there is no
                // context.
                BusyPointForClickVo bpUserAgreement = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_DLG_USER_AGREEMENT_AGREE, BusyPointButtonViewQuery.Home.DLG_USER_AGREEMENT, UserAgreementDialog.this.context != null ? UserAgreementDialog.this.context.getClass() : null);
                BuryingPointConstantUtils.INSTANCE.buttonClick(UserAgreementDialog.this.getContext(), bpUserAgreement);
            }
        });

        btn_dialog_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing stores false and closes the dialog; this listener does nothing else.
                MultiChannelSharedUtil.setParam(context, KEY_SHARE_AGREEMENT, false);
                UserAgreementDialog.this.dismiss();

                BusyPointForClickVo bpUserAgreement = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_DLG_USER_AGREEMENT_EXIT, BusyPointButtonViewQuery.Home.DLG_USER_AGREEMENT, UserAgreementDialog.this.context != null ? UserAgreementDialog.this.context.getClass() : null);
                BuryingPointConstantUtils.INSTANCE.buttonClick(UserAgreementDialog.this.getContext(), bpUserAgreement);
            }
        });

        SpannableString spannableString = new SpannableString(str1);
        ClickableSpan cp_user = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the common web activity on the user-agreement address with a fixed title.
                CommonWebViewActivity.Companion.open(context, BaseConstants.USER_AGREEMENT, "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the paint's link color and drops the default underline; the
                // ForegroundColorSpan added over the same range also sets the color.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cp_privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.Companion.open(context, BaseConstants.USER_PRIVACY, "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is removed here; the color comes from the ForegroundColorSpan
                // set on this range.
                ds.setUnderlineText(false);
            }
        };
        // The end is the index of 》 plus one because setSpan's end is exclusive; for example, with
        // 《 at 10 and 》 at 17 the span covers 10 to 17, eight characters including both brackets.
        spannableString.setSpan(cp_user, str1.indexOf("《"), str1.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#45B84A")), str1.indexOf("《"), str1.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置点击的文本的颜色
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.user_agreement_text), str1.indexOf("《"), str1.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // lastIndexOf picks the second bracketed title for the privacy link, coloured and styled
        // like the first.
        spannableString.setSpan(cp_privacy, str1.lastIndexOf("《"), str1.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#45B84A")), str1.lastIndexOf("《"), str1.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置点击的文本的颜色
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.user_agreement_text), str1.lastIndexOf("《"), str1.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Appended, so any text the layout already holds stays ahead of it.
        tv_dialog_userAgreement_content.append(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tv_dialog_userAgreement_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_dialog_userAgreement_content.setLongClickable(false);
        // Returning true consumes the long press so no text selection or copy menu appears.
        tv_dialog_userAgreement_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the user cannot close the dialog without choosing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Showing on a finishing Activity, or on a context that is not an Activity, is skipped,
        // and then no event is recorded either.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();

            if (getWindow() != null) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Width is the real screen width minus a 20dp margin on each side and height is
                // 1.4 times the width; at 1080px and a density of 3 that gives 1080 - 120 = 960
                // wide and 1344 high. This runs after super.show so the window and its attributes
                // exist.
                layoutParams.width = ScreenUtils.getScreenRealWidth(getContext()) - ScreenUtils.dip2px(getContext(), 20f) * 2;
                layoutParams.height = (int) ((double) layoutParams.width * 1.4d);
                getWindow().setAttributes(layoutParams);
            }

            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.DLG_USER_AGREEMENT, context != null ? context.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), busyPointForViewShow);
        }
    }


}
