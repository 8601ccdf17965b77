/*
 * A null-tolerant emptiness check and UTF-8 encoding of strings.
 */
package com.obvenix.cbxlib.util;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Throws NullPointerException on null text.
     */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
