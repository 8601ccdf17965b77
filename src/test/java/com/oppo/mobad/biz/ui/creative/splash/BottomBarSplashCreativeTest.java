/*
 * Drives BottomBarSplashCreative directly, without the full splash. show() runs the build steps in
 * order with initCreative emptied, then binds data. The callback logs dismiss, click (with its
 * coordinates) and skip as strings. Robolectric's main looper is paused, so tick advances the
 * clock and runs only the countdown and delayed tasks that fall due.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.utils.ClickReporter;
import com.oppo.mobad.biz.ui.widget.splash.SplashCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomBarSplashCreativeTest {
    private final List<String> calls = new ArrayList<>();
    private final SplashCallback callback = new SplashCallback() {
        @Override
        public void onDismiss(AdItemData data) {
            calls.add("dismiss");
        }

        @Override
        public void onAdClick(View view, int[] clickPoints, AdItemData data, ClickReporter reporter) {
            calls.add("click " + clickPoints[0] + "," + clickPoints[1]);
        }

        @Override
        public void onSkipClick(View view, int[] clickPoints, AdItemData data) {
            calls.add("skip");
        }
    };

    /** The creative as an OPPO splash builds it: content at the bottom, countdown, mark and action bar. */
    private BottomBarSplashCreative show(AdItemData data, View content) {
        // initCreative is overridden to do nothing, so the calls below alone decide which views
        // exist and in what order they are added.
        BottomBarSplashCreative creative = new BottomBarSplashCreative(content.getContext(), callback, content) {
            @Override
            protected void initCreative() {
            }
        };
        creative.addContentView();
        creative.addCountdownView(data);
        creative.addTopLeftView(data);
        creative.addBottomBar();
        creative.setBottomBarText(data);
        creative.bindTouchAndClickWithReport(content, data, new ClickReporter() {
        });
        creative.bindData(data);
        // Runs tasks already posted so the first countdown text is set before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return creative;
    }

    private static void tick(int seconds) {
        // Moves the main looper's clock forward and runs every task that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countdownTicksEverySecondAndDismissesAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With 3000 in AdItemData, the countdown starts at 3. Two ticks take it to 1, and one more
        // second reaches zero and dismisses.
        BottomBarSplashCreative creative = show(new AdItemData(3000, true), new View(activity));

        assertEquals("跳过 3", creative.countdownView.getText().toString());
        assertEquals("点击查看详情", creative.bottomBarText.getText().toString());
        // The countdown is placed inside contentLayout rather than on top of it.
        assertTrue(creative.contentLayout.indexOfChild(creative.countdownView) >= 0);
        tick(2);
        assertEquals("跳过 1", creative.countdownView.getText().toString());
        assertTrue(calls.isEmpty());
        tick(1);
        assertEquals(List.of("dismiss"), calls);
    }

    @Test
    public void skipEndsTheCountdownAndClickDismissesHalfASecondLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBarSplashCreative skipped = show(new AdItemData(5000, true), new View(activity));
        // Skipping reports only skip: even 10 s later no dismiss follows, so the countdown is
        // stopped.
        skipped.countdownView.performClick();
        tick(10);
        assertEquals(List.of("skip"), calls);

        calls.clear();
        View content = new View(activity);
        BottomBarSplashCreative clicked = show(new AdItemData(5000, false), content);
        long now = SystemClock.uptimeMillis();
        // The down event at (12,34) records the touch point that the following click reports.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 34, 0));
        content.performClick();
        assertEquals(List.of("click 12,34"), calls);
        // The dismiss comes half a second after the click, so a single one-second tick is enough.
        tick(1);
        assertEquals(List.of("click 12,34", "dismiss"), calls);
        // clickPoints holds four values; only the down event was sent, so the last two stay 0.
        assertArrayEquals(new int[] {12, 34, 0, 0}, clicked.clickPoints);
        // After dismissal, pressing skip and letting the countdown run adds nothing, so the log
        // keeps its two entries.
        clicked.countdownView.performClick();
        tick(10);
        assertEquals(2, calls.size());
    }
}
