/*
 * Shows a full-screen, dimmed reward dialog with an endlessly rotating light image and the reward
 * amount followed by 元. The constructor does all the setup: it inflates the layout, starts the
 * rotation, picks the button and top images from the showExchange flag, wires the click handler
 * and sizes the window. Taps on the button or on the close image both dismiss the dialog. Only a
 * button tap with exchange enabled first opens FruitActivity.
 */
package com.zendera.orchard.login.ui.signin;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendera.orchard.R;
import com.zendera.orchard.ui.fruit.FruitActivity;

public class HongbaoRewardDialog extends Dialog implements android.view.View.OnClickListener{

    /**
     * Copied from showExchange in the constructor. It decides both the button artwork and whether
     * a button tap starts FruitActivity.
     */
    private boolean exChange = true;
    public HongbaoRewardDialog(FragmentActivity context,String money,boolean showExchange) {
        super(context, R.style.CenterDialog);
        setContentView(R.layout.dialog_hongbao_reward);
        setCanceledOnTouchOutside(true);
        exChange  = showExchange;
        ImageView light = findViewById(R.id.iv_light);
        // One full turn every 5000 ms, about 72 degrees per second. Linear timing keeps the
        // rotation speed even across repeats.
        ObjectAnimator animator = ObjectAnimator.ofFloat(light, "rotation", 0f, 360f);
        animator.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复次数，这里用ValueAnimator.INFINITE代表无限循环
        animator.setInterpolator(new LinearInterpolator());//不停顿
        animator.setDuration(5000);//设置动画时间
        animator.start();

        TextView textView = findViewById(R.id.tv_money);
        // The amount is inserted as given, with no number formatting; for example, "5.20" displays
        // as 5.20元.
        textView.setText(String.format("%s元",money));

        ImageView btnImageView = findViewById(R.id.iv_btn);
        ImageView topImageView = findViewById(R.id.iv_top);
        btnImageView.setOnClickListener(this);
        if (exChange){
            btnImageView.setImageResource(R.mipmap.duihuan_btn);
        }else {
            topImageView.setImageResource(R.mipmap.gxhd);
            btnImageView.setImageResource(R.mipmap.kaixin);
        }
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Attributes are applied only when a window exists. A dimAmount of 0.8 strongly darkens
        // the content behind the full-size dialog.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.8f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Both the close image and the button reach this handler. The activity launch needs both
        // the button id and exChange, while dismiss runs for every tap.
        if (v.getId() == R.id.iv_btn && exChange){
            getContext().startActivity(new Intent(getContext(), FruitActivity.class));
        }
        dismiss();
    }
}
