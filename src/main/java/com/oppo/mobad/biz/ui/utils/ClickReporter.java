package com.oppo.mobad.biz.ui.utils;

/**
 * Reports the clicks of a creative; handed with each click to the splash callback.
 */
public interface ClickReporter {
}
