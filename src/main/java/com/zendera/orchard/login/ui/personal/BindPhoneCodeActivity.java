/*
 * Runs the second step of phone binding: it shows the number passed in by the caller, sends an SMS
 * code only after the image check passes, and submits the typed code. Tapping the timer button
 * opens the image check dialog; when the check passes, sendMessage fires and the countdown starts.
 * Typing updates code, and nextClickChange uses it to enable or disable the next button, which
 * calls submitPhone. On success, the number is written into the cached user info and saved,
 * RESULT_OK is set and the screen closes. onCreate must read phoneNumber before initViewState,
 * because the hint text is formatted from it.
 */
package com.zendera.orchard.login.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zendera.module_base.base.BaseActivity;
import com.zendera.module_base.listener.AbsTextWatcher;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.view.CustomTitleView;
import com.zendera.orchard.R;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.net.personal.PersonalNet;
import com.zendera.orchard.login.ui.login.vo.UserVo;
import com.zendera.orchard.login.util.TimerUtils;
import com.zendera.orchard.login.view.verify.ImageVerifyDialog;

/**
 * 绑定手机号码----验证码界面
 */

public class BindPhoneCodeActivity extends BaseActivity {
    /**
     * phoneNumber holds the "commonDataKey" extra. code holds the trimmed input text, is rewritten
     * on every edit and is the only value nextClickChange looks at.
     */
    private String phoneNumber, code;
    /**
     * Read once in onCreate. On a successful bind its mobile field is overwritten and the object
     * is saved back through UserManager.
     */
    private UserVo mUserVo;
    TextView tv_act_bindPhoneAuthCode_phone;
    EditText et_act_bindPhoneAuthCode_input;
    SuperTextView stv_act_bindPhoneAuthCode_timer;
    SuperTextView stv_act_bindPhoneAuthCode_next;

    /**
     * Runs the countdown on the timer button. It is created in initViewState and started only from
     * the dialog's onAccess callback.
     */
    private TimerUtils timerUtils;
    /**
     * Holds the image check dialog that is open, if any. It is reset to null after every dismiss
     * so that showVerifyDialog and onDestroy can tell whether one is still showing.
     */
    ImageVerifyDialog verifyDialog;

    /**
     * Puts the number under "commonDataKey", the same key onCreate reads back. Callers start this
     * screen for a result and get RESULT_OK once binding succeeds.
     */
    public static Intent createIntent(Context context,String phone){
        Intent intent = new Intent(context,BindPhoneCodeActivity.class);
        intent.putExtra("commonDataKey",phone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_code);
        initTitleBar();
        // If the extra is missing, phoneNumber is null and the hint text shows "null", because
        // getString formats it with String.format.
        phoneNumber = getIntent().getStringExtra("commonDataKey");
        mUserVo = UserManager.INSTANCE.getUserInfo();
        // The title view id comes from the R class of another package, not from this app's R.
        CustomTitleView titleView_actBindPhoneAuthCode = (CustomTitleView) findViewById(com.duoyou.ad.web.R.id.title_view);
        titleView_actBindPhoneAuthCode.setTitle("手机号绑定");
        // Views must be bound before initListener attaches handlers to them.
        initViewState();
        initListener();
        loadData();
    }

    @Override
    protected void initTitleBar() {
        // Reuses the ImmersionBar held by the base activity when it has one, and otherwise creates
        // one bound to this activity.
        ImmersionBar mImmersionBar = getImmersionBar();
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        mImmersionBar.statusBarColor(R.color.person_status_bar_color2)
                .navigationBarColor(R.color.person_status_bar_color2)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    protected void initViewState() {
        tv_act_bindPhoneAuthCode_phone = findViewById(R.id.tv_act_bindPhoneAuthCode_phone);
        et_act_bindPhoneAuthCode_input = findViewById(R.id.et_act_bindPhoneAuthCode_input);
        stv_act_bindPhoneAuthCode_timer = findViewById(R.id.stv_act_bindPhoneAuthCode_timer);
        stv_act_bindPhoneAuthCode_next = findViewById(R.id.stv_act_bindPhoneAuthCode_next);

        tv_act_bindPhoneAuthCode_phone.setText(getString(R.string.modify_psw_hint1,phoneNumber));
        timerUtils = new TimerUtils(stv_act_bindPhoneAuthCode_timer,"#FFFFFF");

        // The next button starts disabled and grey, the same state nextClickChange sets for an
        // empty code, so the screen is consistent before any typing.
        stv_act_bindPhoneAuthCode_next.setClickable(false);
        stv_act_bindPhoneAuthCode_next.setEnabled(false);
        stv_act_bindPhoneAuthCode_next.setTextColor(getResources().getColor(R.color.color_333333));
        stv_act_bindPhoneAuthCode_next.setSolid(getResources().getColor(R.color.c_f2));
    }

    @Override
    protected void initListener() {
        // The timer button starts clickable in the accent colour. sendMessage later changes its
        // fill only when the send succeeds.
        stv_act_bindPhoneAuthCode_timer.setSolid(getResources().getColor(R.color.c_915f43));
        stv_act_bindPhoneAuthCode_timer.setClickable(true);
        stv_act_bindPhoneAuthCode_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An SMS code is never requested directly. The image check must pass first.
                showVerifyDialog();
            }
        });

        stv_act_bindPhoneAuthCode_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone();
            }
        });

        et_act_bindPhoneAuthCode_input.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of whitespace counts as empty and keeps the next
                // button disabled.
                code = s.toString().trim();
                nextClickChange();
            }
        });
    }


    /**
     * Only emptiness is checked, with no length or digit rule, so a single character such as "5"
     * already enables the button.
     */
    private void nextClickChange(){
        if (TextUtils.isEmpty(code)){
            stv_act_bindPhoneAuthCode_next.setClickable(false);
            stv_act_bindPhoneAuthCode_next.setEnabled(false);
            stv_act_bindPhoneAuthCode_next.setTextColor(getResources().getColor(R.color.color_333333));
            stv_act_bindPhoneAuthCode_next.setSolid(getResources().getColor(R.color.c_f2));
        }else{
            stv_act_bindPhoneAuthCode_next.setClickable(true);
            stv_act_bindPhoneAuthCode_next.setEnabled(true);
            stv_act_bindPhoneAuthCode_next.setTextColor(getResources().getColor(R.color.white));
            stv_act_bindPhoneAuthCode_next.setSolid(getResources().getColor(R.color.c_915f43));
        }
    }

    /**
     * 弹出验证码
     */
    private void showVerifyDialog() {
        // Dismisses any earlier dialog before building a new one, so repeated taps on the timer
        // button never stack dialogs.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
        verifyDialog = new ImageVerifyDialog(this);
        verifyDialog.setCatListener(new ImageVerifyDialog.AbsCaptchaListener() {
            @Override
            public String onAccess(long time, int resultCode) {
                // The dialog is closed and cleared first, then the SMS request is sent and the
                // countdown starts at once. The countdown does not wait for the asynchronous send
                // to succeed or fail.
                verifyDialog.dismiss();
                verifyDialog = null;
                //请求验证码
                sendMessage();
                timerUtils.RunTimer();
                return null;
            }
        });
        verifyDialog.show();
    }

    /**
     * 提交验证码 绑定手机号码
     */
    private void submitPhone() {
        // This check uses the raw, untrimmed text, while the button state depends on the trimmed
        // code.
        if (TextUtils.isEmpty(et_act_bindPhoneAuthCode_input.getText().toString())) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // Sends the number together with the typed code. The result string is not used; reaching
        // onResult is what counts as success.
        PersonalNet.bindPhoneNumberAuthCode(phoneNumber, et_act_bindPhoneAuthCode_input.getText().toString(), new Subscriber<String>() {
            @Override
            public void onResult(String result) {
                // 绑定成功
                BindPhoneCodeActivity.this.mUserVo.mobile = phoneNumber;
                // The updated user info is saved before returning RESULT_OK.
                // BindPhoneNumberActivity then also finishes, so the user goes straight back past
                // both screens.
                UserManager.INSTANCE.saveUserInfo(mUserVo);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAfterFailure(int code, String message) {
                // A failure with an empty message shows nothing, so the user stays on the screen
                // with no feedback.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void sendMessage() {
        PersonalNet.sendMessageCode(phoneNumber, new Subscriber<String>() {
            @Override
            public void onResult(String result) {
                //发送验证码成功
                ToastUtils.show("发送验证码成功");
                // After a successful send, the timer button fill turns grey. A failed send shows a
                // generic toast, and the countdown that onAccess already started keeps running.
                stv_act_bindPhoneAuthCode_timer.setSolid(getResources().getColor(R.color.c_dc));
            }

            @Override
            public void onAfterFailure(int code, String message) {
                ToastUtils.show("发送验证码失败，请稍后重新发送");
            }
        });
    }


    /**
     * Nothing is fetched when the screen opens; all network calls are triggered by taps.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open image check dialog so its window is not left attached to the destroyed
        // activity.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
    }
}
