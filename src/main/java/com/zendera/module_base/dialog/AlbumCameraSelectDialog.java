/*
 * A bottom dialog offering camera or album, which reports the choice to a listener as flag 1 for
 * camera and 2 for album. The constructor widens the window to the screen width, anchors it at the
 * bottom and routes both text items to onClick. onClick notifies the listener when one is set and
 * then dismisses.
 */
package com.zendera.module_base.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.R;
import com.zendera.module_base.utils.ScreenUtils;

/**
 * 相册照片选择
 */

public class AlbumCameraSelectDialog extends Dialog implements View.OnClickListener {

    public AlbumCameraSelectDialog(FragmentActivity context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_album_camera_select);
        setCanceledOnTouchOutside(true);
        // getWindow can return null, so the size, gravity and animation settings are skipped in
        // that case.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
    }

    public interface OnItemClickListener {
        void itemClick(int flag);
    }

    /**
     * Optional; while it is null, taps still close the dialog but report nothing.
     */
    private AlbumCameraSelectDialog.OnItemClickListener onItemClickListener;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_camera) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(1);
            }
        } else if (v.getId() == R.id.tv_album) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(2);
            }
        }
        // Runs after either item, so the dialog closes whether or not a listener is set.
        dismiss();
    }

    public void setOnItemClickListener(AlbumCameraSelectDialog.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
