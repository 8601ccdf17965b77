/*
 * Provides DES string encryption and decryption, an MD5 hex digest and Base64 helpers.
 * encoderByDES turns text into UTF-8 bytes, encrypts them with a key built by makeKey and renders
 * the ciphertext as lowercase hex; decoderByDES reverses each step. Both catch every exception and
 * return an empty string on failure, and main runs a round trip on a sample value.
 */
package com.zendera.module_base.utils;

import com.zendera.module_base.utils.base64.BASE64Decoder;
import com.zendera.module_base.utils.base64.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecurityEncode {


    /**
     * DES加解密
     *
     * @param data    byte[]
     * @param keyTsdl String
     * @param i       int
     * @return byte[]
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    private static byte[] coderByDES(byte[] data, String keyTsdl, int i) throws InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(makeKey(keyTsdl));
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(i, key, sr);
        // 正式执行加密操作
        return cipher.doFinal(data);
    }


    /**
     * Builds an 8-byte key from the first eight UTF-8 bytes of keyTsdl, with shorter input leaving
     * the trailing bytes zero. E.g. "123" fills 3 bytes and leaves 5 at zero. A null key throws
     * here, and callers turn that into "".
     */
    private static byte[] makeKey(String keyTsdl) throws UnsupportedEncodingException {
        byte k[] = new byte[8];
        byte[] temp = keyTsdl.getBytes("utf-8");
        int len = temp.length;
        if (len > 8) {
            len = 8;
        }
        for (int i = 0; i < len; i++) {
            k[i] = temp[i];
        }
        return k;
    }

    /**
     * 加密
     *
     * @param data   String
     * @param keyTsdl String
     */
    public static String encoderByDES(String data, String keyTsdl) {
        try {
            return byteArr2HexStr(coderByDES(data.getBytes("utf-8"), keyTsdl, Cipher.ENCRYPT_MODE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including null data, ends here with an empty string.
        return "";
    }

    /**
     * 解密
     *
     * @param data   String
     * @param keyTsdl String
     */
    public static String decoderByDES(String data, String keyTsdl) {
        try {
            byte[] dataByte = hexStr2ByteArr(data);
            // The plaintext is decoded as UTF-8, matching the encoder.
            return new String(coderByDES(dataByte, keyTsdl, Cipher.DECRYPT_MODE), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Prints the sample plaintext, its hex ciphertext and the decrypted result.
     */
    public static void main(String[] args) {
        String aaa = encoderByDES("123", "123");
        String bbb = decoderByDES(aaa, "123");
        System.out.println("123");
        System.out.println(aaa);
        System.out.println(bbb);
    }

    /**
     * 提供一个字节数组，这里得到一个Hex 字符串。
     *
     * @param b byte[]
     * @return String
     */
    private static String byteArr2HexStr(byte[] b) {
        int iLen = b.length;
        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            // Java bytes are signed, in the range -128 to 127.
            int intTmp = b[i];
            // 把负数转换为正数
            while (intTmp < 0) {
                // A single addition of 256 maps the value to 0..255; e.g. byte -1 becomes 255,
                // written "ff".
                intTmp = intTmp + 256;
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                // Pads one-digit values, e.g. 10 becomes "0a", so every byte takes exactly two
                // characters.
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    /**
     * 把16进制字符串，变成byte[]
     * 函数名: hexStr2ByteArr
     */
    private static byte[] hexStr2ByteArr(String strIn) throws NumberFormatException {
        // Hex digits are ASCII, so each character becomes one byte in the default charset.
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;

        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            // Reads two characters per byte: "ff" parses to 255 and the cast gives -1. Odd-length
            // input makes the last slice run past the end and throw, and non-hex characters throw
            // NumberFormatException; decoderByDES catches both.
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }

    /**
     * MD5加密
     *
     * @param str String
     * @return String
     */
    public final static String MD5(String str) {
        try {
            // Uses the platform default charset, so the digest of non-ASCII input depends on it.
            byte[] btInput = str.getBytes();

            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            // 使用指定的字节更新摘要
            mdInst.update(btInput);

            // 获得密文
            byte[] md = mdInst.digest();

            // 把密文转换成十六进制的字符串形式
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md.length; i++) {

                // Masking with 0xff gives 0 to 255 without the sign, and the zero padding below
                // turns the 16-byte digest into 32 hex characters.
                int val = ((int) md[i]) & 0xff;
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));

            }

            return sb.toString();
        } catch (Exception e) {
            // Returns null on failure, unlike the DES methods, which return an empty string.
            return null;
        }
    }

    public static String base64Encode(byte[] buf) {
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(buf);
    }

    public static byte[] base64Decode(String str) throws Exception {
        // Null or empty input returns null instead of being decoded.
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        BASE64Decoder decoder = new BASE64Decoder();
        return decoder.decodeBuffer(str);
    }

}
