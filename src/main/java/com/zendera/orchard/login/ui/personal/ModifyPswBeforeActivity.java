package com.zendera.orchard.login.ui.personal;

import android.content.Context;
import android.content.Intent;

import com.zendera.orchard.login.ui.login.ForgetPswActivity;

/**
 * The change-password screen: the SMS-code password screen (ForgetPswActivity) opened with the bound mobile filled in.
 * It answers RESULT_OK once the password is changed.
 */
public class ModifyPswBeforeActivity {

    public static Intent createIntent(Context context, String mobile, int type) {
        return new Intent(context, ForgetPswActivity.class).putExtra("mobile", mobile).putExtra("type", type);
    }
}
