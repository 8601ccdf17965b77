/*
 * Builds unstarted ObjectAnimators that move, scale or fade a view from one float value to another
 * over a given duration after a given start delay. Callers must start the returned animator
 * themselves or combine several, for example in an AnimatorSet.
 */
package com.zendera.module_base.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object AnimUtils {

    fun translationX(
        view: View,
        from: Float,
        to: Float,
        time: Long,
        delayTime: Long
    ): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(view, "translationX", from, to)
        // Only the horizontal move gets a linear interpolator; the scale and alpha animators keep
        // ObjectAnimator's default easing, so a slide runs at constant speed while a fade or scale
        // eases in and out.
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.duration = time
        objectAnimator.startDelay = delayTime
        return objectAnimator
    }

    fun scaleX(
        view: View,
        from: Float,
        to: Float,
        time: Long,
        delayTime: Long
    ): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", from, to)
        objectAnimator.duration = time
        objectAnimator.startDelay = delayTime
        return objectAnimator
    }


    fun scaleY(
        view: View,
        from: Float,
        to: Float,
        time: Long,
        delayTime: Long
    ): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(view, "scaleY", from, to)
        objectAnimator.duration = time
        objectAnimator.startDelay = delayTime
        return objectAnimator
    }

    fun alpha(
        view: View,
        from: Float,
        to: Float,
        time: Long,
        delayTime: Long
    ): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        objectAnimator.duration = time
        objectAnimator.startDelay = delayTime
        return objectAnimator
    }
}
