/*
 * Bottom sheet for picking a gender. The constructor sets the layout, makes the window full screen
 * width and anchored to the bottom with a slide animation, and wires the two options. A tap on
 * either option reports a numeric code to the optional listener and then closes the sheet.
 */
package com.zendera.orchard.login.ui.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.orchard.R;

public class GenderSelectDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;

    public GenderSelectDialog(FragmentActivity context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_gender_select);
        setCanceledOnTouchOutside(true);


        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Width comes from the screen width in pixels, so the sheet spans the full screen.
            params.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }

        findViewById(R.id.tv_man).setOnClickListener(this);
        findViewById(R.id.tv_woman).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Man maps to 1 and woman to 2, the same codes UserVo's sex field uses.
        if (view.getId() == R.id.tv_man) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(1);
            }
        } else if (view.getId() == R.id.tv_woman) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(2);
            }
        }
        // Runs after every click, so the sheet closes even when no listener is set.
        dismiss();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(int sex);
    }
}
