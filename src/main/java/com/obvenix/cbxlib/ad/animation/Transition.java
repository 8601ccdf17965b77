package com.obvenix.cbxlib.ad.animation;

import android.view.animation.Animation;

/**
 * This class is the abstract base class for ad transitions.  It
 * provides methods to create the show and hide animations.
 */
public abstract class Transition {

	/**
	 * Package-private, so only subclasses in this package can be created, through
	 * TransitionFactory.
	 */
	Transition() {
	}

	/**
	 * The width argument is a size code passed to AdSize, not a pixel width.
	 */
	public abstract Animation createShowAnimation(int width);

	public abstract Animation createHideAnimation(int width);
}
