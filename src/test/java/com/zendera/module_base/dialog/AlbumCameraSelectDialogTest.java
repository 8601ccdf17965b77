/*
 * Checks that AlbumCameraSelectDialog reports camera as 1 and album as 2 to its item listener, and
 * closes after each choice. The same dialog is shown twice, so it can be reopened after a choice
 * closes it.
 */
package com.zendera.module_base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import com.zendera.module_base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumCameraSelectDialogTest {

    @Test
    public void eachChoiceIsReportedAndClosesTheSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set before the dialog is built from this activity.
        activity.setTheme(R.style.AppTheme);
        List<Integer> picked = new ArrayList<>();
        AlbumCameraSelectDialog dialog = new AlbumCameraSelectDialog(activity);
        dialog.setOnItemClickListener(picked::add);

        dialog.show();
        dialog.findViewById(R.id.tv_camera).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_album).performClick();

        // Camera was picked first, then album, giving 1 and 2 in that order.
        assertEquals(Arrays.asList(1, 2), picked);
        assertFalse(dialog.isShowing());
    }
}
