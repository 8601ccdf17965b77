/*
 * Callbacks for the start and end of a page load.
 */
package com.obvenix.cbxlib.ad;

public interface PageListener {
    void onPageStarted();

    void onPageFinished();
}
