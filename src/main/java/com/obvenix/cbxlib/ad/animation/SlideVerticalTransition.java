/*
 * Builds one-second vertical slides for ads, measured in pixels from the ad height that
 * AdSize.getAdHeight derives from the width argument.
 */
package com.obvenix.cbxlib.ad.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obvenix.cbxlib.ad.AdSize;

/**
 * This is an implementation of a vertical slide transition for ads.
 */
final class SlideVerticalTransition extends Transition {

	@Override
	public Animation createShowAnimation(int width) {
		// Enters from above: with an ad height of 50, the view moves along y from -50 to 0.
		TranslateAnimation showAnimation = new TranslateAnimation(
				0.0f,
				0.0f,
				-1.0f * AdSize.getAdHeight(width),
				0.0f);
		showAnimation.setDuration(1000L);

		return showAnimation;
	}

	@Override
	public Animation createHideAnimation(int width) {
		// Leaves downward, moving the view along y from 0 to the full ad height.
		TranslateAnimation hideAnimation = new TranslateAnimation(
				0.0f,
				0.0f,
				0.0f,
				AdSize.getAdHeight(width));
		hideAnimation.setDuration(1000L);

		return hideAnimation;
	}
}
