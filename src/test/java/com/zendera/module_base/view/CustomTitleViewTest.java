/*
 * Builds the custom views from attribute sets made by Robolectric and checks what those attributes
 * change. The title view shows titleContent as its title. On back it calls the given listener and
 * also finishes its activity, unless isCustomBack is true, in which case the title is hidden and
 * the page stays open. The seek bar test checks that the left padding is half the thumb bitmap's
 * width and that touches are not consumed.
 */
package com.zendera.module_base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendera.module_base.R;
import com.zendera.module_base.customview.PSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CustomTitleViewTest {

    @Test
    public void backFinishesThePageUnlessTheCallerTakesItOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger backs = new AtomicInteger();
        CustomTitleView plain = new CustomTitleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleContent, "Settings").build());
        // Both views share one counter, so after two clicks it reads 2.
        plain.setTitleBack(backs::incrementAndGet);
        assertEquals("Settings", ((TextView) plain.findViewById(R.id.tv_title)).getText().toString());

        CustomTitleView custom = new CustomTitleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isCustomBack, "true").build());
        custom.setTitleBack(backs::incrementAndGet);
        // On the custom view, back only runs the listener: the count is 1 and the activity is
        // still running.
        custom.findViewById(R.id.rl_back).performClick();
        assertEquals(1, backs.get());
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, custom.findViewById(R.id.tv_title).getVisibility());

        // On the plain view, back runs the listener and also finishes the activity.
        plain.findViewById(R.id.rl_back).performClick();
        assertEquals(2, backs.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seekBarLeavesRoomForItsThumbAndIgnoresTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The thumb attribute names a mipmap resource, so the bitmap width must come out positive.
        PSeekBar seekBar = new PSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.thumb, "@mipmap/update_dialog_seekbar_icon").build());

        assertTrue(seekBar.getThumbBitmapWidth() > 0);
        // For example, a 40 px thumb gives 20 px of left padding; integer division rounds an odd
        // width down.
        assertEquals(seekBar.getThumbBitmapWidth() / 2, seekBar.getPaddingLeft());
        // An ACTION_DOWN at (10, 10) must return false, so the bar does not consume the touch.
        assertFalse(seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
