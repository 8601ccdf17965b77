/*
 * Plays a rewarded video ad from the AdNativeInfoBean passed in the launching Intent and reports
 * its lifecycle to that bean and to the static RewardAdListener. onCreate builds the views, then
 * setupPlayer reads the ad, starts a background first-frame grab, binds texts and images, and
 * starts the VideoView. When the player is prepared, a one-second CountDownTimer updates the
 * remaining-seconds label, toggles overlay views and enforces a timeout. Completion, a player
 * error or the timeout each lead to showEndPage, which swaps in the end layout, stops playback and
 * sends the end report at most once, with the reward callback only on completion.
 */
package com.dranero.adcommon.activity;

import app.log.Logger;
import app.net.core.ImageError;
import app.net.toolbox.ImageLoader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dranero.adcommon.utils.AnimUtils;
import com.dranero.adcommon.utils.CommonUtil;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.adcommon.view.EmarStarBar;
import com.dranero.sspsdk.R;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.sdk.EmarAdToastUtils;
import com.dranero.sspsdk.sdk.SdkManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK激励视频 页面
 */
public class SdkRewardVideoActivity extends Activity {


    private static final String TAG = "SdkRewardVideoActivity";
    private ViewGroup rootLayout;
    private VideoView videoView;
    private ImageView volumeButton;
    private TextView countdownText;
    private ViewGroup downloadContainer;
    private ImageView iconView;
    private TextView titleText;
    private TextView descText;
    private EmarStarBar ratingBar;
    private ImageView closeButton;
    private ViewGroup lastRootLayout;
    private ImageView lastIconView;
    private TextView lastTitleText;
    private TextView lastDescText;
    private EmarStarBar lastRatingBar;
    private ProgressBar progressBar;
    private ImageView bgImage;
    private ImageView firstFrameView;
    private ImageView falseCloseButton;//假的关闭按钮，点击按广告点击处理
    private TextView lastDownloadButton;

    //启动倒计时器
    private CountDownTimer countDownTimer;
    //media player
    private MediaPlayer mediaPlayer;
    //声音开
    private boolean volumeOn = true;
    //进行的计时次数
    private int tickCount;
    //超时的时间 秒
    private int timeoutTicks = 40;
    //播放的时间
    private int savedPosition;
    //展示上报
    private AtomicBoolean resumeReported = new AtomicBoolean(false);
    //播放开始
    private AtomicBoolean startReported = new AtomicBoolean(false);
    //播放结束
    private AtomicBoolean endReported = new AtomicBoolean(false);
    //播放中点
    private AtomicBoolean halfReported = new AtomicBoolean(false);
    //是否播放完成
    private boolean completed = false;
    //视频时长
    private int duration;
    //广告数据
    private AdNativeInfoBean adInfo;
    /**
     * Static, so it is shared by every instance of this activity; each callback checks it for
     * null, and onDestroy clears it, after which events from this screen reach no listener.
     */
    public static RewardAdListener adListener;
    /**
     * Written by the worker thread in loadFirstFrame and read on the main thread by
     * FirstFrameHandler once the message arrives.
     */
    private Bitmap firstFrame;
    /**
     * Created in onCreate on the main thread, so its messages are handled there and may touch
     * views.
     */
    private FirstFrameHandler frameHandler;

    /**
     * The frame handler must exist before setupPlayer, because setupPlayer starts the thread that
     * posts to it; initViews must also run first, as setupPlayer binds listeners to the views it
     * finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_reward_video);
        frameHandler = new FirstFrameHandler(this);
        initViews();
        setupPlayer();
    }

    /**
     * Stops and releases the video surface and cancels the timer so no tick touches views after
     * destruction; the static listener is cleared last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
        }
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adListener = null;
    }

    /**
     * Consumes every key-down event, including Back, so the user cannot leave with a hardware key;
     * the close button on the end page then calls finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the position only while the video is actually playing and not yet ended; after
     * showEndPage, savedPosition equals the duration, so the check savedPosition < duration keeps
     * the end state from being overwritten.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying() && videoView.getCurrentPosition() > 0 && savedPosition < duration) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * Resumes from the saved position after the activity comes back from being stopped, but only
     * restarts playback if the video had not reached its end; a position of zero means nothing was
     * saved and nothing happens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoView != null && savedPosition > 0) {
            videoView.seekTo(savedPosition);
            if (savedPosition < duration) {
                videoView.start();
            }
        }
    }

    /**
     * compareAndSet makes the impression report and onAdViewShow fire only on the first resume,
     * not on each return from the background; 4 is the platform id passed to the listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumeReported.compareAndSet(false, true)) {
            adInfo.dealViewShow(rootLayout);
            if (adListener != null) {
                Logger.debug(TAG, "============自有激励视频 准备调用 onAdViewShow:currentPlatformId:4");
                adListener.onAdViewShow(4);
            }
        }
    }


    /**
     * Only looks up views and sets the starting visibility; the end-page layout and close button
     * stay hidden until showEndPage, and the download strip stays invisible until the countdown
     * shows it.
     */
    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.cl_act_rewardRoot);
        videoView = (VideoView) findViewById(R.id.vv_adContent);
        volumeButton = (ImageView) findViewById(R.id.iv_act_rewardVoice);
        countdownText = (TextView) findViewById(R.id.tv_act_rewardTime);
        downloadContainer = (ViewGroup) findViewById(R.id.rl_act_rewardDownloadContainer);
        iconView = (ImageView) findViewById(R.id.iv_act_rewardIcon);
        titleText = (TextView) findViewById(R.id.tv_act_rewardTitle);
        descText = (TextView) findViewById(R.id.tv_act_rewardDes);
        ratingBar = (EmarStarBar) findViewById(R.id.rb_act_rewardRating);
        closeButton = (ImageView) findViewById(R.id.iv_act_rewardClose);
        lastRootLayout = (ViewGroup) findViewById(R.id.ll_act_rewardLastRoot);
        lastIconView = (ImageView) findViewById(R.id.iv_act_rewardLastIcon);
        lastTitleText = (TextView) findViewById(R.id.tv_act_rewardLastTitle);
        lastDescText = (TextView) findViewById(R.id.tv_act_rewardLastDes);
        lastRatingBar = (EmarStarBar) findViewById(R.id.rb_act_rewardLastRating);
        progressBar = (ProgressBar) findViewById(R.id.pb_act_reward);
        firstFrameView = (ImageView) findViewById(R.id.iv_act_rewardFirstFrame);
        bgImage = (ImageView) findViewById(R.id.iv_act_rewardBg);
        falseCloseButton = (ImageView) findViewById(R.id.iv_act_rewardFalseClose);
        lastDownloadButton = (TextView) findViewById(R.id.tv_act_rewardLastDownloadBtn);

        lastRootLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        downloadContainer.setVisibility(View.INVISIBLE);
    }


    /**
     * Requires adInfo to be set, so it is called from setupPlayer after the Intent extra is read;
     * all listeners here read adInfo and videoView at event time.
     */
    private void bindAdViews() {
        //绑定广告内容
        if (adInfo.getVideoDuration() > 0) {
            countdownText.setText(String.valueOf(adInfo.getVideoDuration()));
        } else {
            //默认为空，会自动记录时长
            countdownText.setText("--");
        }
        titleText.setText(adInfo.getAdTitle());
        lastTitleText.setText(adInfo.getAdTitle());
        descText.setText(adInfo.getAdDescription());
        lastDescText.setText(adInfo.getAdDescription());
        // A rating of zero or less hides both star bars instead of showing empty stars.
        if (adInfo.getAppRating() > 0) {
            ratingBar.setStarMark(adInfo.getAppRating());
            lastRatingBar.setStarMark(adInfo.getAppRating());
        } else {
            ratingBar.setVisibility(View.GONE);
            lastRatingBar.setVisibility(View.GONE);
        }

        // The main layout records both screen and view-relative coordinates on down and up, while
        // the end-page layout and fake close button below record only screen coordinates.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    adInfo.setDownXY(event.getRawX(), event.getRawY());
                    adInfo.setViewDownXY(event.getX(), event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    adInfo.setUpXY(event.getRawX(), event.getRawY());
                    adInfo.setViewUpXY(event.getX(), event.getY());
                }
                // Returning false leaves the event unconsumed, so the click listener set below
                // still fires after the coordinates are stored.
                return false;
            }
        });
        lastRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    adInfo.setDownXY(event.getRawX(), event.getRawY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    adInfo.setUpXY(event.getRawX(), event.getRawY());
                }
                return false;
            }
        });
        falseCloseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    adInfo.setDownXY(event.getRawX(), event.getRawY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    adInfo.setUpXY(event.getRawX(), event.getRawY());
                }
                return false;
            }
        });

        // Each of the three click handlers stores the current playback position in milliseconds,
        // lets the bean handle the click with the tapped view, then notifies the listener.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adInfo.setPlayTime(videoView.getCurrentPosition());
                adInfo.dealClick(view);
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
            }
        });
        lastRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adInfo.setPlayTime(videoView.getCurrentPosition());
                adInfo.dealClick(view);
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
            }
        });
        falseCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adInfo.setPlayTime(videoView.getCurrentPosition());
                adInfo.dealClick(view);
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
            }
        });

        // Both image loads are asynchronous; their callbacks run later and write to views, and an
        // empty URL skips the request entirely.
        ImageLoader sdkImageLoader = SdkManager.getInstance().getSdkImageLoader();
        //加载icon图片
        if (!StringUtils.isEmpty(adInfo.getLogo())) {
            sdkImageLoader.loadImage(adInfo.getLogo(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onErrorResponse(ImageError error) {
                    Logger.error(TAG, "ssp 激励视频拉取icon 报错 :" + error.getMessage());
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        // A radius of 10 pixels is used for both corners' x and y; the same
                        // rounded bitmap is shared by the main and end-page icons.
                        Bitmap roundBitmap = toRoundedBitmap(response.getBitmap(), 10);
                        iconView.setImageBitmap(roundBitmap);
                        lastIconView.setImageBitmap(roundBitmap);
                    }
                }
            });
        }
        //加载背景图片
        if (!StringUtils.isEmpty(adInfo.getAdImageUrl())) {
            // On failure the background view is hidden; on success the end-page layout gets a
            // semi-transparent white background (alpha 0xa0 of 0xff) so text stays readable over
            // the image.
            sdkImageLoader.loadImage(adInfo.getAdImageUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onErrorResponse(ImageError error) {
                    Logger.error(TAG, "ssp 激励视频拉取底图 报错 :" + error.getMessage());
                    bgImage.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        bgImage.setImageBitmap(response.getBitmap());
                        lastRootLayout.setBackgroundColor(0xa0ffffff);
                    }
                }
            });
        }


    }

    /**
     * Order matters: adInfo must be read before bindAdViews and the listeners use it, and the
     * listeners are set before start so no completion, error or prepared event is missed.
     */
    private void setupPlayer() {
        adInfo = (AdNativeInfoBean) getIntent().getSerializableExtra("videoInfo");
        // The first frame is fetched from the ad's video URL, while playback below uses the cached
        // video path.
        loadFirstFrame(adInfo.getAdVideoUrl());//加载视频首帧
        adInfo.setContext(this);
        if (adInfo.getEmarNativeInfoDataImp() != null)
            adInfo.getEmarNativeInfoDataImp().setContext(this);
        bindAdViews();//加载广告view
        //播放地址
        videoView.setVideoPath(adInfo.getCacheVideoUrl());
        //视频播放完成
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Marks completion so a later timeout tick does not call showEndPage with a false
                // result.
                completed = true;
                EmarAdToastUtils.show("播放激励视频完成", SdkRewardVideoActivity.this);
                showEndPage(true);
            }
        });
        //播放错误
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Logger.warn(TAG, "=====播放器出现异常 what：" + what + "  extra:" + extra);
                if (adListener != null) {
                    adListener.onAdError(what, extra + " dsp video error");
                }
                // Returning true keeps VideoView from invoking the completion listener, so an error
                // leads to the end page without a reward callback.
                showEndPage(false);
                return true;
            }
        });

        //播放开始
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Runs once the media is ready; duration is stored here for onPause and onRestart, and
            // the MediaPlayer is kept so the volume button can change its volume.
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                duration = videoView.getDuration();//获取视频播放长度
                SdkRewardVideoActivity.this.mediaPlayer = mediaPlayer;
                // The loading spinner and the first-frame placeholder stay visible until the first
                // video frame is rendered, then both are hidden.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            progressBar.setVisibility(View.GONE);
                            firstFrameView.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
                // A duration under 1000 ms truncates to 0, so the label falls back to the ad's own
                // duration instead of showing 0.
                int time = videoView.getDuration() / 1000;//获取播放时长  秒为单位
                if (time == 0) {
                    countdownText.setText(String.valueOf(adInfo.getVideoDuration()));
                } else {
                    countdownText.setText(String.valueOf(time));
                }
                // The start report below is guarded by compareAndSet, so a second prepare does not
                // report the start twice.
                startCountdown();
                if (startReported.compareAndSet(false, true) && adInfo != null) {
                    adInfo.dealVideoStart();
                }
            }
        });

        //关闭点击
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button is only visible on the end page, so closing happens after
                // playback has ended, failed or timed out.
                if (adListener != null) {
                    adListener.onAdClose();
                }
                finish();
            }
        });
        //声音点击
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until onPrepared has stored the MediaPlayer; each tap flips between
                // muted (0, 0) and full volume (1, 1) and swaps the icon.
                if (mediaPlayer != null) {
                    if (volumeOn) {
                        mediaPlayer.setVolume(0, 0);
                        volumeButton.setImageResource(R.mipmap.ic_adward_volume_off);
                    } else {
                        mediaPlayer.setVolume(1, 1);
                        volumeButton.setImageResource(R.mipmap.ic_adward_volume_on);
                    }
                    volumeOn = !volumeOn;
                }
            }
        });

        // Starts playback right away; the prepared callback fires once the source is ready.
        videoView.seekTo(1);
        videoView.start();
        //没有广告时长就40s
        if (adInfo.getVideoDuration() > 0) {
            // The timeout is counted in foreground ticks of one second; for example a 30-second ad
            // gives 50 ticks, while an ad with no duration keeps the default 40.
            timeoutTicks = adInfo.getVideoDuration() + 20;//误差秒钟
        }
        tickCount = 0;
    }

    /**
     * 显示尾页
     */
    private void showEndPage(boolean isComplete) {
        // Called from completion (true), the error listener (false) and the timeout tick (false);
        // the view changes run on every call, but the end report and reward run at most once
        // because of endReported.
        rootLayout.setVisibility(View.GONE);
        lastRootLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        AnimUtils.scaleAnim(lastDownloadButton, 600, 1f, 1.2f, 1f);
        //结束事件
        if (endReported.compareAndSet(false, true)) {
            if (adInfo != null) {
                adInfo.dealVideoEnd();
            }
            if (isComplete && adListener != null) {
                adListener.onRewardVerify(true, 0, "default");
            }
        }
        // 播放暂停逻辑
        savedPosition = videoView.getDuration();
        videoView.stopPlayback();
        videoView.suspend();
        if (countDownTimer != null) countDownTimer.cancel();
    }


    /**
     * 获取圆角bitmap
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int pixels_double) {
        // Returns a new ARGB_8888 bitmap of the same size; a null input returns null.
        if (bitmap == null) return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        //抗锯齿
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so the corners outside the rounded rectangle stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        //画圆角矩形
        canvas.drawRoundRect(rectF, pixels_double, pixels_double, paint);
        //取两层绘制的交集,显示上层
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, source pixels are kept only where the rounded rectangle already drew opaque
        // pixels, so the source is clipped to that shape; the paint colour only needs to be
        // opaque.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;

    }

    /**
     * 启动倒计时器
     */
    private void startCountdown() {
        // A non-positive player duration means no timer is started at all, so neither the
        // countdown label nor the timeout runs.
        if (videoView.getDuration() > 0) {
            int time = videoView.getDuration() / 1000;//获取播放时长  秒为单位
            int nativeTime = adInfo.getVideoDuration();
            //广告数据没有时长时，用播放器的时长
            if (nativeTime == 0 && time > 0) {
                // Fills in a missing ad duration from the player; a non-zero ad duration is left
                // as is.
                adInfo.setVideoDuration(time);
            }
            Logger.debug(TAG, "=================video time:" + time + "    bean的time:" + nativeTime + "  vUrl:" + adInfo.getAdVideoUrl());
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Integer.MAX_VALUE milliseconds makes the timer tick once a second for far longer
            // than any video, so it ends only through cancel.
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // tickCount only grows while this activity is in the foreground, so time spent
                    // in the background does not count toward the timeout.
                    boolean isForEg = CommonUtil.isForeground(SdkRewardVideoActivity.this, SdkRewardVideoActivity.this.getClass().getName());
                    if (videoView == null) {
                        countDownTimer.cancel();
                        return;
                    }
                    if (isForEg) {
                        if (videoView.isPlaying()) {
                            // Remaining whole seconds, truncated; for example duration 30000 ms at
                            // position 12400 ms gives 17600 / 1000 = 17.
                            int sec = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
                            countdownText.setText(String.valueOf(sec));
                            //剩余时间超过3秒时显示下载区域
                            if (sec > 3) {
                                downloadContainer.setVisibility(View.VISIBLE);
                            }
                            // time is the duration in seconds captured when the timer was created;
                            // for a 30-second video the half-way report fires once, on the first
                            // tick with 15 seconds left.
                            if (sec == time / 2 && halfReported.compareAndSet(false, true)) {
                                //播放中页事件
                                adInfo.dealPlayHalf();
                            }
                            //时间只剩3秒的时候显示假的关闭按钮
                            if (sec <= 3) {
                                falseCloseButton.setVisibility(View.VISIBLE);
                            }
                            //播放完成 或者播放时间出现误差
                            if (sec == 0 && countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        // Counts even when the video is not playing, such as while buffering or
                        // stalled, so the timeout still ends the page.
                        tickCount++;
                        // When the limit is passed without completion, showEndPage cancels this
                        // timer, so this branch runs once.
                        if (tickCount > timeoutTicks) {
                            Logger.debug(TAG, "===============到达设置的超时时间：" + completed);
                            if (!completed) { showEndPage(false);  }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Runs the metadata retriever off the main thread because reading a remote or local video can
     * block; failures only print a stack trace and the placeholder image stays as it was.
     */
    private void loadFirstFrame(final String videoUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // The empty map means the source is opened with no extra request headers.
                    mediaMetadataRetriever.setDataSource(videoUrl, new HashMap<String, String>());
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    firstFrame = mediaMetadataRetriever.getFrameAtTime();
                    // The message is sent even if no frame was obtained; the handler skips the
                    // update when the bitmap is null.
                    frameHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Holds the activity only through a WeakReference so the pending message does not keep a
     * destroyed activity alive.
     */
    private static class FirstFrameHandler extends Handler {
        private WeakReference<SdkRewardVideoActivity> activityRef;

        public FirstFrameHandler(SdkRewardVideoActivity activityWeakReference) {
            activityRef = new WeakReference<>(activityWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Reads the activity through the weak reference on each access; the layout params
                // are then resized to fit the frame.
                ViewGroup.LayoutParams params = activityRef.get().firstFrameView.getLayoutParams();
                Bitmap bt = activityRef.get().firstFrame;
                if (bt != null) {
                    try {
                        float bw = bt.getWidth();
                        float bh = bt.getHeight();
                        params.width = ScreenUtil.getScreenWidth(activityRef.get());
                        // Keeps the frame's aspect ratio at full screen width; for example a
                        // 1280×720 frame on a 1080-pixel-wide screen gives 1080 / 1280 × 720 =
                        // 607.5, stored as 607.
                        params.height = (int) (params.width / bw * bh);
                        activityRef.get().firstFrameView.setLayoutParams(params);
                        activityRef.get().firstFrameView.setImageBitmap(activityRef.get().firstFrame);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
