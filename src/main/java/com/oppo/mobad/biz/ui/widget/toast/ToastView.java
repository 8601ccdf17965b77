/*
 * The toast display a presenter drives: show, message, dismiss.
 */
package com.oppo.mobad.biz.ui.widget.toast;

public interface ToastView {
    void show();

    void showMessage(String destinationId, boolean isComingActivity, Object... targets);

    void dismiss();
}
