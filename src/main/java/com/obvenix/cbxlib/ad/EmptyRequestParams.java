package com.obvenix.cbxlib.ad;

/**
 * Request parameters of a call that sends none.
 */
public final class EmptyRequestParams {
}
