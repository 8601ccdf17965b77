/*
 * Shows, messages and dismisses a toast, and receives the same three events that
 * ToastEventListener declares.
 */
package com.oppo.mobad.biz.ui.toast;

public interface ToastCallback {
    void showToast();

    void onTypedEvent(int[] types, String packageName, Object... targets);

    void showToastMessage(String destinationId, boolean isComingActivity, Object... targets);

    void onPrimaryEvent(String templateId, Object... params);

    void dismissToast();

    void onSecondaryEvent(String templateId, Object... targets);
}
