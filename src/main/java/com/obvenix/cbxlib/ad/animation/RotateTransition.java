/*
 * Builds one-second rotations for ads that pivot on the view's own centre, since both pivot values
 * are half of the view's size.
 */
package com.obvenix.cbxlib.ad.animation;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * This is an implementation of a rotate transition for ads.
 */
final class RotateTransition extends Transition {

	@Override
	public Animation createShowAnimation(int width) {
		// Turns from 0 to 360 degrees, while the hide animation runs from -360 to 0, so both make
		// one full turn in the same direction.
		RotateAnimation rotate = new RotateAnimation(0,360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000L);

		return rotate;
	}

	@Override
	public Animation createHideAnimation(int width) {
		RotateAnimation rotate = new RotateAnimation(-360, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000L);

		return rotate;
	}
}
