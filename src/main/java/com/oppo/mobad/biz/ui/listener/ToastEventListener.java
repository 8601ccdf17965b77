/*
 * Receives typed, primary and secondary events, each with variable arguments.
 */
package com.oppo.mobad.biz.ui.listener;

public interface ToastEventListener {
    void onTypedEvent(int[] types, String packageName, Object... targets);

    void onPrimaryEvent(String templateId, Object... params);

    void onSecondaryEvent(String templateId, Object... targets);
}
