package com.zendera.orchard.login.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60 s countdown of an SMS code button: the button is disabled and counts down while it runs.
 */
public class TimerUtils {
    private final TextView button;
    private final int textColor;

    public TimerUtils(TextView button, String colorHex) {
        this.button = button;
        this.textColor = Color.parseColor(colorHex);
    }

    public void RunTimer() {
        button.setEnabled(false);
        button.setTextColor(textColor);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "S后重新获取");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("重新获取");
            }
        }.start();
    }
}
