package com.obvenix.cbxlib.ad.animation;

/**
 * This class creates ad transitions.  Use it
 * to create a specific type of ad transition animation.
 */
public final class TransitionFactory {
	/**
	 * Codes 65 to 69 pick a transition; any other code falls back to a fade rather than failing.
	 */
	public static Transition createTransition(int transition) {
		switch (transition) {
		case 65:
			return new RotateTransition();
		case 66:
			return new SlideVerticalTransition();
		case 67:
			return new SlideHorizontalTransition();
		case 68:
			return new FadeTransition();
		case 69:
			// RandomTransition is returned like any other transition.
			return new RandomTransition();
		default:
			return new FadeTransition();
		}
	}
}
