/*
 * Holds the third-party SDK keys in one place. BaseManager reads the UM and TEA values while bind
 * starts those SDKs.
 */
package com.zendera.module_base

object SdkAccount {

    /**
     * The two WX values are var, so they can be reassigned at runtime.
     */
    var WX_APP_KEY = "YOUR_WX_APP_ID"

    var WX_APP_KEY_S = "YOUR_WX_APP_SECRET"

    val UM_APP_KEY = "YOUR_UM_APP_KEY"

    val UM_MSG_SECRET = "YOUR_UM_MSG_SECRET"

    //安全码
    val SMNUMBER = "YOUR_SMNUMBER"

    val MSSP_APP_ID = "YOUR_MSSP_APP_ID"

    val MSSP_KEY = "YOUR_MSSP_KEY"

    val MSSP_TT_APP_ID = "YOUR_MSSP_TT_APP_ID"

    val TEA_KEY = "YOUR_TEA_APP_ID"
}
