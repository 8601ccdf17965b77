/*
 * Mutable static strings: the SDK version and a comma-separated adapterTypes list.
 */
package com.obvenix.cbxlib.ad.model;

public final class SdkConstants {
    public static String sdkVersion = "1.0.0";
    public static String adapterTypes = "0,2,3";
}
