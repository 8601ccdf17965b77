/*
 * Attaches to a view a rotation around its centre that swings between 10 and -10 degrees,
 * reversing every 150 ms with no end.
 */
package com.dranero.reward.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    public static void  setShakeAnim(View view){

        RotateAnimation mRotateAnimation = new RotateAnimation(10, -10,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        mRotateAnimation.setRepeatMode(Animation.REVERSE);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(150);
        view.setAnimation(mRotateAnimation);
    }

}
