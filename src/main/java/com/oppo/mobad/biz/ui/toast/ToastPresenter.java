/*
 * Connects a ToastViewImpl to the listener. Show, dismiss and message calls go straight to the
 * view. The view is given this presenter as its callback, and incoming typed, primary and
 * secondary events are passed on to the listener when one is set.
 */
package com.oppo.mobad.biz.ui.toast;

import android.content.Context;

import com.oppo.mobad.biz.ui.listener.ToastEventListener;

public final class ToastPresenter extends BaseToastPresenter implements ToastCallback {
    public ToastPresenter(Context context, ToastEventListener listener) {
        super(context, listener);
        // Passes this presenter as the view's callback.
        mToast = new com.oppo.mobad.biz.ui.widget.toast.ToastViewImpl(mContext, this);
    }

    @Override
    public final void showToast() {
        mToast.show();
    }

    @Override
    public final void onTypedEvent(int[] types, String packageName, Object... targets) {
        // With a null listener, events are dropped without error.
        if (mListener != null) {
            mListener.onTypedEvent(types, packageName, targets);
        }
    }

    @Override
    public final void showToastMessage(String destinationId, boolean isComingActivity, Object... targets) {
        mToast.showMessage(destinationId, isComingActivity, targets);
    }

    @Override
    public final void onPrimaryEvent(String templateId, Object... params) {
        if (mListener != null) {
            mListener.onPrimaryEvent(templateId, params);
        }
    }

    @Override
    public final void dismissToast() {
        mToast.dismiss();
    }

    @Override
    public final void onSecondaryEvent(String templateId, Object... targets) {
        if (mListener != null) {
            mListener.onSecondaryEvent(templateId, targets);
        }
    }
}
