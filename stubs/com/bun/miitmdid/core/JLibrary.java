// Stand-in for the MSA OAID SDK's JLibrary (com.bun.miitmdid.core, miit_mdid, not served): the early init entry
// that the app calls from attachBaseContext; the stand-in needs no set-up.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
