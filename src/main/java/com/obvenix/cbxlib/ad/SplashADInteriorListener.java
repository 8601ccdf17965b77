/*
 * Callbacks for a click and for a dismissal raised inside the splash ad view.
 */
package com.obvenix.cbxlib.ad;

public interface SplashADInteriorListener {
    void onInteriorADClick();
    void onInteriorADDismissed();
}
