/*
 * Update prompt with two modes. In download mode (first constructor) it appears only when the
 * offered version code is newer than the installed one. In install mode (second constructor) it
 * already holds a local APK path, and tapping the button installs that file. In download mode,
 * tapping update swaps the button for a progress bar and passes the UpdateVo to the listener. The
 * caller then drives updateProgress, updateComplete or updateFailed, and can switch to install
 * mode with updateSilent. The seek bar callback keeps the hint text in step with progress and
 * ignores backward moves.
 */
package com.zendera.orchard.login.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.customview.PSeekBar;
import com.zendera.module_base.utils.DeviceUtils;
import com.zendera.module_base.utils.glide.GlideLoadUtils;
import com.zendera.orchard.R;
import com.zendera.orchard.login.ui.personal.update.ApkUtils;
import com.zendera.orchard.login.ui.personal.vo.UpdateVo;

import java.io.File;

public class UpdateConfirmDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private OnUpdateClickListener onUpdateClickListener;
    private UpdateVo updateVo;
    private FragmentActivity context;
    private ViewGroup rl_update_btn;
    private TextView tv_update_text;
    /**
     * A non-null path selects install mode. init reads it to relabel the button, and onClick reads
     * it to choose install over download.
     */
    private String apkFile = null;
    private ViewGroup ll_seek_bar_root;
    private TextView tv_update_hint;
    private PSeekBar psb_progress;
    /**
     * Highest progress seen so far; onProgressChanged uses it to ignore values below it.
     */
    private int preProgress = 0;

    /**
     * Gate read by show(); false only when the first constructor finds no newer version.
     */
    private boolean isCanShow;

    public UpdateConfirmDialog(FragmentActivity context, UpdateVo updateVo) {
        super(context, R.style.CenterDialog);
        this.context = context;
        this.updateVo = updateVo;
        setContentView(R.layout.update_confirm_dialog);
        // Example: offered version 12 with installed version 12 is not newer, so the show gate
        // stays false and init is never run, which leaves the view fields unassigned.
        if (updateVo == null || updateVo.getVersionCode() <= DeviceUtils.getCurrentVersionCode(context)) {
            isCanShow = false;
            dismiss();

        } else {
            setCanceledOnTouchOutside(false);
            // A force flag of 0 lets the back key close the dialog, and any other value blocks it;
            // touching outside is blocked in both cases.
            if (updateVo.getForceUpdate() == 0) {
                setCancelable(true);
            } else {
                setCancelable(false);
            }
            isCanShow = true;
            init();
        }

    }

    @Override
    public void show() {
        if (isCanShow) {
            super.show();
        } else {
            dismiss();
        }

    }

    public UpdateConfirmDialog(FragmentActivity context, UpdateVo updateVo, String apkFile) {
        super(context, R.style.CenterDialog);
        this.context = context;
        this.updateVo = updateVo;
        this.apkFile = apkFile;
        // An empty name and note are substituted so init can set the texts; the title then reads
        // the prefix "V" with nothing after it.
        if (updateVo == null) {
            this.updateVo = new UpdateVo();
            this.updateVo.setVersionName("");
            this.updateVo.setNote("");
        }
        setContentView(R.layout.update_confirm_dialog);
        init();
        // Install mode skips the version check and can be closed by touching outside.
        setCanceledOnTouchOutside(true);
        isCanShow = true;
    }

    public void init() {
        ImageView iv_dialog_image = findViewById(R.id.iv_update_dialog_head);
        GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.update_dialog_head, iv_dialog_image);
        rl_update_btn = findViewById(R.id.rl_update_btn);
        tv_update_text = findViewById(R.id.tv_update_text);
        rl_update_btn.setOnClickListener(this);

        ll_seek_bar_root = findViewById(R.id.ll_seek_bar_root);

        // Only install mode relabels the button; download mode keeps the layout's own text.
        if (apkFile != null) {
            tv_update_text.setText("免流量安装");
        }

        TextView update_title = findViewById(R.id.update_title);
        TextView update_desc = findViewById(R.id.update_desc);
        // The close icon id comes from the com.dranero.sspsdk R class, not this app's R, and onClick
        // matches against the same id.
        ImageView tv_cancel = findViewById(com.dranero.sspsdk.R.id.iv_close);
        tv_cancel.setOnClickListener(this);
        tv_update_hint = findViewById(R.id.tv_update_hint);

        psb_progress = findViewById(R.id.psb_progress);
        psb_progress.setOnSeekBarChangeListener(this);
        int thumbBitmapWidth = psb_progress.getThumbBitmapWidth();
        if (thumbBitmapWidth > 0) {
            // 左右各收回半个滑块宽度，让滑块能到达进度条两端
            ViewGroup.LayoutParams layoutParams = psb_progress.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
            // Example: a 40 px thumb shrinks each margin by 20 px, and integer division turns a 41
            // px thumb into 20 px too. This cast requires the bar's parent to be a RelativeLayout.
            layoutParams1.leftMargin -= thumbBitmapWidth / 2;
            layoutParams1.rightMargin -= thumbBitmapWidth / 2;
            psb_progress.setLayoutParams(layoutParams1);
        }

        update_title.setText("发现新版本V" + updateVo.getVersionName());
        update_desc.setText(updateVo.getNote());

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // This id comes from the same SDK R class used when the close icon was looked up in init.
        if (viewId == com.dranero.sspsdk.R.id.iv_close) {//取消
            doCancel();

        } else if (viewId == R.id.rl_update_btn) {//更新
            if (apkFile != null) {
                // Install mode installs straight from the stored path and leaves the dialog open.
                ApkUtils.installAPk(getContext(), new File(apkFile));
            } else {
                // With no listener set, a tap in download mode changes nothing, not even the
                // button-to-progress swap.
                if (onUpdateClickListener != null) {
                    updateStart();
                    onUpdateClickListener.doUpdate(updateVo);
                }
            }
        }


    }

    /**
     * A forced update is never dismissed here; the non-zero force value goes to the listener,
     * which decides what to do.
     */
    private void doCancel() {
        if (updateVo != null) {
            if (updateVo.getForceUpdate() == 0) {
                dismiss();
            } else {
                if (onUpdateClickListener != null) {
                    onUpdateClickListener.doCancel(updateVo.getForceUpdate());
                }
            }
        }
    }

    /**
     * Hides the button and shows the progress row, so the user cannot start a second download
     * while one runs.
     */
    public void updateStart() {
        rl_update_btn.setVisibility(View.GONE);
        ll_seek_bar_root.setVisibility(View.VISIBLE);

        tv_update_hint.setText("升级中...");
    }

    /**
     * A failed download brings the update button back, so the update can be tried again.
     */
    public void updateFailed() {
        // The bar position and hint text are left as they were.
        rl_update_btn.setVisibility(View.VISIBLE);
        ll_seek_bar_root.setVisibility(View.GONE);
    }

    public void updateProgress(int progress) {
        if (psb_progress != null) {
            // Clamps to the bar's range; with a max of 100, -5 becomes 0 and 130 becomes 100. The
            // null check covers a dialog whose init never ran.
            if (progress < 0) {
                progress = 0;
            }
            if (progress > psb_progress.getMax()) {
                progress = psb_progress.getMax();
            }
            psb_progress.setProgress(progress);
        }
    }

    public void updateComplete() {
        if (psb_progress != null) {
            // Jumping to max fires onProgressChanged, which switches the hint to the success text.
            psb_progress.setProgress(psb_progress.getMax());
        }
    }

    public void updateSilent(String apkFile) {
        // After this, the next tap on the update button installs the file instead of starting a
        // download.
        this.apkFile = apkFile;
        tv_update_text.setText("免流量安装");
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onDownloadClickListener) {
        this.onUpdateClickListener = onDownloadClickListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 40 followed by 35 leaves the high mark at 40 and the hint unchanged,
        // while an equal value passes through.
        if (progress >= preProgress) {
            preProgress = progress;
        } else {
            return;
        }
        if (seekBar != null) {
            // The success text appears only at exactly the maximum; every lower value shows the
            // in-progress text.
            if (seekBar.getMax() == progress) {
                tv_update_hint.setText("升级成功");
            } else {
                tv_update_hint.setText("升级中...");
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * doUpdate receives the version data to download, and doCancel receives the non-zero force
     * flag when a forced update is closed.
     */
    public interface OnUpdateClickListener {

        void doUpdate(UpdateVo updateVo);

        void doCancel(int forceUpdate);
    }


}
