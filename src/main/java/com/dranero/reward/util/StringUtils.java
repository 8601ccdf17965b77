package com.dranero.reward.util;

import java.text.DecimalFormat;

/**
 *    desc   : 字符串相关工具类
 */

public class StringUtils {

    /**
     * These are binary units: each step multiplies by 1024, so T is 2^40.
     */
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * Return whether the string is null or 0-length.
     *
     * @param s The string.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 将long类型的字节数，转换为带标识的描述性容量
     * <p>
     * 最多只能识别到T，即TB级
     * </p>
     *
     * @param value 字节数
     * @return 描述性容量
     */
    public static String bytesToHuman(long value) {
        final long[] dividers = new long[]{T, G, M, K, 1};
        final String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        // Zero and negative values both give "0 B".
        if (value < 1) {
            return "0 " + units[4];
        }
        String result = null;
        // Dividers run largest first, so the first one not above value picks the unit. For
        // example, 1536 gives "1.5 KB".
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (value >= divider) {
                result = format(value, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long value, long divider, String unit) {
        double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        // "#.##" keeps at most two decimals and drops trailing zeros.
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
