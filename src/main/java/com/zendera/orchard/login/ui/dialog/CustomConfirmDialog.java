/*
 * Shows a confirm dialog with a title and up to two text buttons, and hands each button tap to a
 * caller-supplied callback. The constructor only stores the texts. onCreate then runs init, which
 * inflates the layout, fills the title, hides any button whose text is empty, wires both buttons
 * to one click handler and stretches the window to full screen. setClickListener must be called
 * before a button can be tapped, because the handler calls the callback directly. The dialog does
 * not dismiss itself, so the callback decides whether to close it.
 */
package com.zendera.orchard.login.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendera.orchard.R;

/**
 * 自定义的确认Dialog，二次确认框
 */
public class CustomConfirmDialog extends AlertDialog{
    private Context context;
    private String title;
    private String confirmButtonText;
    private String cacelButtonText;

    private ClickListenerInterface clickListenerInterface;

    public interface  ClickListenerInterface {
        public void doConfirm();
        public void doCancel();
    }

    public CustomConfirmDialog(Context context, String title,String confirmButtonText,String cacelButtonText) {
        super(context,R.style.CustomConfirmDialog);
        this.context = context;
        this.title=title;
        this.confirmButtonText=confirmButtonText;
        this.cacelButtonText=cacelButtonText;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        // Inflated with no parent, so the root view's own layout parameters come from
        // setContentView rather than from a container.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_confirm_dialog, null);
        setContentView(view);

        TextView tv_title = (TextView) view.findViewById(R.id.title);
        TextView tv_confirm = (TextView) view.findViewById(R.id.confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_title.setText(title);
        // Confirm visibility is set in both branches, so a non-empty text always makes the button
        // visible whatever the layout declares.
        if(!TextUtils.isEmpty(confirmButtonText)){
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(confirmButtonText);
        }else{
            tv_confirm.setVisibility(View.GONE);
        }

        // An empty or null cancel text hides the button; otherwise only the text is set and
        // visibility stays as the layout defines it.
        if(TextUtils.isEmpty(cacelButtonText)){
            tv_cancel.setVisibility(View.GONE);
        }else {
            tv_cancel.setText(cacelButtonText);
        }

        // Each button gets its own listener instance, but both dispatch through the same id check.
        tv_confirm.setOnClickListener(new clickListener());
        tv_cancel.setOnClickListener(new clickListener());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            context.getResources().getDisplayMetrics();
            // MATCH_PARENT in both directions makes the dialog window cover the whole screen, with
            // the layout placing the visible card inside it.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.getAttributes().gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {

        this.clickListenerInterface=clickListenerInterface;
    }

    /**
     * Routes a click by view id, confirm to doConfirm and cancel to doCancel; any other id is
     * ignored.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.confirm) {
                clickListenerInterface.doConfirm();

            } else if (id == R.id.cancel) {
                clickListenerInterface.doCancel();
            }
        }
    };

}
