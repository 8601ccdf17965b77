package com.obvenix.cbxlib.util.codec;

import com.obvenix.cbxlib.ad.DesCipher;

/**
 * Body cipher of JsonRequest (the protocol's DES) and its Authorization token, the encrypted time
 * of the request in seconds. A body that does not decrypt is handed on as it is.
 */
public final class Codec {

    public String encode(String text) {
        try {
            return DesCipher.encryptDes(text);
        } catch (Exception e) {
            return "";
        }
    }

    public String decode(String text) {
        try {
            return DesCipher.decryptDes(text);
        } catch (Exception e) {
            return text;
        }
    }

    public String getToken() {
        return encode(String.valueOf(System.currentTimeMillis() / 1000));
    }
}
