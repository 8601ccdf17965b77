/*
 * Encodes bytes as Base64 on a single line, with no line breaks.
 */
package com.dranero.reward.util.base64;

import android.util.Base64;

/**
 * Base64 编码
 */
public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
