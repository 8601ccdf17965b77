/*
 * Checks the task list screen against the stub game server: loading, claiming a reward, a timed
 * reading task and pull to refresh. Each test opens the screen through the app's jump link and
 * waits until the stub's two tasks are listed. It then works on rows found with row and reads
 * requests back with count and last. Tests that change the stub's static taskList or taskListCode
 * restore them in finally.
 */
package com.zendera.orchard.ui.task;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static com.zendera.orchard.GameScreens.count;
import static com.zendera.orchard.GameScreens.last;
import static com.zendera.orchard.GameScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendera.orchard.R;
import com.zendera.orchard.jump.FunJumpUtils;
import com.zendera.orchard.ui.splash.StartJobsTest;
import com.zendera.orchard.ui.task.timerweb.TimerTaskWebActivity;
import com.zendera.orchard.ui.task.timerweb.dialog.TaskRetainDialog;
import com.zendera.orchard.view.reward.NormalRewardDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StartApiServer;


@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    /** Opened through the app's jump link orchard://task_list; waits for the list. */
    private ActivityController<TaskListActivity> start() throws Exception {
        // The intent comes from the jump link, not from an explicit class, so the link mapping is
        // part of each test.
        Intent intent = FunJumpUtils.Companion.getTargetIntent(RuntimeEnvironment.getApplication(), "orchard://task_list?Login=1", null);
        ActivityController<TaskListActivity> screen = Robolectric.buildActivity(TaskListActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.task_recycler_view);
        // 2 is the size of the stub's default list; a test that changes the answer must do so
        // after start returns.
        await(() -> list.getAdapter().getItemCount() == 2);
        return screen;
    }

    private TaskListActivity open() throws Exception {
        return start().get();
    }

    /**
     * The generic findViewById infers TextView from the return type; a view of another type throws
     * ClassCastException at the caller.
     */
    private static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    /** The notice and the tasks show. */
    @Test
    public void load() throws Exception {
        TaskListActivity activity = open();
        assertEquals("每日任务零点刷新", text(activity.getWindow().getDecorView(), R.id.tv_task_notice_msg).getText().toString());
        RecyclerView list = activity.findViewById(R.id.task_recycler_view);
        View first = row(list, 0);
        assertEquals("阅读文章", text(first, R.id.tv_task_type_name).getText().toString());
        assertEquals("去完成", text(first, R.id.tv_task_submit_text).getText().toString());
    }

    /** A finished task's button claims the reward, shown in the reward dialog. */
    @Test
    public void claimShowsTheReward() throws Exception {
        TaskListActivity activity = open();
        // Row 1 is the finished task in the stub's list, so its button claims a reward, while row
        // 0's button opens a page.
        text(row(activity.findViewById(R.id.task_recycler_view), 1), R.id.tv_task_submit_text).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof NormalRewardDialog);
        assertEquals("22", last("/guoyuan/task/getTaskReward").get("taskId"));
        assertEquals("+50g", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.overlay_title).getText().toString());
    }

    /** A reading task opens its timed page; leaving early is held back; the time read reports the task done. */
    @Test
    public void timedReadingTask() throws Exception {
        TaskListActivity activity = open();
        text(row(activity.findViewById(R.id.task_recycler_view), 0), R.id.tv_task_submit_text).performClick();
        // Robolectric records the started intent but does not start it, so the next screen is
        // built from it by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerTaskWebActivity.class.getName(), next.getComponent().getClassName());
        TimerTaskWebActivity page = Robolectric.buildActivity(TimerTaskWebActivity.class, next).setup().get();
        TextView countDown = page.findViewById(R.id.tv_count_down);
        assertEquals("阅读文章", text(page.getWindow().getDecorView(), R.id.tv_title).getText().toString());
        // The stub task's 2 s reading time is why exactly 2 s of looper clock are advanced below.
        assertEquals("阅读2秒可完成任务，已阅读0篇", countDown.getText().toString());

        page.findViewById(R.id.iv_back).performClick();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof TaskRetainDialog);
        // Confirming the retain dialog keeps the page open, because the reading time has not run
        // out.
        retain.findViewById(R.id.confirm).performClick();
        assertFalse(page.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The 2 s advance ends the countdown; await then waits for the status report to reach the
        // server.
        await(() -> count("/guoyuan/task/upTaskStatus") > 0);
        assertEquals("任务已完成，返回领取奖励", countDown.getText().toString());
        assertEquals("21", last("/guoyuan/task/upTaskStatus").get("taskId"));
        // Once the task is done, back closes the page without a retain dialog.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Pulling the list down fetches it again and shows the server's new answer. */
    @Test
    public void pullToRefreshShowsTheNewList() throws Exception {
        TaskListActivity activity = open();
        // Counted before the pull, so the assert can demand exactly one more load.
        int loads = count("/guoyuan/task/list");
        // Saved so finally can restore the two-task answer that the other tests wait for.
        String before = StartApiServer.game.taskList;
        StartApiServer.game.taskList = "{\"msg\":\"新任务已上架\",\"list\":[{\"id\":23,\"name\":\"观看视频\",\"type_name\":\"视频\","
                + "\"describe\":\"看视频30秒\",\"go_url\":\"action://look_video\",\"status\":1,\"type\":1,\"reward_type\":1,"
                + "\"gold\":80,\"money\":0,\"button_txt\":\"去观看\",\"finishTask\":{\"countDown\":30,\"readNum\":0}}]}";
        try {
            pull(activity);
            RecyclerView list = activity.findViewById(R.id.task_recycler_view);
            // The new answer has a single task, hence an item count of 1.
            StartJobsTest.await(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(loads + 1, count("/guoyuan/task/list"));
            assertEquals("新任务已上架", text(activity.getWindow().getDecorView(), R.id.tv_task_notice_msg).getText().toString());
            assertEquals("观看视频", text(row(list, 0), R.id.tv_task_type_name).getText().toString());
            assertEquals("去观看", text(row(list, 0), R.id.tv_task_submit_text).getText().toString());
        } finally {
            StartApiServer.game.taskList = before;
        }
    }

    /** Pulls the list down as the user does. */
    private static SmartRefreshLayout pull(TaskListActivity activity) {
        SmartRefreshLayout layout = activity.findViewById(R.id.task_smart_layout);
        long t = SystemClock.uptimeMillis();
        // A down at y=50, 34 moves from 60 to 1050 in 30 px steps, then an up: a 1000 px drag,
        // with event times t+y kept in order.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1050; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up comes at t+1100, after the last move at t+1050.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1050, 0));
        return layout;
    }

    /** A refresh the server refuses with an error code still takes the spinner down. */
    @Test
    public void refusedRefreshEndsTheSpinner() throws Exception {
        TaskListActivity activity = open();
        SmartRefreshLayout layout = activity.findViewById(R.id.task_smart_layout);
        int loads = count("/guoyuan/task/list");
        // 20001 makes the stub refuse the list with an error code; finally sets it back to 0, not
        // to a saved value.
        StartApiServer.game.taskListCode = 20001;
        try {
            pull(activity);
            // Waits first for the refused request itself, then for the layout to go back to
            // RefreshState.None.
            await(() -> count("/guoyuan/task/list") == loads + 1);
            await(() -> {
                // This lambda advances the looper another 100 ms on each check, on top of await's
                // own 50 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return layout.getState() == RefreshState.None;
            });
            // The two earlier rows remain, so the refused answer did not clear the list.
            assertEquals(2, ((RecyclerView) activity.findViewById(R.id.task_recycler_view)).getAdapter().getItemCount());
        } finally {
            StartApiServer.game.taskListCode = 0;
        }
    }
}
