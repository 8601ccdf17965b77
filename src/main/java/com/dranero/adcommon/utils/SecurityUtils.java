/*
 * Decrypts hex-encoded DES ciphertext with a string key, and builds hex MD5 digests in full or
 * 16-character form.
 */
package com.dranero.adcommon.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecurityUtils {

    /**
     * DES解密十六进制密文
     */
    public static String decoderByDES(String hex, String key) throws Exception {
        // Each pair of hex characters becomes one byte, so "0aff" gives 0x0a and 0xff; an odd
        // trailing character is dropped.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if the key is shorter; all
        // errors propagate to the caller.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))), new SecureRandom());
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    /**
     * md5值，length为16时取32位结果的中间16位
     */
    public static String getMD5(String text, boolean upperCase, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps negative bytes from sign-extending, so each byte prints as
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            // Any length other than 16 returns all 32 characters; 16 keeps characters 8 through
            // 23.
            String md5 = length == 16 ? sb.substring(8, 24) : sb.toString();
            return upperCase ? md5.toUpperCase() : md5;
        } catch (Exception e) {
            return "";
        }
    }
}
