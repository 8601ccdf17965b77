/*
 * Static helpers for hashing, symmetric encryption and encoding, with no shared mutable state. MD5
 * yields lowercase hex; the DES pair turns text into hex ciphertext and back through one private
 * coder keyed from a password; the AES pair derives a 128-bit key from a seeded SecureRandom and
 * wraps the ciphertext in Base64. base64CtmCode builds a hash salted with the time and a random
 * number, and packs it with the caller's fields into one Base64 string.
 */
package com.dranero.reward.util;

import android.util.Base64;

import com.dranero.reward.util.base64.BASE64Decoder;
import com.dranero.reward.util.base64.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
	public static final Charset UTF8 = Charset.forName("UTF-8");

	/** MD5 */
	public static final String MD5(String data) {
		try {
			// No-argument getBytes uses the platform default charset; any exception, a null input
			// included, ends in the catch and returns null.
			byte[] bytes = data.getBytes();
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.update(bytes);
			byte messageDigest[] = algorithm.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking turns a signed byte into 0..255 and a leading zero is added below 0x10,
				// so 0x0a becomes "0a" and a 16-byte digest always gives 32 characters.
				int intValue = messageDigest[i] & 0xff;
				if (intValue < 0x10)
					hexString.append("0");
				hexString.append(Integer.toHexString(intValue));
			}
			return hexString.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * type picks the direction; the key is rebuilt from the password on each call through makeKey,
	 * so encryption and decryption agree when given the same password.
	 */
	private static byte[] coderByDES(byte[] datasource, String password, int type) throws InvalidKeyException,
			InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException {
		SecureRandom random = new SecureRandom();
		byte[] newByte = makeKey(password);
		DESKeySpec desKey = new DESKeySpec(newByte);
		SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(desKey);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(type, securekey, random);
		return cipher.doFinal(datasource);
	}

	/**
	 * Copies at most the first 8 UTF-8 bytes of the password into the 8 bytes DESKeySpec reads: a
	 * 3-byte password leaves 5 zero bytes, and passwords sharing their first 8 bytes give the same
	 * key.
	 */
	private static byte[] makeKey(String key) throws UnsupportedEncodingException {
		byte[] newByte = new byte[8];
		byte[] keyArr = key.getBytes("UTF-8");
		for (int i = 0; i < keyArr.length && i < 8; i++) {
			newByte[i] = keyArr[i];
		}
		return newByte;
	}

	/**
	 * Failures are printed and returned as an empty string instead of thrown.
	 */
	public static String encoderByDES(String data, String key) {
		try {
			byte[] datasource = data.getBytes("UTF-8");
			byte[] byteResult = coderByDES(datasource, key, Cipher.ENCRYPT_MODE);
			return byteArr2HexStr(byteResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String decoderByDES(String data, String key) throws Exception {
		byte[] byteResult = coderByDES(hexStr2ByteArr(data), key, Cipher.DECRYPT_MODE);
		return new String(byteResult, "UTF-8");
	}

	private static String byteArr2HexStr(byte[] arrB) {
		int iLen = arrB.length;
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			// Adding 256 maps a negative byte to 128..255, so -1 is written "ff".
			int intTmp = arrB[i];
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}
			if (intTmp < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}

	private static byte[] hexStr2ByteArr(String strIn) throws NumberFormatException {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;
		// Each character pair becomes one byte, so the input must have even length; with an odd
		// length the last new String(arrB, i, 2) throws. "ff" parses to 255 and is stored as -1.
		byte[] arrOut = new byte[iLen / 2];
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}

	// ########################## AES加密##########################
	/**
	 * AES加密
	 * 
	 * @param content
	 *            明文
	 * @param seed
	 *            密钥种子
	 * @throws Exception
	 */
	public static byte[] aesEncryptToBytes(String content, String seed) throws Exception {
		// aesDecryptByBytes builds the key the same way from the seed bytes, so ciphertext is read
		// back by passing the same seed.
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(seed.getBytes());
		kgen.init(128, sr);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(kgen.generateKey().getEncoded(), "AES"));
		byte[] result = cipher.doFinal(content.getBytes("utf-8"));
		return result;
	}

	/**
	 * AES加密
	 * 
	 * @param content
	 *            明文
	 * @param seed
	 *            密钥种子
	 * @throws Exception
	 */
	public static String aesEncrypt(String content, String seed) throws Exception {
		return base64Encode(aesEncryptToBytes(content, seed));
	}

	/**
	 * AES解密
	 * 
	 * @param encryptBytes
	 *            密文
	 * @param seed
	 *            密钥种子
	 * @throws Exception
	 */
	public static String aesDecryptByBytes(byte[] encryptBytes, String seed) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(seed.getBytes());
		kgen.init(128, sr);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(kgen.generateKey().getEncoded(), "AES"));
		byte[] decryptBytes = cipher.doFinal(encryptBytes);
		// Decodes with the platform default charset, while encryption used UTF-8.
		return new String(decryptBytes);
	}

	/**
	 * AES解密
	 * 
	 * @param encryptStr
	 *            密文
	 * @param seed
	 *            密钥种子
	 * @throws Exception
	 */
	public static String aesDecrypt(String encryptStr, String seed) throws Exception {
		// Null or empty input returns null before any decoding.
		return StringUtils.isEmpty(encryptStr) ? null : aesDecryptByBytes(base64Decode(encryptStr), seed);
	}

	/**
	 * BASE64加密
	 * 
	 * @param key
	 *            明文字节
	 */
	public static String base64Encode(byte[] key) {
		return (new BASE64Encoder()).encode(key);
	}

	/**
	 * BASE64解密
	 * 
	 * @param key
	 *            密文
	 * @throws Exception
	 */
	public static byte[] base64Decode(String key) throws Exception {
		return StringUtils.isEmpty(key) ? null : (new BASE64Decoder()).decodeBuffer(key);
	}

	/**
	 * 获取归因参数
	 */
	public static String base64CtmCode(Integer ylChannelId, String ylChannelName, String ylPositionId,
			String ylPositionName, String ylPositionParamName, String ylDeviceCode, String ylDeviceAdId, String ylLatY,
			String ylMac, String ylIp, String clickTime, String clickdata, String reAttach, String ckIdfa,
			String sw_screen_y, String key) {
		long tt = System.currentTimeMillis();
		int rand = (new Random()).nextInt(1000);
		// rand (0..999) and the millisecond time tt salt the hash and are also sent in the code. A
		// null key still works: MD5 returns null and concatenation makes it "null".
		String yS1 = SecurityUtils.MD5(SecurityUtils.MD5(key) + rand + tt);
		String yOriginal = ylChannelId + ylChannelName + rand + tt;
		String yMd5 = SecurityUtils.MD5(yS1 + yOriginal + yS1);
		// The check value is yMd5 cut to half the UTF-8 byte length of yOriginal: channel 12, name
		// "ab", rand 5 and a 13-digit time give 18 bytes, so 9 hex characters; from 66 bytes on,
		// the cut exceeds the 32-character digest and substring throws.
		int yLength = yOriginal.getBytes(UTF8).length / 2;

		// Nineteen values are joined by "//" in a fixed order; a null field is written as "null".
		String yCode = ylChannelId + "//" + ylChannelName + "//" + ylPositionId + "//" + ylPositionName + "//"
				+ ylPositionParamName + "//" + ylDeviceCode + "//" + ylDeviceAdId + "//" + ylLatY + "//" + ylMac
				+ "//" + ylIp + "//" + clickTime + "//" + clickdata + "//" + reAttach + "//" + ckIdfa + "//"
				+ sw_screen_y + "//" + rand + "//" + tt + "//" + yS1 + "//" + yMd5.substring(0, yLength);

		byte[] yPcodeBytes = Base64.encode(yCode.getBytes(UTF8), Base64.NO_WRAP);
		return new String(yPcodeBytes, UTF8);
	}

}
