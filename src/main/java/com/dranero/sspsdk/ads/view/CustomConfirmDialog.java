/*
 * Confirmation dialog whose layout is built in code in onCreate: a centered title above a row
 * holding an optional cancel button and a confirm button. Each button sends its click to the
 * ClickListenerInterface set through setClicklistener and passes the dialog along, so the listener
 * decides whether to dismiss. With no listener, either button just dismisses. The listener is read
 * at click time, so it can be set before or after show.
 */
package com.dranero.sspsdk.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;

/**
 * 确认框：标题、确定按钮，cancelText为空时没有取消按钮
 */
public class CustomConfirmDialog extends Dialog {
    private final String title;
    private final String confirmText;
    private final String cancelText;
    private ClickListenerInterface clickListener;

    /**
     * Receives the clicked dialog; when a listener is set, the dialog does not dismiss itself.
     */
    public interface ClickListenerInterface {
        void doConfirm(CustomConfirmDialog dialog);

        void doCancel(CustomConfirmDialog dialog);
    }

    public CustomConfirmDialog(Context context, String title, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp of padding converted to pixels for this screen.
        int padding = ScreenUtil.dip2px(getContext(), 16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        // A null or empty cancelText leaves only the confirm button; otherwise cancel is added
        // first, so it sits to the left in the horizontal row.
        if (!StringUtils.isEmpty(cancelText)) {
            buttons.addView(button(cancelText, false));
        }
        buttons.addView(button(confirmText, true));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Builds one button; confirm chooses whether a click goes to doConfirm or doCancel.
     */
    private Button button(String text, final boolean confirm) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    dismiss();
                } else if (confirm) {
                    clickListener.doConfirm(CustomConfirmDialog.this);
                } else {
                    clickListener.doCancel(CustomConfirmDialog.this);
                }
            }
        });
        return button;
    }
}
