/*
 * Exercises the page stack kept by the AppPageManager singleton. Added pages are tracked with the
 * latest on top, removing the top page exposes the one below it, and finishing a page that was
 * never added does nothing. AppExit finishes every tracked page and empties the stack. The
 * singleton is shared, so the stack's state carries from each step to the next.
 */
package com.zendera.module_base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPageManagerTest {

    @Test
    public void exitFinishesEveryTrackedPageAndLeavesOthersRunning() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Activity untracked = Robolectric.buildActivity(Activity.class).setup().get();
        AppPageManager pages = AppPageManager.getInstance();
        pages.addActivity(first);
        pages.addActivity(second);
        // currentActivity returns the page added last.
        assertSame(second, pages.currentActivity());

        pages.removeActivity(second);
        assertSame(first, pages.currentActivity());
        // untracked was never added, so finishActivity leaves it running.
        pages.finishActivity(untracked);
        assertFalse(untracked.isFinishing());

        pages.addActivity(second);
        // second is added again so both pages are tracked; after AppExit both must be finishing,
        // untracked must not be, and the stack count must be 0.
        pages.AppExit(first, false);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(untracked.isFinishing());
        assertEquals(0, AppPageManager.getInstance().getActivityStack());
    }
}
