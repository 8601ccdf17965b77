/*
 * Vertical layout that builds a hint TextView and a SeekBar in code and acts as the bar's own
 * change listener; only the release of the thumb is judged. The state kept across drags is the
 * miss counter, the current target (held as the secondary progress) and the start time set by
 * reset. Results go to a listener registered together with a type tag, which is echoed back in
 * every callback.
 */
package com.zendera.orchard.login.view.verify.image;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * Slider check: the light bar (the seek bar's secondary progress) marks a random target, and the
 * user drags the thumb to its end. Within 3% it passes; a miss resets the slider, and the third
 * miss reports onMaxFailed and draws a new target.
 */
public class Captcha extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * failCount returns to 0 each time this limit is reached, so the count runs per round of three
     * misses.
     */
    private static final int MAX_FAILED = 3;
    private final SeekBar seekBar;
    private final TextView hint;
    private CaptchaListener listener;
    /**
     * Caller's tag, returned unchanged so one listener can tell several captchas apart.
     */
    private int type;
    private int failCount;
    /**
     * Time of the last reset; onAccess reports the time from here to the passing release.
     */
    private long startTime;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hint = new TextView(context);
        hint.setText("向右拖动滑块，对准浅色条的末端");
        addView(hint);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Draws the first target and starts the clock before any listener is set.
        reset(true);
    }

    public void setCaptchaListener(CaptchaListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    /**
     * newTarget false keeps the current target after an ordinary miss; true draws a fresh one.
     */
    private void reset(boolean newTarget) {
        if (newTarget) {
            // The target falls between 30 and 89 on the default 0 to 100 scale, because
            // nextInt(60) gives 0 to 59. This keeps it away from both ends of the bar.
            seekBar.setSecondaryProgress(30 + new Random().nextInt(60));
        }
        seekBar.setProgress(0);
        // elapsedRealtime is unaffected by wall-clock changes, so the measured duration stays
        // correct.
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The pass window is ±3 progress units. With a target of 57, any release from 54 to 60
        // passes.
        if (Math.abs(bar.getProgress() - bar.getSecondaryProgress()) <= 3) {
            hint.setText("验证通过");
            // The listener is optional; every callback is skipped while none is set.
            if (listener != null) {
                listener.onAccess(SystemClock.elapsedRealtime() - startTime, type);
            }
            return;
        }
        failCount++;
        // With MAX_FAILED at 3, the first and second misses call onFailed with 1 and 2. The third
        // calls onMaxFailed, clears the count and draws a new target.
        if (failCount >= MAX_FAILED) {
            failCount = 0;
            hint.setText("失败次数过多，请重新验证");
            if (listener != null) {
                listener.onMaxFailed(type);
            }
            reset(true);
        } else {
            hint.setText("验证失败，请重试");
            if (listener != null) {
                listener.onFailed(failCount, type);
            }
            reset(false);
        }
    }

    /**
     * Moves of the thumb are not judged; only the release counts.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /**
     * Each callback returns a String, which this class ignores.
     */
    public interface CaptchaListener {
        String onAccess(long time, int type);

        String onFailed(int failCount, int type);

        String onMaxFailed(int type);
    }
}
