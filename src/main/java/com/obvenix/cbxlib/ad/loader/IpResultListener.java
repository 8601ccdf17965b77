/*
 * Handles the IP lookup response, which may carry text before its JSON, and passes the cip field
 * on to the city lookup.
 */
package com.obvenix.cbxlib.ad.loader;

import android.content.Context;

import com.obvenix.cbxlib.ad.net.HttpEvent;
import com.obvenix.cbxlib.ad.net.HttpEvent.HttpCallback;

import org.json.JSONObject;

final class IpResultListener implements HttpCallback {

    final Context context;

    IpResultListener(Context context) {
        this.context = context;
    }

	@Override
	public final void onResult(Object retVal) {
		HttpEvent event = (HttpEvent) retVal;
		if (event.requestCode == 263) {

			String data = (String) event.result;
			// Everything before the first brace is dropped, and a reply without a brace is
			// ignored.
			int location = data.indexOf("{");
			if (location < 0) {
				return;
			}
			String jsonStr = data.substring(location);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String cip = jsonObj.optString("cip");
				if (cip != null) {
					AdLoader.loadCity(context, cip);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onError(Object retVal) {

	}
}
