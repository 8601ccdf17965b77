package com.zendera.orchard.ui.splash;

import static com.zendera.orchard.GameScreens.row;
import static com.zendera.orchard.ui.splash.StartJobsTest.await;
import static com.zendera.orchard.ui.splash.StartJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.sspsdk.ads.BasicAd;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.orchard.R;
import com.zendera.orchard.StandInServers;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.LoginWxActivity;
import com.zendera.orchard.login.ui.login.vo.UserVo;
import com.zendera.orchard.ui.task.timerweb.TimerTaskWebActivity;
import com.zendera.orchard.ui.web.JsBridgeTest;
import com.zendera.orchard.ui.web.JsTaskInterface;
import com.zendera.orchard.view.dialog.HighWaterDialog;
import com.zendera.orchard.view.dialog.NewUserDialog;
import com.zendera.orchard.view.dialog.WaterDayDialog;
import com.zendera.orchard.view.reward.NormalRewardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.GameRoutes;
import stubserver.StartApiServer;

/** The game screen's water and new-user dialogs, opened the way its page opens them (the "android" bridge). */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private ActivityController<GameActivity> screen;
    private GameActivity game;
    private JsTaskInterface bridge;

    /** A logged-in user on the game screen, its page bound to the bridge. */
    @Before
    public void setUp() throws Exception {
        screen = JsBridgeTest.openGame();
        game = screen.get();
        bridge = JsBridgeTest.bridge(game);
        // The screen ignores dialog calls in its first second (by the real clock).
        Thread.sleep(1000);
    }

    /** The screen leaves the (static) bus as it does when closed. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> List<T> allShown(Class<T> type) {
        return (List<T>) ShadowDialog.getShownDialogs().stream().filter(type::isInstance).collect(Collectors.toList());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opening the daily water dialog signs the day in: the server's list marks today, its reward shows with the native
     * ad, the page refreshes.
     */
    @Test
    public void dailyWaterSignInShowsTodaysReward() throws Exception {
        StandInServers.ssp.weights.put("stub_native", "[{\"code\":\"ssp__yb__\",\"platform\":4,\"id\":\"\",\"type\":4}]");
        BasicAd.isOpenAdConfig = false;
        BasicAd.internalTime = 0;
        await(() -> !AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getGY_NATIVE_AD()).isEmpty());
        bridge.openSignWater();
        NormalRewardDialog reward = JsBridgeTest.shown(NormalRewardDialog.class);
        assertNotNull(sent("/guoyuan/daily/task/list"));
        assertEquals("+20g", text(reward.getWindow().getDecorView(), R.id.overlay_title));
        await(() -> ((ViewGroup) reward.findViewById(R.id.fl_ad)).getChildCount() > 0);
        WaterDayDialog water = JsBridgeTest.shown(WaterDayDialog.class);
        RecyclerView signs = water.findViewById(R.id.rv_sign);
        assertEquals(7, signs.getAdapter().getItemCount());
        assertEquals("已领取", text(row(signs, 1), R.id.tv_water));
        assertEquals("30g", text(row(signs, 2), R.id.tv_water));
        await(() -> "javascript:updateH5Info()".equals(shadowOf(JsBridgeTest.page(game)).getLastLoadedUrl()));
    }

    /** A finished water task is claimed from its row: the dialog closes, the server gets the task, its reward shows. */
    @Test
    public void waterTaskIsClaimedFromItsRow() throws Exception {
        bridge.openSignWater();
        WaterDayDialog water = JsBridgeTest.shown(WaterDayDialog.class);
        RecyclerView tasks = water.findViewById(R.id.rv_tasks);
        await(() -> tasks.getAdapter().getItemCount() == 2 && allShown(NormalRewardDialog.class).size() == 1);
        View task = row(tasks, 0);
        assertEquals("10/10", text(task, R.id.water_task_pro_text));
        task.findViewById(R.id.iv_task_btn).performClick();
        assertFalse(water.isShowing());
        await(() -> allShown(NormalRewardDialog.class).size() == 2);
        assertEquals("31", sent("/guoyuan/daily/receive/reward").get("taskId"));
    }

    /** The high-water dialog lists the tasks: a web task opens its timed page, a finished one is claimed. */
    @Test
    public void highWaterTasksOpenOrClaim() throws Exception {
        bridge.openHighWater();
        HighWaterDialog high = JsBridgeTest.shown(HighWaterDialog.class);
        RecyclerView tasks = high.findViewById(R.id.rv_tasks);
        await(() -> tasks.getAdapter().getItemCount() == 2);
        assertEquals("阅读文章", text(row(tasks, 0), R.id.water_task_title));

        row(tasks, 0).findViewById(R.id.iv_task_btn).performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(TimerTaskWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("21", page.getStringExtra("taskId"));

        row(tasks, 1).findViewById(R.id.iv_task_btn).performClick();
        assertFalse(high.isShowing());
        NormalRewardDialog reward = JsBridgeTest.shown(NormalRewardDialog.class);
        assertEquals("+50g", text(reward.getWindow().getDecorView(), R.id.overlay_title));
        assertEquals("22", sent("/guoyuan/task/getTaskReward").get("taskId"));
    }

    /** The new-user dialog shows the user's ad image; a guest who taps it goes to the WeChat login. */
    @Test
    public void newUserDialogShowsItsAdAndSendsAGuestToLogin() throws Exception {
        UserVo guest = new UserVo();
        guest.user_id = 10001;
        guest.defaultImage = GameRoutes.IMAGE;
        UserManager.INSTANCE.saveUserInfo(guest);
        NewUserDialog dialog = new NewUserDialog(game);
        dialog.show();
        ImageView ad = dialog.findViewById(R.id.iv_newUser);
        await(() -> ad.getDrawable() != null);
        ad.performClick();
        assertFalse(dialog.isShowing());
        StartJobsTest.started(LoginWxActivity.class);
    }
}
