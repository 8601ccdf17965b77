/*
 * Caches the fetched ad config, DES-encrypted, under cfg_info, where parseCfgInfo and initOppo
 * read it on the next init.
 */
package com.obvenix.cbxlib.ad.loader;

import android.content.Context;

import com.obvenix.cbxlib.ad.DesCipher;
import com.obvenix.cbxlib.ad.model.DeviceInfo;
import com.obvenix.cbxlib.ad.net.HttpEvent;
import com.obvenix.cbxlib.ad.net.HttpEvent.HttpCallback;
import com.obvenix.cbxlib.ad.prefs.PrefsHelper;

final class ConfigResultListener implements HttpCallback {

    final Context context;

    ConfigResultListener(Context context) {
        this.context = context;
    }

	@Override
	public final void onResult(Object retVal) {
		HttpEvent event = (HttpEvent) retVal;
		if (event.requestCode == 262) {

			String data = (String) event.result;
			try {
				String str = DesCipher.encryptDes(data.toString());
				PrefsHelper.setPref(context, "cfg_info", str);

			} catch (Exception e) {
			}
		}

		// 如果APP版本发生变化，获取IP，并重新定位
		String oldVersion = (String) PrefsHelper.getPref(context, "app_version", "");
		// Runs for every result, even one with another request code; a missing or changed stored
		// version starts the IP and city lookup.
		String newVersion = DeviceInfo.getInstance(context).getAppVersion();
		if (!(oldVersion.equals(newVersion))) {
			AdLoader.loadIp(context);
		}
	}

	@Override
	public final void onError(Object retVal) {

	}
}
