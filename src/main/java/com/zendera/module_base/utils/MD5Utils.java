package com.zendera.module_base.utils;

public class MD5Utils {

    /** 32-character lower-case hex MD5 of the text. */
    public static String strToMd5By32(String text) {
        return SecurityEncode.MD5(text);
    }
}
