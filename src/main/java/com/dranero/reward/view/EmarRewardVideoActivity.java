/*
 * Full-screen player, built in code, for an SDK reward video passed in the launch intent. When the
 * video is first prepared it reports the start, requests the stored show URL and counts down
 * play_seconds. Reaching zero or the video ending grants the reward once and shows the close
 * button. Tapping the info bar reports a click, pings the stored click URL and opens the ad page.
 * Back is blocked until the reward is given or close is visible; destroying a valid page reports
 * the close.
 */
package com.dranero.reward.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dranero.reward.bean.VideoPlayBean;
import com.dranero.reward.listener.ListenerManager;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.util.UniversalNetUtil;

/**
 * 自有激励视频播放页。事件经 ListenerManager 以类型 0 发出：1 开始播放 2 激励奖励 3 完成播放 4 关闭 5 播放错误 6 点击
 */
public class EmarRewardVideoActivity extends Activity {
    private static final String KEY_VIDEO = "videoPlayBean";
    private VideoPlayBean bean;
    private VideoView videoView;
    private TextView tvTime;
    private TextView tvClose;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    /**
     * Guards reward so events 2 and 3 and the web event fire once, even when both the countdown
     * and completion arrive.
     */
    private boolean rewarded;
    /**
     * Set on the first prepare, so the start event and show request are sent once even if the
     * player prepares again.
     */
    private boolean started;

    public static void start(Context context, VideoPlayBean bean) {
        Intent intent = new Intent(context, EmarRewardVideoActivity.class);
        intent.putExtra(KEY_VIDEO, bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (VideoPlayBean) getIntent().getSerializableExtra(KEY_VIDEO);
        // A missing bean or video URL is reported as a play error and the page finishes; onDestroy
        // then sends no close event because its matching check fails.
        if (bean == null || TextUtils.isEmpty(bean.getVideo_url())) {
            ListenerManager.getInstance().postNoADEvent(0, 5);
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        tvTime = label("", Gravity.TOP | Gravity.START);
        tvClose = label("关闭", Gravity.TOP | Gravity.END);
        // Close stays hidden until the reward is given or playback fails, so the user cannot leave
        // early.
        tvClose.setVisibility(TextView.GONE);
        tvClose.setOnClickListener(v -> finish());
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setBackgroundColor(0xCC222222);
        info.addView(label(bean.getMain_title(), 0));
        info.addView(label(bean.getSub_title(), 0));
        info.setOnClickListener(v -> onAdClick());
        root.addView(tvTime);
        root.addView(tvClose);
        root.addView(info, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);

        secondsLeft = bean.getPlay_seconds();
        videoView.setOnPreparedListener(mp -> {
            if (!started) {
                started = true;
                ListenerManager.getInstance().postNoADEvent(0, 1);
                UniversalNetUtil.decodeGet(ShareUtils.getString("adShowUrl"));
            }
            // Cancels any pending tick before starting a new one, so a repeated prepare does not
            // run two countdowns.
            handler.removeCallbacksAndMessages(null);
            tick();
        });
        videoView.setOnCompletionListener(mp -> reward());
        videoView.setOnErrorListener((mp, what, extra) -> {
            ListenerManager.getInstance().postNoADEvent(0, 5);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            ListenerManager.getInstance().postWebEvent(0, 0);
            tvClose.setVisibility(TextView.VISIBLE);
            return true;
        });
        videoView.setVideoPath(bean.getVideo_url());
        videoView.start();
    }

    private TextView label(String text, int gravity) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(24, 24, 24, 24);
        if (gravity != 0) {
            tv.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, gravity));
        }
        return tv;
    }

    /** 倒计时 play_seconds 秒，到点即发奖励 */
    private void tick() {
        if (rewarded) {
            return;
        }
        tvTime.setText(secondsLeft + "s");
        // Example: play_seconds 3 shows 3s, 2s, 1s and 0s one second apart, and the reward is
        // given at the 0s step, about three seconds after prepare.
        if (secondsLeft <= 0) {
            reward();
            return;
        }
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    private void reward() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        tvTime.setText("");
        tvClose.setVisibility(TextView.VISIBLE);
        ListenerManager.getInstance().postNoADEvent(0, 2);
        ListenerManager.getInstance().postNoADEvent(0, 3);
        ListenerManager.getInstance().postWebEvent(0, 3);
    }

    private void onAdClick() {
        ListenerManager.getInstance().postNoADEvent(0, 6);
        String clickUrl = ShareUtils.getString("adUrl");
        if (!TextUtils.isEmpty(clickUrl)) {
            // Appends time with ? or & depending on whether the URL already has a query, so each
            // click request gets a distinct URL.
            UniversalNetUtil.get(clickUrl + (clickUrl.contains("?") ? "&" : "?") + "time=" + System.currentTimeMillis());
        }
        if (!TextUtils.isEmpty(bean.getAd_url())) {
            ADManager.getInstance().toH5Activity(this, bean.getAd_url());
        }
    }

    @Override
    public void onBackPressed() {
        // While the countdown runs and close is hidden, back does nothing.
        if (rewarded || tvClose.getVisibility() == TextView.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Dropping pending ticks pauses the countdown; only the prepare listener starts tick
        // again.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Close events are sent only for a page that had a valid video, matching the check in
        // onCreate.
        if (bean != null && !TextUtils.isEmpty(bean.getVideo_url())) {
            ListenerManager.getInstance().postNoADEvent(0, 4);
            ListenerManager.getInstance().postWebEvent(0, 1);
        }
        super.onDestroy();
    }
}
