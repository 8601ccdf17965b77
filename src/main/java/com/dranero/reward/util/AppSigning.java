/*
 * Computes the SHA1 of the app's first signing certificate and formats it as uppercase hex pairs
 * joined by colons. It returns an empty string when there is no signature or any step throws.
 */
package com.dranero.reward.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名
 */
public class AppSigning {

    /**
     * @return 签名证书的 SHA1（大写十六进制，冒号分隔），取不到时为空串
     */
    public static String getSha1(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02X formats the byte's unsigned value as two uppercase digits, so a 20-byte
                // SHA1 digest gives 20 pairs separated by 19 colons.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            EmarLogger.e("AppSigning", "获取签名出错：" + e);
            return "";
        }
    }
}
