// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core, not served): InitSdk answers the
// listener at once (result 0) as a supporting device whose OAID is a random id kept in the app's preferences.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("miitmdid_stub", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier(oaid));
        }
        return 0;
    }
}
