package com.obvenix.cbxlib.ad;

/**
 * The web view the JS bridge belongs to.
 */
public interface WebViewHost {
}
