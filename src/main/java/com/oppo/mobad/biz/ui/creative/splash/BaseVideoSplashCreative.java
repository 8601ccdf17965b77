package com.oppo.mobad.biz.ui.creative.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.cmn.an.res.drawable.AssetDrawableLoader;
import com.oppo.mobad.biz.ui.creative.BaseCreative;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * Video splash base: a countdown that ticks once a second until finished is set, a volume switch
 * and the touch points of the video.
 */
public abstract class BaseVideoSplashCreative extends BaseCreative {
    /** The player of the video, as far as the volume switch needs it. */
    public interface VolumeController {
        void setVolume(float volume);
    }

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean finished;
    int countdown;
    AdItemData videoData;
    TextView countdownView;
    boolean volumeOn;
    VolumeController volumeController;
    ImageView volumeIcon;

    public BaseVideoSplashCreative(Context context) {
        super(context);
        this.context = context;
        initCreative();
    }

    /** Records touches on the video, starts the countdown shown in countdownView and binds the volume switch (muted at first). */
    protected final void bindVideo(View video, TextView countdownView, ImageView volumeIcon, AdItemData data,
                                   VolumeController controller) {
        this.countdownView = countdownView;
        this.volumeIcon = volumeIcon;
        videoData = data;
        volumeController = controller;
        countdown = (int) (data.getShowDuration() / 1000L);
        video.setOnTouchListener(new VideoTouchRecorder(this));
        volumeIcon.setImageDrawable(AssetDrawableLoader.getDrawable(context, "oppo_module_biz_ui_cmn_volume_switch_off_img.png"));
        volumeIcon.setOnClickListener(new VolumeToggleListener(this));
        controller.setVolume(0.0F);
        handler.post(new VideoCountdownRunnable(this));
    }

    protected final void finish() {
        finished = true;
    }
}
