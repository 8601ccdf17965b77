package com.zendera.orchard.invite;

import static com.zendera.orchard.ui.wallet.WalletTest.row;
import static com.zendera.orchard.ui.wallet.WalletTest.sent;
import static com.zendera.orchard.ui.wallet.WalletTest.text;
import static com.zendera.orchard.ui.wallet.WalletTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zendera.module_base.view.CustomTitleView;
import com.zendera.module_base.view.share.BottomShareDialog;
import com.zendera.orchard.R;
import com.zendera.orchard.invite.dialog.InviteCodeDialog;
import com.zendera.orchard.invite.dialog.InviteExplainDialog;
import com.zendera.orchard.login.ui.signin.HongbaoRewardDialog;
import com.zendera.orchard.ui.wallet.WalletTest;
import com.zendera.orchard.ui.web.FullWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

import stubserver.AppApiServer;
import stubserver.StartApiServer;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void logIn() {
        // A fresh WalletTest instance is used only for its login, so every test here starts with
        // the same logged-in user.
        new WalletTest().logIn();
    }

    /** The invite page as the game page's goInvite opens it, loaded from the server. */
    private Activity openInvite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class);
        Activity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        // setup alone is not enough, because the page fills in from a server answer after it is
        // created; the assertions below need that answer.
        waitFor(() -> "A1B2C3".equals(text(invite, R.id.tv_act_invitePoster_code)));
        return invite;
    }

    /** A screen the invite page opens from view id, started from the Intent it builds. */
    private <T extends Activity> T follow(Activity from, View clicked, Class<T> type) {
        clicked.performClick();
        // This takes the recorded Intent off the queue; if the click started nothing it is null
        // and the next line throws a NullPointerException instead of failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the Intent the app made, so any extras the app put in reach the
        // new screen as they would on a device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page shows the earnings and the poster with its QR code; share opens the share sheet. */
    @Test
    public void invitePageShowsThePosterWithItsQrCodeAndShares() {
        Activity invite = openInvite();
        assertEquals("12.50元", text(invite, R.id.invite_money));
        assertEquals("直邀好友:3", text(invite, R.id.tv_zyhy));
        assertEquals("果农小李", text(invite, R.id.tv_act_invitePoster_name));
        // Only the QR bitmap's size is checked, not what it encodes; the cast fails if the image
        // holds anything other than a BitmapDrawable.
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_act_invitePoster_qr)).getDrawable();
        assertEquals(400, qr.getBitmap().getWidth());
        assertEquals(2, ((RecyclerView) invite.findViewById(R.id.friend_recycler_view)).getAdapter().getItemCount());

        invite.findViewById(R.id.tv_invite_btn).performClick();
        // getLatestDialog is whatever dialog was created last, so the type check is what shows
        // that the click made the share sheet.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof BottomShareDialog);
        assertTrue(share.isShowing());
    }

    /** The friend card opens the records: three tabs, the first lists the friends of type 1. */
    @Test
    public void inviteRecordsListTheFriendsPerTab() {
        Activity invite = openInvite();
        Activity records = follow(invite, invite.findViewById(R.id.rl_friend_card), InviteRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_invite);
        // The records screen loads its list by itself after it opens, so the test waits for the
        // two rows before reading them.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("小王", text(row(list, 0), R.id.tv_name));
        assertEquals("2026-12-01", text(row(list, 0), R.id.tv_time));
        // Collects the type parameter of every friendsList request and sorts it, so the order the
        // tabs ask in does not matter; a third request or a repeated type would change the string.
        assertEquals("[1, 2]", StartApiServer.get().server.received.stream().filter(r -> r.path.equals("/guoyuan/invite/friendsList"))
                .map(r -> AppApiServer.params(r).get("type")).sorted().collect(Collectors.toList()).toString());

        // Tapping the second tab header moves the pager to page 1 and swaps which indicator is
        // visible.
        records.findViewById(R.id.rl_tusun).performClick();
        assertEquals(1, ((ViewPager) records.findViewById(R.id.viewpager_invite)).getCurrentItem());
        assertEquals(View.VISIBLE, records.findViewById(R.id.indicator_tusun).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.indicator_tudi).getVisibility());
    }

    /** Without a mentor the mentor card takes a code: the first tap checks it and shows the mentor, the second binds. */
    @Test
    public void enteringAnInviteCodeShowsTheMentorThenBindsIt() {
        Activity invite = openInvite();
        // The mentor card opens the code dialog only because the logged-in user has no mentor.
        invite.findViewById(R.id.rl_shifu_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InviteCodeDialog);
        ((EditText) dialog.findViewById(R.id.edit_code)).setText("Q9W8E7");
        dialog.findViewById(R.id.iv_explain_btn).performClick();
        // The same button is tapped twice: the first tap only validates the code, and the mentor
        // row becomes visible once the server answers.
        waitFor(() -> dialog.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);
        assertEquals("师父老刘", text(dialog.getWindow().getDecorView(), R.id.tv_shifu_name));
        assertEquals("Q9W8E7", sent("/guoyuan/invite/vilidate/inviteCode").get("code"));

        // Earlier requests are dropped, so the friendsPage request waited for next can only come
        // after the bind, not from the page's first load.
        StartApiServer.get().server.received.clear();
        dialog.findViewById(R.id.iv_explain_btn).performClick();
        // The dialog closing and the page asking for its data again show the bind finished before
        // its parameter is read.
        waitFor(() -> !dialog.isShowing() && sent("/guoyuan/invite/friendsPage") != null);
        assertEquals("Q9W8E7", sent("/guoyuan/invite/inputInvitationCode").get("invitationCode"));
    }

    /** The invite wallet picks the first affordable tier and withdraws it; a tier above the balance sends nothing. */
    @Test
    public void inviteWalletWithdrawsAnAffordableTierOnly() {
        Activity invite = openInvite();
        Activity wallet = follow(invite, invite.findViewById(R.id.invite_tx_btn), InviteWalletActivity.class);
        RecyclerView tiers = wallet.findViewById(R.id.recycler_view);
        // Waiting for a non-null row as well as the count makes sure the RecyclerView has laid out
        // its first row, not only received its data.
        waitFor(() -> tiers.getAdapter().getItemCount() == 2 && row(tiers, 0) != null);
        assertEquals("1,012.50", text(wallet, R.id.tv_rmb));
        assertEquals("实际到账9.5元", text(row(tiers, 0), R.id.tv_wallet_true_rmb));

        // No tier is tapped, so this withdraws the tier the wallet picked by itself, the first
        // one.
        wallet.findViewById(R.id.iv_with_draw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HongbaoRewardDialog);
        assertEquals("31", sent("/guoyuan/invite/friendsWithdrawal").get("id"));
        assertEquals("9.5元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_money));
        // Dismissed so the dialog does not stay showing during the second step.
        ShadowDialog.getLatestDialog().dismiss();

        StartApiServer.get().server.received.clear();
        // Selecting the second tier, which is above the balance, should keep the next tap from
        // sending a request; the list was cleared above, so any such request would show.
        row(tiers, 1).performClick();
        wallet.findViewById(R.id.iv_with_draw).performClick();
        assertNull(sent("/guoyuan/invite/friendsWithdrawal"));
    }

    /** The benefits screen lists each day's earnings from disciples and their disciples. */
    @Test
    public void inviteBenefitsListEachDay() {
        Activity invite = openInvite();
        Activity benefits = follow(invite, invite.findViewById(R.id.tv_symx), InviteBenefitActivity.class);
        // The benefits list gets its adapter only once the data has arrived, so a non-null adapter
        // is what the test waits for.
        waitFor(() -> ((RecyclerView) benefits.findViewById(R.id.recycler_benefit)).getAdapter() != null);
        RecyclerView list = benefits.findViewById(R.id.recycler_benefit);
        assertEquals("12-11", text(row(list, 0), R.id.tv_date));
        assertEquals("0.40", text(row(list, 0), R.id.tv_total));
        assertEquals("0.05", text(row(list, 1), R.id.tv_tusun));
    }

    /** The tips open the rules dialog for their figure, closed by its button; the title link opens the rules page. */
    @Test
    public void rulesDialogExplainsTheFigureAndTheTitleOpensTheRules() {
        Activity invite = openInvite();
        invite.findViewById(R.id.tv_tips_tudi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InviteExplainDialog);
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_explain).startsWith("根据徒弟们的活跃时长"));
        // The explain dialog's close button has the same id as the code dialog's confirm button.
        dialog.findViewById(R.id.iv_explain_btn).performClick();
        assertFalse(dialog.isShowing());

        ((CustomTitleView) invite.findViewById(R.id.customTitleView)).getRightText().performClick();
        // Only the target class of the rules page is checked, not the URL it is given.
        Intent rules = shadowOf(invite).getNextStartedActivity();
        assertEquals(FullWebViewActivity.class.getName(), rules.getComponent().getClassName());
    }
}
