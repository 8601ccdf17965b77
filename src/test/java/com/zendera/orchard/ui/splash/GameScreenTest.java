package com.zendera.orchard.ui.splash;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static com.zendera.orchard.GameScreens.last;
import static com.zendera.orchard.GameScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendera.module_base.utils.DateUtils;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.orchard.R;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.LoginWxActivity;
import com.zendera.orchard.login.ui.login.vo.UserVo;
import com.zendera.orchard.ui.task.timerweb.TimerTaskWebActivity;
import com.zendera.orchard.view.dialog.HighWaterDialog;
import com.zendera.orchard.view.dialog.NewUserDialog;
import com.zendera.orchard.view.dialog.RankRewardDialog;
import com.zendera.orchard.view.dialog.WaterDayDialog;
import com.zendera.orchard.view.reward.NormalRewardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The game screen's own dialogs, opened the way the game page (JsTaskInterface) and the screen open them. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private static ActivityController<GameActivity> start() throws Exception {
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof RankRewardDialog);
        // the screen opens no dialog within its first second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    /** Opening the game asks for yesterday's rank reward and shows it. */
    @Test
    public void rankRewardShowsOnStart() throws Exception {
        start();
        assertEquals("1.5", text(latest(), R.id.iv_rmb));
    }

    /** The daily water sign-in pays today's sign reward; a finished water task is claimed from its row. */
    @Test
    public void dailyWaterSignInAndWaterTasks() throws Exception {
        GameActivity game = start().get();
        game.openWaterSignDialog();
        await(() -> latest() instanceof NormalRewardDialog);
        assertEquals("+20g", text(latest(), R.id.overlay_title));
        WaterDayDialog water = (WaterDayDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof WaterDayDialog).findFirst().get();
        RecyclerView signs = water.findViewById(R.id.rv_sign);
        assertEquals(7, signs.getAdapter().getItemCount());
        assertEquals("30g", ((TextView) row(signs, 2).findViewById(R.id.tv_water)).getText().toString());

        View task = row(water.findViewById(R.id.rv_tasks), 0);
        assertEquals("10/10", ((TextView) task.findViewById(R.id.water_task_pro_text)).getText().toString());
        Dialog signReward = latest();
        task.findViewById(R.id.iv_task_btn).performClick();
        assertFalse(water.isShowing());
        await(() -> latest() != signReward && latest() instanceof NormalRewardDialog);
        assertEquals("31", last("/guoyuan/daily/receive/reward").get("taskId"));
    }

    /** The high-water dialog lists the tasks: a web task opens its timed page, a finished one is claimed. */
    @Test
    public void highWaterTasks() throws Exception {
        GameActivity game = start().get();
        game.openHighWaterDialog();
        await(() -> latest() instanceof HighWaterDialog);
        HighWaterDialog high = (HighWaterDialog) latest();
        RecyclerView tasks = high.findViewById(R.id.rv_tasks);
        await(() -> tasks.getAdapter().getItemCount() == 2);

        row(tasks, 0).findViewById(R.id.iv_task_btn).performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(TimerTaskWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("21", page.getStringExtra("taskId"));

        row(tasks, 1).findViewById(R.id.iv_task_btn).performClick();
        assertFalse(high.isShowing());
        await(() -> latest() instanceof NormalRewardDialog);
        assertEquals("+50g", text(latest(), R.id.overlay_title));
        assertEquals("22", last("/guoyuan/task/getTaskReward").get("taskId"));
    }

    /** Back after a while away, the loaded game page offers the offline reward. */
    @Test
    public void offlineRewardOnReturn() throws Exception {
        ActivityController<GameActivity> first = start();
        first.pause().stop();
        String today = DateUtils.formatNow("yyyyMMdd");
        assertTrue((Boolean) MultiChannelSharedUtil.getParam(RuntimeEnvironment.getApplication(), "ComeBackDialogCompareKeyName" + today, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        first.destroy();
        GameActivity game = start().get();
        game.onHtmlLoadFinished();
        await(() -> latest() instanceof NormalRewardDialog);
        assertEquals("+100g", text(latest(), R.id.overlay_title));
        assertEquals("1", last("/gameTimer/getOffLinerReward").get("type"));
    }

    /** The new-user dialog sends a guest who taps it to the WeChat login. */
    @Test
    public void newUserDialogSendsAGuestToLogin() {
        UserManager.INSTANCE.saveUserInfo(new UserVo());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserDialog dialog = new NewUserDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.iv_newUser).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginWxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
