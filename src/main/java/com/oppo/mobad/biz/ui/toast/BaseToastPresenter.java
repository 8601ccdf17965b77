package com.oppo.mobad.biz.ui.toast;

import android.content.Context;

import com.oppo.mobad.biz.ui.listener.ToastEventListener;

/**
 * Holds what toast presenters share: an application context, the event listener and the toast view
 * that subclasses create.
 */
public abstract class BaseToastPresenter {
    protected Context mContext;
    protected ToastEventListener mListener;
    protected com.oppo.mobad.biz.ui.widget.toast.ToastView mToast;

    public BaseToastPresenter(Context context, ToastEventListener listener) {
        // Keeps the application context rather than the caller's context; a null context throws
        // here.
        mContext = context.getApplicationContext();
        mListener = listener;
    }
}
