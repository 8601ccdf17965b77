/*
 * Opens the clock-in screen against the stub API, waits until its adapter exists, and checks what
 * the screen builds from the server's answer: the days clocked, today's watering progress and the
 * first reward row. Tapping that row sends the red-packet click request and shows
 * HongbaoRewardDialog with the amount. A second test opens ClockRuleDialog from the rule button
 * and closes it. Every expected text here is fixed by the stub server's answers, so changing those
 * answers changes these assertions.
 */
package com.zendera.orchard.ui.clock;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static com.zendera.orchard.GameScreens.last;
import static com.zendera.orchard.GameScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendera.orchard.R;
import com.zendera.orchard.login.ui.signin.HongbaoRewardDialog;
import com.zendera.orchard.view.dialog.ClockRuleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    /** Opened as the game page's goClock opens it; waits for the clock-in list. */
    private ClockInActivity open() throws Exception {
        ClockInActivity activity = Robolectric.buildActivity(ClockInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClockInActivity.class)).setup().get();
        // The adapter is set only once the list answer has arrived; without this wait the text
        // checks below could read the layout before it is filled.
        await(() -> activity.getClockAdapter() != null);
        return activity;
    }

    /** The list shows the days clocked and today's progress; tapping a reward clocks in and shows the red packet. */
    @Test
    public void listAndClockIn() throws Exception {
        ClockInActivity activity = open();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_clock_days)).getText().toString());
        assertEquals("今日打卡进度：1/3次浇水",
                ((TextView) activity.findViewById(R.id.tv_clock_progress)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // Row 0 is the five-day streak reward; its progress 2/5 matches the 2 days shown in the
        // header.
        View first = row(activity.findViewById(R.id.rv_clock), 0);
        assertEquals("连续打卡5天", ((TextView) first.findViewById(R.id.clock_title)).getText().toString());
        assertEquals("2/5", ((TextView) first.findViewById(R.id.tv_progress)).getText().toString());

        first.performClick();
        // The dialog appears only after the click request is answered, so the test waits for it
        // instead of asserting right after the tap.
        await(() -> ShadowDialog.getLatestDialog() instanceof HongbaoRewardDialog);
        // last returns the fields of the most recent request to the path; the row's click sends
        // taskId 11.
        assertEquals("11", last("/guoyuan/redpacket/click/redpacket").get("taskId"));
        assertEquals("0.3元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
    }

    /** The rule button names the day's watering count; the close button closes the rules. */
    @Test
    public void rules() throws Exception {
        ClockInActivity activity = open();
        activity.findViewById(R.id.iv_clock_rule).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof ClockRuleDialog);
        // Only the start of the rule text is checked, which holds the daily count of three
        // waterings that the progress line also uses.
        assertTrue(((TextView) rules.findViewById(R.id.tv_rule)).getText().toString().startsWith("1.每日浇水3次即为打卡;"));
        rules.findViewById(R.id.iv_close).performClick();
        // The close button dismisses the dialog, so isShowing is false at once, with no looper
        // run.
        assertFalse(rules.isShowing());
    }
}
