/*
 * Serves as the proxied OPPO init listener: onSuccess and onFailed set the oppo_init preference to
 * true or false, any other method changes nothing, and every call returns null.
 */
package com.obvenix.cbxlib.ad.loader;

import android.content.Context;

import com.obvenix.cbxlib.ad.prefs.PrefsHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class OppoCallbackHandler implements InvocationHandler {

    final Context context;

    OppoCallbackHandler(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke(Object object, Method method,
			Object[] args) {
		if (method.getName().equals("onSuccess")) {
			PrefsHelper.setPref(context, "oppo_init", true);
		} else if (method.getName().equals("onFailed")) {
			PrefsHelper.setPref(context, "oppo_init", false);
		}
		return null;
	}
}
