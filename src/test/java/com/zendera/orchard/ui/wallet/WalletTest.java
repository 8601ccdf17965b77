/*
 * Robolectric tests that drive the wallet from opening to withdrawal, binding, the result screen
 * and the withdrawal list, against the app server routes held in StartApiServer.wallet. Before
 * each test the routes are replaced with fresh answers and a user is logged in through LoginModel,
 * so every screen sees a logged-in user and the server's request log starts empty. Tests that need
 * another answer edit the route fields (walletInfo JSON, withdrawStatus, canWithdraw) before
 * openWallet, because the wallet loads its data while it is set up. The screens answer on the main
 * looper, so waitFor pumps it while polling, and sent reads back what the app actually sent.
 */
package com.zendera.orchard.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.module_base.view.CustomTitleView;
import com.zendera.orchard.R;
import com.zendera.orchard.StandInServers;
import com.zendera.orchard.jump.FunJumpUtils;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.LoginModel;
import com.zendera.orchard.ui.wallet.view.EvaluationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubserver.AppApiServer;
import stubserver.SspAdServer;
import stubserver.StartApiServer;
import stubserver.StubServer;
import stubserver.WalletRoutes;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Fresh stand-in answers, no requests kept, and the WeChat user logged in through the server as the login screen does. */
    @Before
    public void logIn() {
        // A new WalletRoutes undoes any field a previous test changed, so each test starts from
        // the same answers.
        StartApiServer.wallet = new WalletRoutes(StartApiServer.get().server);
        // Emptied so that sent() and its null checks only see requests made by this test.
        StartApiServer.get().server.received.clear();
        UserManager.INSTANCE.clearUserInfo();
        LoginModel login = new LoginModel();
        // The empty map still goes to the server's login route; the answer arrives later on the
        // LiveData, hence the wait below.
        login.loginByWx(new HashMap<>());
        waitFor(() -> login.getLoginWxLiveData().getValue() != null);
        // Saved so later screens and the final idcard check read this logged-in user.
        UserManager.INSTANCE.saveUserInfo(login.getLoginWxLiveData().getValue());
    }

    /**
     * Checks the condition before each round, so an already true condition returns at once;
     * otherwise it sleeps 10 ms, idles the main looper and checks again, failing with "timed out"
     * after 10 seconds. The interrupt is rethrown unchecked so callers need no throws clause.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Runs everything posted to the main looper, which is where network answers and
            // LiveData updates are delivered; without it the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The params of the last request the app server received on path, or null. */
    public static java.util.Map<String, String> sent(String path) {
        // Keeps the last match rather than the first, so a path requested several times, such as
        // the status poll, gives its latest params; null means the path was never requested.
        StubServer.Request last = null;
        for (StubServer.Request r : StartApiServer.get().server.received) {
            if (r.path.equals(path)) {
                last = r;
            }
        }
        return last == null ? null : AppApiServer.params(last);
    }

    /** Row i of a list, laid out first if the list has not been yet. */
    public static View row(RecyclerView list, int i) {
        // No children means the list was never laid out; measuring and laying it out in a 600 by
        // 1200 box makes the adapter bind its first rows, and this happens only once per list.
        if (list.getChildCount() == 0) {
            list.measure(0, 0);
            list.layout(0, 0, 600, 1200);
        }
        return list.getChildAt(i);
    }

    /**
     * Casts to TextView, so the id must name a TextView in parent.
     */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through the decor view, dialogs excluded.
     */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The wallet as the game page's orchard://wallet_forward link opens it, loaded from the server. */
    private Activity openWallet() {
        // A bare Activity launches the link the way the game page does; Robolectric records the
        // started intent instead of opening the screen.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FunJumpUtils.Companion.jumpActivity(game, "orchard://wallet_forward?Login=1");
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Proves the link with Login=1 resolves to the wallet screen for a logged-in user.
        assertEquals(WalletForwardActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so its extras reach the wallet.
        Activity wallet = Robolectric.buildActivity(WalletForwardActivity.class, intent).setup().get();
        // The grid gets its adapter only once the wallet data has come back from the server.
        waitFor(() -> ((GridView) wallet.findViewById(R.id.forward_gridview)).getAdapter() != null);
        return wallet;
    }

    /** The balance and tiers show; the first tier is chosen, a tier above the balance is refused on submit. */
    @Test
    public void walletShowsTheBalanceAndChoosingAnAmountAboveItIsRefused() {
        Activity wallet = openWallet();
        assertEquals("≈3.00元", text(wallet, R.id.forward_money));
        assertEquals("已绑定", text(wallet, R.id.get_forward_wechat_bind));
        assertEquals("立即提现", text(wallet, R.id.get_forward_submit));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.get_forward_rules_ly).getVisibility());
        assertEquals("每天可提一次", text(wallet, R.id.get_forward_money_tips));

        GridView grid = wallet.findViewById(R.id.forward_gridview);
        // Position 1 is the second tier; choosing it hides the rules area that the first tier
        // showed.
        grid.performItemClick(null, 1, 1);
        assertEquals(View.GONE, wallet.findViewById(R.id.get_forward_rules_ly).getVisibility());
        wallet.findViewById(R.id.ll_forward_submit).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // No count check reached the server, so the refusal happened on the device.
        assertEquals(null, sent("/home/data/v1/user/withdraw/count"));
    }

    /** A tier without a remark asks for no task, so its withdrawal goes on to the server's check. */
    @Test
    public void aTierWithoutARemarkCanBeWithdrawn() {
        // String.replace removes every occurrence of the remark field from the wallet JSON before
        // the wallet loads it.
        StartApiServer.wallet.walletInfo = StartApiServer.wallet.walletInfo.replace("\"remark\":\"每天可提一次\",", "");
        Activity wallet = openWallet();
        assertEquals(View.GONE, wallet.findViewById(R.id.get_forward_rules_ly).getVisibility());
        wallet.findViewById(R.id.ll_forward_submit).performClick();
        waitFor(() -> sent("/home/data/v1/user/withdraw/count") != null);
        // 0.3 is the amount of the first tier, which is chosen by default.
        assertEquals("0.3", sent("/home/data/v1/user/withdraw/count").get("rmb"));
    }

    /** A tier that needs the real name opens the binding form; a malformed ID is refused, a valid one is sent. */
    @Test
    public void bindingRefusesAMalformedIdAndSendsAValidOne() {
        // Every identityType of 1 becomes 0; the submit then opens the binding screen instead of
        // checking the withdrawal.
        StartApiServer.wallet.walletInfo = StartApiServer.wallet.walletInfo.replace("\"identityType\":\"1\"", "\"identityType\":\"0\"");
        Activity wallet = openWallet();
        wallet.findViewById(R.id.ll_forward_submit).performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BindPaymentActivity.class.getName(), intent.getComponent().getClassName());
        Activity bind = Robolectric.buildActivity(BindPaymentActivity.class, intent).setup().get();

        ((CheckBox) bind.findViewById(R.id.checkbox_user_agree)).setChecked(true);
        ((EditText) bind.findViewById(R.id.bind_real_name)).setText("李果农");
        ((EditText) bind.findViewById(R.id.bind_id_no)).setText("11010119900101123");
        // The number has 17 characters, one short, so the toast appears and no binding request is
        // sent.
        bind.findViewById(R.id.bind_now).performClick();
        assertEquals("请输入真实身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, sent("/home/data/v1/binding/idCardOrOpenId"));

        ((EditText) bind.findViewById(R.id.bind_id_no)).setText("11010119900101123X");
        bind.findViewById(R.id.bind_now).performClick();
        // The binding screen finishes only after the server has accepted the 18-character number
        // ending in X.
        waitFor(bind::isFinishing);
        assertEquals("11010119900101123X", sent("/home/data/v1/binding/idCardOrOpenId").get("idcard"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("11010119900101123X", UserManager.INSTANCE.getUserInfo().idcard);
    }

    /**
     * Submitting sends the tier and WeChat binding and opens the result screen, which polls the status until paid,
     * asks for a rating, and after the rating shows its pop-up ad.
     */
    @Test
    public void withdrawalOpensTheResultScreenThatPollsItsStatusAndShowsItsAd() throws Exception {
        SspAdServer ssp = StandInServers.ssp;
        // Cleared so the ad request count below covers only this test.
        ssp.server.received.clear();
        // The stored value for this key is set to an empty string before the result screen reads
        // it.
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "mine_interstitial_pop_tip", "");
        // The first polls report the withdrawal as unpaid, so the success text must not show yet.
        StartApiServer.wallet.withdrawStatus = "false";
        // the ad places the app has loaded by the time a user withdraws
        waitFor(() -> !AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getORCHARD_CONFIG_INTERSTITIAL()).isEmpty());
        Activity wallet = openWallet();
        wallet.findViewById(R.id.ll_forward_submit).performClick();
        waitFor(wallet::isFinishing);
        assertEquals("1", sent("/home/data/v1/add/withdraw/rmb/new").get("withdraw_id"));
        assertEquals("7", sent("/home/data/v1/add/withdraw/rmb/new").get("id"));
        Intent intent = shadowOf(wallet).getNextStartedActivity();

        // The controller is kept so the result screen can be taken through its lifecycle later.
        ActivityController<ForwardResultActivity> controller = Robolectric.buildActivity(ForwardResultActivity.class, intent).setup();
        Activity result = controller.get();
        assertEquals("0.30元", text(result, R.id.forward_result_money));
        assertEquals("12-13 10:00", text(result, R.id.forward_success_time));
        // Waits for both the first status poll and the rating dialog, whichever comes last.
        waitFor(() -> sent("/home/data/v1/withdrawStatus") != null && ShadowDialog.getLatestDialog() instanceof EvaluationDialog);
        assertNotEquals("微信到账成功", text(result, R.id.tv_forward_result_successDes));

        Dialog rating = ShadowDialog.getLatestDialog();
        rating.dismiss();
        // A different dialog that is showing after the rating closes is the pop-up ad, and the ad
        // server must have been asked for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != rating && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ssp.count("/sdk/ad") > 0);

        StartApiServer.wallet.withdrawStatus = "true";
        // After the status answer flips to paid, pausing, stopping and restarting the screen lets
        // it poll again, and the test expects the success text.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "微信到账成功".equals(text(result, R.id.tv_forward_result_successDes)));
        // The screen is closed at the end of the test.
        controller.pause().stop().destroy();
    }

    /** When the server says the amount's withdrawals are used up, nothing is submitted and the wallet stays. */
    @Test
    public void withdrawalRefusedByTheServerSubmitsNothing() {
        // The server's count check now refuses, so the submit must stop after it.
        StartApiServer.wallet.canWithdraw = "false";
        Activity wallet = openWallet();
        wallet.findViewById(R.id.ll_forward_submit).performClick();
        waitFor(() -> "此金额提现次数已达到上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.3", sent("/home/data/v1/user/withdraw/count").get("rmb"));
        assertEquals(null, sent("/home/data/v1/add/withdraw/rmb/new"));
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
    }

    /** The wallet's title link opens the withdrawal list with each withdrawal's amount and outcome. */
    @Test
    public void withdrawalListShowsEachWithdrawal() {
        Activity wallet = openWallet();
        ((CustomTitleView) wallet.findViewById(R.id.title_view)).getRightText().performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(InviteWithDrawListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list fills asynchronously from the server; two rows are expected, one success and
        // one failure.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("+0.3", text(row(rows, 0), R.id.wallet_gold_item_title));
        assertEquals("提现成功", text(row(rows, 0), R.id.wallet_gold_item_gold));
        assertEquals("提现失败", text(row(rows, 1), R.id.wallet_gold_item_gold));
        // The list is requested 15 entries at a time.
        assertEquals("15", sent("/guoyuan/invite/withdrawalList").get("pageSize"));
    }
}
