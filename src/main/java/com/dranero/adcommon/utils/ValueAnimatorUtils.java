/*
 * Uses reflection to call ValueAnimator's static setDurationScale with a scale of 1.
 */
package com.dranero.adcommon.utils;

import android.animation.ValueAnimator;

public class ValueAnimatorUtils {

    /**
     * 系统关闭了动画时长缩放时恢复为1，使属性动画照常运行
     */
    public static void resetDurationScale() {
        try {
            // Any reflection failure is caught and printed, which leaves the scale unchanged.
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
