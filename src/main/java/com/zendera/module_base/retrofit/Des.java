package com.zendera.module_base.retrofit;

import com.zendera.module_base.utils.SecurityEncode;

/**
 * The request's "sign" header: the phone time DES-encrypted with the sign key (a placeholder stands
 * where the key was), so the server can tell a fresh request from a replayed one.
 */
public class Des {

    public static final String SIGN_KEY = "DES_SIGN_KEY_PLACEHOLDER";

    public static String getEncryValue() {
        return SecurityEncode.encoderByDES(String.valueOf(System.currentTimeMillis()), SIGN_KEY);
    }
}
