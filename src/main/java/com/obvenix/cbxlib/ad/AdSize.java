package com.obvenix.cbxlib.ad;

/**
 * Ad size codes and their pixel sizes; an unknown code means the first (banner) size.
 */
public final class AdSize {
    private static final int[][] SIZES = {{320, 50}, {468, 60}, {728, 90}, {300, 250}, {640, 960}};
    private static final int FIX_SPLASH = 4;

    private AdSize() {
    }

    public static int getFixSplash() {
        return FIX_SPLASH;
    }

    public static int getAdWidth(int code) {
        return SIZES[code >= 0 && code < SIZES.length ? code : 0][0];
    }

    public static int getAdHeight(int code) {
        return SIZES[code >= 0 && code < SIZES.length ? code : 0][1];
    }
}
