/*
 * Checks that TransitionFactory.createTransition maps each code to its animation type with a 1000
 * ms duration, and that slide transitions move by an amount set by their size argument rather than
 * by the view or its parent. endOffset samples an animation at its start and its end and reads the
 * translation from the resulting matrix.
 */
package com.obvenix.cbxlib.ad.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionFactoryTest {

    /** Where the animation has moved the view at its end. */
    private static float[] endOffset(Animation animation) {
        // The view is 100x100 and the parent 1000x1000, so an offset of 728 or 90 cannot come from
        // either size.
        animation.initialize(100, 100, 1000, 1000);
        Transformation transformation = new Transformation();
        // The sample at time 0 starts the animation, and the sample at its duration gives the
        // final transformation.
        animation.getTransformation(0, transformation);
        animation.getTransformation(animation.getDuration(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // In Android's 3x3 matrix, indices 2 and 5 are the x and y translation.
        return new float[] {values[2], values[5]};
    }

    @Test
    public void eachCodeGivesItsOneSecondTransitionAndSlidesMoveByTheAdSize() {
        assertTrue(TransitionFactory.createTransition(65).createShowAnimation(0) instanceof RotateAnimation);
        assertTrue(TransitionFactory.createTransition(68).createHideAnimation(0) instanceof AlphaAnimation);
        assertTrue(TransitionFactory.createTransition(7).createShowAnimation(0) instanceof AlphaAnimation);
        assertEquals(1000, TransitionFactory.createTransition(69).createShowAnimation(0).getDuration());

        Animation hideRight = TransitionFactory.createTransition(67).createHideAnimation(2);
        assertTrue(hideRight instanceof TranslateAnimation);
        // Code 67 hiding with argument 2 ends 728 px along x. Code 66 with the same argument ends
        // 90 px along y.
        assertEquals(728f, endOffset(hideRight)[0], 0.01f);
        assertEquals(90f, endOffset(TransitionFactory.createTransition(66).createHideAnimation(2))[1], 0.01f);
    }
}
