/*
 * Robolectric tests that build the rank reward dialog and the fruit record dialog directly from
 * hand-filled value objects on a bare Activity and check what they show, with no server involved.
 */
package com.zendera.orchard.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendera.orchard.R;
import com.zendera.orchard.api.vo.RankRewardVo;
import com.zendera.orchard.ui.fruit.FruitRecordVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

    /** The rank reward names the day, place and amount, and the claim button closes it. */
    @Test
    public void rankRewardShowsThePlaceAndClosesOnClaim() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RankRewardVo vo = new RankRewardVo();
        vo.setDay("12月11日");
        vo.setRank(3);
        vo.setRmb("1.5");
        RankRewardDialog dialog = new RankRewardDialog(activity, vo);
        dialog.show();
        assertEquals("1.5", ((TextView) dialog.findViewById(R.id.iv_rmb)).getText().toString());
        // The description is composed from the day, the rank and the amount set on the value
        // object above.
        assertEquals("恭喜获得12月11日期水滴排行榜第3名，奖励现金红包1.5元",
                ((TextView) dialog.findViewById(R.id.tv_describe)).getText().toString());
        // Clicking the claim button dismisses the dialog.
        dialog.findViewById(R.id.iv_lq).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Exchange records are listed; no records (or a failed request) shows the empty view instead. */
    @Test
    public void fruitRecordsListRowsOrTheEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FruitRecordVo record = new FruitRecordVo();
        record.rmb = "0.3";
        record.statusVal = "已到账";
        record.time = "2026-12-01";
        FruitRecordDialog dialog = new FruitRecordDialog(activity, Collections.singletonList(record));
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // Measuring and laying out the list in a 600 by 800 box makes it bind its first row;
        // idling then runs any work the dialog posted before the row is read.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_empty).getVisibility());
        assertEquals("0.3元微信红包", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // A null list, not an empty one, still shows the dialog with the empty view visible.
        FruitRecordDialog empty = new FruitRecordDialog(activity, null);
        empty.show();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty).getVisibility());
        assertTrue(empty.isShowing());
    }
}
