/*
 * Builds one-second alpha animations for ads: the show animation fades from fully transparent to
 * opaque, the hide animation does the reverse, and neither depends on the width passed in.
 */
package com.obvenix.cbxlib.ad.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * This is an implementation of a fade in/out transition for ads.
 */
final class FadeTransition extends Transition {
	@Override
	public Animation createHideAnimation(int width) {
		AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
		hideAnimation.setDuration(1000L);

		return hideAnimation;
	}

	@Override
	public Animation createShowAnimation(int width) {
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(1000L);

		return fadeIn;
	}
}
