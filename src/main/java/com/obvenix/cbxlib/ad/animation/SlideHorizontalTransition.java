/*
 * Builds one-second horizontal slides for ads, measured in pixels from the ad width that
 * AdSize.getAdWidth derives from the width argument.
 */
package com.obvenix.cbxlib.ad.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obvenix.cbxlib.ad.AdSize;

/**
 * This is an implementation of a horizontal slide transition for ads.
 */
final class SlideHorizontalTransition extends Transition {

	@Override
	public Animation createHideAnimation(int width) {
		// Leaves to the right, moving the view along x from 0 to the full ad width.
		TranslateAnimation hideAnimation = new TranslateAnimation(
				0.0f,
				AdSize.getAdWidth(width),
				0.0f,
				0.0f);
		hideAnimation.setDuration(1000L);

		return hideAnimation;
	}

	@Override
	public Animation createShowAnimation(int width) {
		// Enters from the left: with an ad width of 320, the view starts at x -320 and ends at 0.
		TranslateAnimation showAnimation = new TranslateAnimation(
				-1.0f * AdSize.getAdWidth(width),
				0.0f,
				0.0f,
				0.0f);
		showAnimation.setDuration(1000L);

		return showAnimation;
	}
}
