/*
 * Dialog that shows the current user's default image. Any tap closes it, and tapping the image
 * first opens the login screen if no one is logged in. The view is built in onCreate, so the image
 * load and listeners start only when the dialog is shown.
 */
package com.zendera.orchard.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.module_base.utils.glide.GlideLoadUtils;
import com.zendera.orchard.R;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.LoginWxActivity;

public class NewUserDialog extends AlertDialog {


    public NewUserDialog(Context context) {
        super(context, R.style.easy_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_user, null);
        setContentView(mView);
        ImageView ivAd = mView.findViewById(R.id.iv_newUser);
        TextView tvLook = mView.findViewById(R.id.tv_look);
        // Reads defaultImage from the current user info with no null check, so UserManager must
        // already hold user info when the dialog is first shown.
        GlideLoadUtils.getInstance().glideLoadAll(getContext(), UserManager.INSTANCE.getUserInfo().defaultImage,ivAd);

        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login activity is started from the dialog's context before dismiss; in both
                // cases the dialog then closes.
                if(!UserManager.INSTANCE.isLogin()){
                    getContext().startActivity(new Intent(getContext(), LoginWxActivity.class));
                }
                dismiss();
            }
        });
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

}
