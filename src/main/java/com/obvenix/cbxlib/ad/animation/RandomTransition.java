package com.obvenix.cbxlib.ad.animation;

import android.view.animation.Animation;

import java.util.Random;

/**
 * One of the four other transitions, picked at random when it is created.
 */
final class RandomTransition extends Transition {
    private final Transition picked = TransitionFactory.createTransition(65 + new Random().nextInt(4));

    @Override
    public Animation createShowAnimation(int width) {
        return picked.createShowAnimation(width);
    }

    @Override
    public Animation createHideAnimation(int width) {
        return picked.createHideAnimation(width);
    }
}
