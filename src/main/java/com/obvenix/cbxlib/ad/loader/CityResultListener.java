/*
 * Handles the city lookup response: it reads region_id and city_id from the "data" object and
 * stores them as province and city, together with the current app version.
 */
package com.obvenix.cbxlib.ad.loader;

import android.content.Context;

import com.obvenix.cbxlib.ad.model.DeviceInfo;
import com.obvenix.cbxlib.ad.net.HttpEvent;
import com.obvenix.cbxlib.ad.net.HttpEvent.HttpCallback;
import com.obvenix.cbxlib.ad.prefs.PrefsHelper;

import org.json.JSONObject;

final class CityResultListener implements HttpCallback {

    final Context context;

    CityResultListener(Context context) {
        this.context = context;
    }

	@Override
	public final void onResult(Object retVal) {
		HttpEvent event = (HttpEvent) retVal;
		if (event.requestCode == 264) {

			try {
				String data = (String) event.result;
				JSONObject jsonObj = new JSONObject(data);
				JSONObject dataObj = jsonObj.optJSONObject("data");
				String province = dataObj.optString("region_id");
				String city = dataObj.optString("city_id");
				// Storing app_version only after a successful parse is what lets
				// ConfigResultListener skip the IP lookup on later results while the version stays
				// the same.
				PrefsHelper.setPref(context, "app_version", DeviceInfo
						.getInstance(context).getAppVersion());
				PrefsHelper.setPref(context, "city", city);
				PrefsHelper.setPref(context, "province", province);

			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onError(Object retVal) {

	}
}
