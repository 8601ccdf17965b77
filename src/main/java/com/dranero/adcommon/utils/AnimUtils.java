/*
 * Builds property animators for ad views: a looping scale, a fade-in, an endless rotation and a
 * tada-style pulse with shake. scaleAnim and createAlphaAnimation start their animator before
 * returning, while createRedPacketAnimation and tada return it unstarted, so callers must start
 * those themselves. Each method returns its animator so the caller can cancel it.
 */
package com.dranero.adcommon.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimUtils {

    /**
     * 循环缩放，values为缩放倍数序列
     */
    public static ObjectAnimator scaleAnim(View view, long duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, values), PropertyValuesHolder.ofFloat(View.SCALE_Y, values));
        animator.setDuration(duration);
        // Infinite repeats restart from the first value, so values should end where they begin,
        // e.g. 1f, 1.1f, 1f, or the view jumps at each loop.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }

    /**
     * 渐显并开始
     */
    public static ObjectAnimator createAlphaAnimation(View view, long duration) {
        // Always starts from fully transparent, whatever the view's current alpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * 匀速无限旋转，需调用start
     */
    public static ObjectAnimator createRedPacketAnimation(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * 放大并左右摆动，shakeFactor为摆动幅度，需调用start
     */
    public static ObjectAnimator tada(View view, float shakeFactor, long duration) {
        // Scale dips to 0.9 in the first tenth, rises to 1.1 by 30%, holds there until 70%, then
        // returns to 1.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(1f, 1f));
        // Example: shakeFactor 1 swings between -3 and 3 degrees, and 2 between -6 and 6.
        float angle = 3f * shakeFactor;
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -angle), Keyframe.ofFloat(.3f, angle),
                Keyframe.ofFloat(.5f, -angle), Keyframe.ofFloat(.7f, angle), Keyframe.ofFloat(.9f, -angle),
                Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(duration);
    }
}
