/*
 * Checks the rating dialog's submit rules: the callback receives the star count, and only a rating
 * of five starts the store page. Dialogs are shown one at a time on a bare Activity, and submitted
 * collects every value the callback passes across both dialogs.
 */
package com.zendera.orchard.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zendera.orchard.R;
import com.zendera.orchard.ui.wallet.view.EvaluationDialog;
import com.zendera.orchard.ui.wallet.view.ratingbar.AndRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluationDialogTest {

    /**
     * Shared by both dialogs of the test, so it ends with both ratings in order.
     */
    private final List<Integer> submitted = new ArrayList<>();

    private EvaluationDialog show(Activity activity) {
        EvaluationDialog dialog = new EvaluationDialog(activity, "");
        dialog.setOnCallBack(submitted::add);
        dialog.show();
        return dialog;
    }

    /** Submit waits for a star; a rating under five is sent and thanked for, five stars also open the store. */
    @Test
    public void submitsTheRatingAndSendsOnlyFiveStarsToTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluationDialog dialog = show(activity);
        View submit = dialog.findViewById(R.id.tv_submit);
        // Submit is not clickable until a star is set.
        assertFalse(submit.isClickable());

        ((AndRatingBar) dialog.findViewById(R.id.rb_sub_score)).setRating(4.5f);
        assertTrue(submit.isClickable());
        submit.performClick();
        // Runs the main looper so the toast posted on submit is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = show(activity);
        ((AndRatingBar) dialog.findViewById(R.id.rb_sub_score)).setRating(5f);
        dialog.findViewById(R.id.tv_submit).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertFalse(dialog.isShowing());
        assertEquals(List.of(4, 5), submitted);
    }
}
