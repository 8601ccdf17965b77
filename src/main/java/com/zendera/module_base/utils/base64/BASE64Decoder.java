/*
 * Decodes Base64 text in the platform's DEFAULT mode, which accepts line breaks. Malformed input
 * throws IllegalArgumentException.
 */
package com.zendera.module_base.utils.base64;

import android.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
