// Stand-in for the Duoyou (offer-wall ad SDK) web page: a plain screen that names the offer wall.
package com.duoyou.ad.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class DuoyouWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Offer wall");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xCC));
        setContentView(view);
    }
}
