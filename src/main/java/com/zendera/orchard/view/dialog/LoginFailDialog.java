/*
 * Full-screen dialog that shows a message and closes when either its close area or its OK button
 * is tapped. The constructor only stores the text. The layout is inflated and wired in init, which
 * onCreate calls, so the views exist only once the dialog is first shown.
 */
package com.zendera.orchard.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendera.orchard.R;

/**
 * 弹窗
 */

public class LoginFailDialog extends AlertDialog implements View.OnClickListener {
    private String content;

    public LoginFailDialog(Context context, String content) {
        super(context, R.style.CustomConfirmDialog);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    public void init() {
        setContentView(R.layout.login_fail_dialog);
        findViewById(R.id.rl_close).setOnClickListener(this);
        TextView tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        TextView tv_hint = findViewById(R.id.tv_hint);
        // A null or empty message leaves whatever hint text the layout defines.
        if(!TextUtils.isEmpty(content)){
            tv_hint.setText(content);
        }
        // Width and height are both MATCH_PARENT, so the window fills the screen. The gravity
        // write goes through getAttributes(), the same object held in mLayoutParams, so
        // setAttributes applies it too.
        Window mWindow = getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.getAttributes().gravity = Gravity.CENTER;
            mWindow.setAttributes(mLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {

        // Both ids lead to dismiss, so either tap closes the dialog and does nothing else.
        if (v.getId() == R.id.rl_close){
            dismiss();
        }else if(v.getId() == R.id.tv_ok){
            dismiss();
        }
    }
}
