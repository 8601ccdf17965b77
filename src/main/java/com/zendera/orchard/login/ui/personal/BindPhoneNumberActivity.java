/*
 * Runs the first step of phone binding: the user types a number, and it is validated as they type
 * and again on tap. Each edit trims the text into phoneStr and calls nextClickChange, which styles
 * the next button and shows or hides the format error tip using AccountValidatorUtils. The next
 * button checks the number again and calls PersonalNet.bindPhoneNumber. On success,
 * BindPhoneCodeActivity is started for a result, and when it returns RESULT_OK this screen also
 * returns RESULT_OK and closes. The soft keyboard is hidden on back, on the title back button,
 * when the screen closes and on destroy.
 */
package com.zendera.orchard.login.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zendera.module_base.base.BaseActivity;
import com.zendera.module_base.listener.AbsTextWatcher;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.view.CustomTitleView;
import com.zendera.orchard.R;
import com.zendera.orchard.login.net.personal.PersonalNet;
import com.zendera.orchard.login.util.AccountValidatorUtils;

/**
 * 绑定手机号码
 */

public class BindPhoneNumberActivity extends BaseActivity implements CustomTitleView.TitleBackCallback {

    /**
     * Holds the trimmed text of the phone field. It is null until the first edit, and both the
     * click handler and nextClickChange read it.
     */
    private String phoneStr;
    /**
     * Shows either the local format error or a server failure message. It is hidden with
     * INVISIBLE, so its space in the layout is kept.
     */
    private TextView tv_act_bindPhoneNumber_phoneTip;
    private EditText et_act_bindPhoneNumber_phone;
    private SuperTextView stv_act_bindPhoneNumber_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
        initTitleBar();
        CustomTitleView titleView_actBindPhoneNumber = (CustomTitleView) findViewById(com.duoyou.ad.web.R.id.title_view);
        titleView_actBindPhoneNumber.setTitle("手机号绑定");
        // Registers this activity as the title back callback, so titleBackClick hides the
        // keyboard.
        titleView_actBindPhoneNumber.setTitleBack(this);
        initViewState();
        initListener();
        loadData();
    }

    @Override
    protected void initTitleBar() {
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
        et_act_bindPhoneNumber_phone = findViewById(R.id.et_act_bindPhoneNumber_phone);
        tv_act_bindPhoneNumber_phoneTip = findViewById(R.id.tv_act_bindPhoneNumber_phoneTip);
        stv_act_bindPhoneNumber_next = findViewById(R.id.stv_act_bindPhoneNumber_next);
        // The next button starts with the grey invalid styling, matching the invalid branch of
        // nextClickChange.
        stv_act_bindPhoneNumber_next.setTextColor(getResources().getColor(R.color.color_333333));
        stv_act_bindPhoneNumber_next.setSolid(getResources().getColor(R.color.c_f2));
        //隐藏错误提示
        tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {

        stv_act_bindPhoneNumber_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any earlier error, including a stale server message, before validating
                // again.
                tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
                //底部跳转页面
                if (AccountValidatorUtils.INSTANCE.isMobile(phoneStr)) {
                    //跳转页面
                    submitPhone(phoneStr);
                } else {
                    // This error shows only when the tap-time check fails. A valid number goes
                    // straight to the server.
                    tv_act_bindPhoneNumber_phoneTip.setText("手机号格式不正确!");
                    tv_act_bindPhoneNumber_phoneTip.setVisibility(View.VISIBLE);
                }
            }
        });

        et_act_bindPhoneNumber_phone.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so spaces typed around the number do not affect validation or what is
                // sent.
                phoneStr = editable.toString().trim();
                nextClickChange();
            }
        });
    }

    /**
     * A valid number gets the white-on-accent styling, hides the tip and enables the button. An
     * invalid one gets grey styling and disables it. In the invalid case the tip shows only when
     * the field is not empty, so clearing the field removes the error instead of flagging the
     * blank.
     */
    private void nextClickChange() {
        if (AccountValidatorUtils.INSTANCE.isMobile(phoneStr)) {
            stv_act_bindPhoneNumber_next.setTextColor(getResources().getColor(R.color.white));
            stv_act_bindPhoneNumber_next.setSolid(getResources().getColor(R.color.c_915f43));
            //隐藏
            tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
            stv_act_bindPhoneNumber_next.setEnabled(true);
        } else {
            stv_act_bindPhoneNumber_next.setTextColor(getResources().getColor(R.color.color_333333));
            stv_act_bindPhoneNumber_next.setSolid(getResources().getColor(R.color.c_f2));
            stv_act_bindPhoneNumber_next.setEnabled(false);
            if (TextUtils.isEmpty(phoneStr)) {
                tv_act_bindPhoneNumber_phoneTip.setVisibility(View.INVISIBLE);
            } else {
                tv_act_bindPhoneNumber_phoneTip.setText("手机号格式不正确!");
                tv_act_bindPhoneNumber_phoneTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 提交手机号
     */
    private void submitPhone(final String phoneNumber) {
        // On success the same number is passed on, and request code 100 is used to start the code
        // screen.
        PersonalNet.bindPhoneNumber(phoneNumber, new Subscriber<String>() {
            @Override
            public void onResult(String result) {
                startActivityForResult(BindPhoneCodeActivity.createIntent(BindPhoneNumberActivity.this, phoneNumber), 100);
            }

            @Override
            public void onAfterFailure(int code, String message) {
                // Shows the server's message in the tip, in the same place as the local format
                // error.
                if (tv_act_bindPhoneNumber_phoneTip != null) {
                    tv_act_bindPhoneNumber_phoneTip.setText(message);
                    tv_act_bindPhoneNumber_phoneTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void loadData() {

    }

    /**
     * Only resultCode is checked, not requestCode. RESULT_OK from the code screen, the only screen
     * this class starts, closes this one with RESULT_OK too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            hideInputMethod();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Consumes the back key, hides the keyboard and closes without setting a result, so the caller
     * sees the default RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideInputMethod();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check covers calls made before initViewState has bound the field. Clearing focus
     * keeps the field from reopening the keyboard.
     */
    private void hideInputMethod() {
        if (et_act_bindPhoneNumber_phone != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_act_bindPhoneNumber_phone.getWindowToken(), 0);
            et_act_bindPhoneNumber_phone.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the field's window token is still valid, before the base class
        // tears down.
        hideInputMethod();
        super.onDestroy();
    }

    @Override
    public void titleBackClick() {
        // Only hides the keyboard; this callback does not close the screen itself.
        hideInputMethod();
    }
}
