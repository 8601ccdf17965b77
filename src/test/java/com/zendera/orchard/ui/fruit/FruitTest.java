/*
 * Drives the fruit-exchange screen against StartApiServer's game routes: the apple count and
 * exchange list, a direct exchange paid as a red packet, an exchange with a fee offered through
 * ExChangeDialog, the address form's checks, the records dialog, the player show screen and the
 * first-visit hand guide. setUp writes static fields on StartApiServer.game and a shared
 * preference before each test, so every test starts from the same answers; a test that needs
 * another answer overwrites the field before opening the screen. open() builds and sets up the
 * activity and returns once the fruit info has filled its adapter, and the dialog checks go
 * through latest() because each step's dialog appears only after a server reply.
 */
package com.zendera.orchard.ui.fruit;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static com.zendera.orchard.GameScreens.count;
import static com.zendera.orchard.GameScreens.last;
import static com.zendera.orchard.GameScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.orchard.R;
import com.zendera.orchard.login.ui.signin.HongbaoRewardDialog;
import com.zendera.orchard.ui.splash.StartJobsTest;
import com.zendera.orchard.view.dialog.AddressDialog;
import com.zendera.orchard.view.dialog.ExChangeDialog;
import com.zendera.orchard.view.dialog.FruitRecordDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubserver.StartApiServer;

@RunWith(RobolectricTestRunner.class)
public class FruitTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the first visit's hand guide is over (it replays without end, which keeps Robolectric's looper busy)
        MultiChannelSharedUtil.setParam(app, "FruitActivity_Open", false);
        // A type 1 answer makes a tap pay at once as a red packet of 0.3;
        // exchangeWithAFeeWithdrawsTheLowerAmount swaps in type 2 to get the fee dialog instead.
        StartApiServer.game.exchange = "{\"type\":1,\"rmb\":\"0.3\"}";
        // The address route answers with the JSON literal null.
        StartApiServer.game.address = "null";
    }

    /** Opened as the game page's goFruitExChange opens it; waits for the fruit info. */
    private ActivityController<FruitActivity> open() throws Exception {
        // setup() runs create, start and resume; the controller is returned so a caller can still
        // drive the lifecycle.
        ActivityController<FruitActivity> screen = Robolectric.buildActivity(FruitActivity.class,
                new Intent(app, FruitActivity.class)).setup();
        // The adapter is set only after the fruit info arrives, so views read before this wait may
        // still be empty.
        await(() -> screen.get().getFruitAdapter() != null);
        return screen;
    }

    /**
     * The last dialog Robolectric saw created, whether or not it is still showing, so callers
     * check its type or isShowing.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The apples and the exchange items show; tapping an item exchanges it, paid at once as a red packet. */
    @Test
    public void fruitInfoAndExchange() throws Exception {
        FruitActivity activity = open().get();
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_apple_num)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The server lists two exchange items; row 0 is the one the taps below use.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("5日打卡红包", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("0.3元", ((TextView) first.findViewById(R.id.tv_out_cash)).getText().toString());
        // The hand is hidden because setUp marked the first visit as done.
        assertEquals(View.GONE, first.findViewById(R.id.iv_hand).getVisibility());

        // Counting init requests before the tap lets the last wait tell a reload after the
        // exchange from the first load: with loads at 1 it waits for a second request.
        int loads = count("/guoyuan/fruit/exchange/init");
        first.findViewById(R.id.iv_exchange_btn).performClick();
        await(() -> latest() instanceof HongbaoRewardDialog);
        assertEquals("1", last("/guoyuan/fruit/click/exchange").get("taskId"));
        assertEquals("0.3元", ((TextView) latest().findViewById(R.id.tv_money)).getText().toString());
        await(() -> count("/guoyuan/fruit/exchange/init") > loads);
    }

    /** An exchange short of invited friends offers the withdrawal with the fee, which pays the lower amount. */
    @Test
    public void exchangeWithAFeeWithdrawsTheLowerAmount() throws Exception {
        // With type 2 and rate 10 the fee is 10 percent, so the 0.3 exchange pays realityRmb 0.27
        // (0.3 less 0.03); friendNum is the count of friends the dialog names.
        StartApiServer.game.exchange = "{\"type\":2,\"rmb\":\"0.3\",\"realityRmb\":\"0.27\",\"friendNum\":2,\"rate\":10}";
        FruitActivity activity = open().get();
        row(activity.findViewById(R.id.recyclerview), 0).findViewById(R.id.iv_exchange_btn).performClick();
        await(() -> latest() instanceof ExChangeDialog);
        Dialog offer = latest();
        assertEquals("将会扣除10%手续费", ((TextView) offer.findViewById(R.id.tv_friend_rate)).getText().toString());
        // The withdraw button closes the offer at once, then the continue/withdraw request and its
        // red packet follow.
        offer.findViewById(R.id.ll_tixian).performClick();
        assertFalse(offer.isShowing());
        await(() -> latest() instanceof HongbaoRewardDialog);
        assertEquals("0.27元", ((TextView) latest().findViewById(R.id.tv_money)).getText().toString());
        assertEquals("1", last("/guoyuan/fruit/continue/withdraw").get("taskId"));
    }

    /** The address form stops at an empty field; filled in, it is saved. */
    @Test
    public void addressEntryIsSavedOnlyWhenEveryFieldIsFilled() throws Exception {
        FruitActivity activity = open().get();
        activity.findViewById(R.id.iv_address).performClick();
        await(() -> latest() instanceof AddressDialog);
        Dialog form = latest();
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_province)).setText("浙江");
        ((EditText) form.findViewById(R.id.et_city)).setText("杭州");
        ((EditText) form.findViewById(R.id.et_county)).setText("西湖区");
        // Five fields are filled and the detail address is empty, so the save is refused with a
        // toast and the form stays open.
        form.findViewById(R.id.iv_post_address).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) form.findViewById(R.id.et_detail)).setText("文一路1号");
        form.findViewById(R.id.iv_post_address).performClick();
        // With all six fields filled the form closes at once; the update request goes out
        // asynchronously, hence the wait before reading it.
        assertFalse(form.isShowing());
        await(() -> last("/guoyuan/fruit/update/address") != null);
        Map<String, String> sent = last("/guoyuan/fruit/update/address");
        assertEquals("王五", sent.get("name"));
        assertEquals("文一路1号", sent.get("detail"));
    }

    /** The record button opens the exchange records the server lists. */
    @Test
    public void recordsOpenFromTheScreen() throws Exception {
        FruitActivity activity = open().get();
        activity.findViewById(R.id.iv_ex_record).performClick();
        await(() -> latest() instanceof FruitRecordDialog);
        assertTrue(latest().isShowing());
        // The empty-state layout is hidden, which means the server's record list was not empty.
        assertEquals(View.GONE, latest().findViewById(R.id.rl_empty).getVisibility());
    }

    /** The player show opens from the screen and lists the players' posts. */
    @Test
    public void playerShowListsThePosts() throws Exception {
        FruitActivity activity = open().get();
        activity.findViewById(R.id.play_show).performClick();
        // Robolectric records the started intent but does not launch the activity, so the test
        // builds PlayerShowActivity from that intent itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerShowActivity.class.getName(), next.getComponent().getClassName());
        PlayerShowActivity show = Robolectric.buildActivity(PlayerShowActivity.class, next).setup().get();
        RecyclerView list = show.findViewById(R.id.recycler_show);
        // The adapter is set after the posts arrive; the server lists two.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("果农小王", ((TextView) row(list, 0).findViewById(R.id.tv_user_name)).getText().toString());
    }

    /**
     * The first visit's hand guide points at the first item and replays (the looper runs by time, as the animation
     * never ends); a tap on the hand exchanges that item. The next visit has no guide.
     */
    @Test
    public void handGuideOnTheFirstVisit() throws Exception {
        // Overrides setUp's value so this visit counts as the first one and shows the guide.
        MultiChannelSharedUtil.setParam(app, "FruitActivity_Open", true);
        // animation frames come only as the clock moves (idle() would run the guide's frames for ever)
        ShadowChoreographer.setPaused(true);
        ActivityController<FruitActivity> screen = Robolectric.buildActivity(FruitActivity.class,
                new Intent(app, FruitActivity.class)).setup();
        StartJobsTest.await(() -> screen.get().getFruitAdapter() != null);
        RecyclerView list = screen.get().findViewById(R.id.recyclerview);
        // The hand view is kept so its scale can be sampled after time passes and again after the
        // screen is destroyed.
        View hand = row(list, 0).findViewById(R.id.iv_hand);
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.hand_light).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_hand).getVisibility());
        // long after one round (1.1 s) the hand still moves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Twenty steps of 60 ms cover 1.2 s, more than one 1.1 s round, so a running animation
        // yields at least two distinct scale values and a stopped one yields one.
        Set<Float> sizes = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            sizes.add(hand.getScaleX());
        }
        assertTrue(sizes.size() > 1);

        // Tapping the hand sends the same exchange request as the item's button, with taskId 1.
        hand.performClick();
        StartJobsTest.await(() -> latest() instanceof HongbaoRewardDialog);
        assertEquals("1", last("/guoyuan/fruit/click/exchange").get("taskId"));
        // Destroying the screen must cancel the guide animation; the scale read next is compared
        // with the value after another 500 ms.
        screen.pause().stop().destroy();
        float stopped = hand.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A zero delta demands the exact same float, so any frame that still ran would fail the
        // check.
        assertEquals("the guide stops with its screen", stopped, hand.getScaleX(), 0f);
        // Nothing between the two visits resets FruitActivity_Open, so the missing hand shows that
        // the first visit cleared the flag.
        FruitActivity next = Robolectric.buildActivity(FruitActivity.class, new Intent(app, FruitActivity.class)).setup().get();
        StartJobsTest.await(() -> next.getFruitAdapter() != null);
        assertEquals(View.GONE, row(next.findViewById(R.id.recyclerview), 0).findViewById(R.id.iv_hand).getVisibility());
    }
}
