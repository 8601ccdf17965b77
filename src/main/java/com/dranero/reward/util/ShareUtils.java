/*
 * Wraps SharedPreferences reads and writes, falling back to the file "emarSdkShare" whenever no
 * file name is given. Overloads without a Context take it from the ADManager singleton and forward
 * to the Context versions, which return 0 or "" and skip writes when the context is null. Objects
 * are stored as JSON strings that getObj parses back; the stored ad config supplies the media id
 * and the domain used to build H5 game and activity links with device info and the current ad zone
 * tag appended.
 */
package com.dranero.reward.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranero.reward.ADConfig;
import com.dranero.reward.bean.PhoneInfoBean;
import com.dranero.reward.manager.ADManager;

/**
 * SharedPreferences工具
 */

public class ShareUtils {

	public static String getString(String key) {
		return getString(ADManager.getInstance().getContext(), key);
	}

	public static String getString(Context context, String key) {
		// A null file name selects the default file in the three-argument overload.
		return getString(context, key, null);
	}

	public static int getInt(String key) {
		return getInt(ADManager.getInstance().getContext(), key);
	}

	public static int getInt(Context context, String key) {
		return getInt(context, key, "emarSdkShare");
	}

	public static long getLong(Context context, String key, String shareFileName) {
		long result = 0;
		if (context != null) {
			if (StringUtils.isEmpty(shareFileName)) {
				shareFileName = "emarSdkShare";
			}
			// Absent keys read as 0, as does a null context, so a stored 0 cannot be told apart
			// from a missing value.
			SharedPreferences share = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			result = share.getLong(key, 0);
		}
		return result;
	}

	public static String getString(Context context, String key, String shareFileName) {
		String result = "";
		if (context != null) {
			if (StringUtils.isEmpty(shareFileName)) {
				shareFileName = "emarSdkShare";
			}
			SharedPreferences share = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			result = share.getString(key, "");
		}
		return result;
	}

	public static boolean getBoolean(String key, boolean defVaule) {
		// Unlike the Context overloads, this method, putBoolean and remove use the singleton's
		// context without a null check, so ADManager must already hold one.
		SharedPreferences sp = ADManager.getInstance().getContext().getSharedPreferences("emarSdkShare",
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defVaule);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences sp = ADManager.getInstance().getContext().getSharedPreferences("emarSdkShare",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(key, value);
		// apply writes to disk asynchronously and reports no failure, while a read right after it
		// already sees the new value.
		e.apply();
	}

	public static int getInt(Context context, String key, String shareFileName) {
		int result = 0;
		if (context != null) {
			if (StringUtils.isEmpty(shareFileName)) {
				shareFileName = "emarSdkShare";
			}
			SharedPreferences share = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			result = share.getInt(key, 0);
		}
		return result;
	}

	public static void putString(String key, String value) {
		putString(ADManager.getInstance().getContext(), key, value);
	}

	public static void putString(Context context, String key, String value) {
		putString(context, key, value, null);
	}

	public static void putString(Context context, String key, String value, String shareFileName) {
		if (context != null) {
			if (StringUtils.isEmpty(shareFileName)) {
				shareFileName = "emarSdkShare";
			}
			SharedPreferences share = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor e = share.edit();
			e.putString(key, value);
			e.apply();
		}
	}

	/**
	 * 根据key删除一个值
	 * 
	 * @param key
	 */
	public static void remove(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		SharedPreferences sp = ADManager.getInstance().getContext().getSharedPreferences("emarSdkShare",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.remove(key);
		e.apply();
	}

	public static void putInt(String key, int value) {
		putInt(ADManager.getInstance().getContext(), key, value);
	}

	public static void putInt(Context context, String key, int value) {
		putInt(context, key, value, null);
	}

	public static void putInt(Context context, String key, int value, String shareFileName) {
		if (context != null) {
			if (StringUtils.isEmpty(shareFileName)) {
				shareFileName = "emarSdkShare";
			}
			SharedPreferences share = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor e = share.edit();
			e.putInt(key, value);
			e.apply();
		}
	}

	public static void putLong(Context context, String key, long value, String shareFileName) {
		if (context != null) {
			if (StringUtils.isEmpty(shareFileName)) {
				shareFileName = "emarSdkShare";
			}
			SharedPreferences share = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor e = share.edit();
			e.putLong(key, value);
			e.apply();
		}
	}

	public static void saveADConfig(ADConfig config) {
		putObj("adConfig", config);
	}

	public static String getMediaId() {
		String mediaId = "";
		// saveADConfig and getADConfig share the key "adConfig"; getMediaId and getDomain return
		// "" until a config has been saved.
		ADConfig config = getADConfig();
		if (config != null) {
			mediaId = config.getMedia_id();
		}
		return mediaId;
	}

	public static ADConfig getADConfig() {
		return (ADConfig) getObj("adConfig", ADConfig.class);
	}

	public static String getDomain() {
		String domain = "";
		ADConfig config = (ADConfig) getObj("adConfig", ADConfig.class);
		if (config != null) {
			domain = config.getDomain();
		}
		return domain;
	}

	public static String getH5GameUrl(String scene) {
		String domain = getDomain();
		if (TextUtils.isEmpty(domain)) {
			EmarLogger.e("domain获取失败，请检查是否初始化");
			return "";
		}
		// The parameters are appended starting with "&", so domain plus scene is expected to
		// already contain a query string.
		String gameUrl = domain + scene + "&sdk_secret=" + PhoneInfoBean.getBasePhoneInfo() + "&adzone_show_tag="
				+ ADManager.getInstance().getCurrentAdZoneShowTag();

		return gameUrl;
	}

	/**
	 * 获取活动地址
	 *
	 * @param link
	 *            合作方给出的活动地址
	 */
	public static String getActivityUrl(String link) {
		if (TextUtils.isEmpty(link)) {
			EmarLogger.e("活动地址为空");
			return "";
		}
		String fullLink = link + "&sdk_secret=" + PhoneInfoBean.getBasePhoneInfo() + "&adzone_show_tag="
				+ ADManager.getInstance().getCurrentAdZoneShowTag();

		return fullLink;
	}

	/**
	 * 存储对象保存至SharePreference，请注意不要保存对象集合，否则解析会出错
	 * 
	 * @param key
	 * @param object
	 */
	public static void putObj(String key, Object object) {
		if (TextUtils.isEmpty(key))
			return;
		// A null object is stored as an empty string, which getObj reads back as null, so saving
		// null clears the entry in effect.
		if (object == null) {
			putString(ADManager.getInstance().getContext(), key, "");
			return;
		}
		try {
			// Serialization errors are logged and leave the previously stored value untouched.
			String s = JsonUtils.objectToJson(object);
			putString(ADManager.getInstance().getContext(), key, s);
		} catch (Throwable throwable) {
			EmarLogger.e("ShareUtils", "putObj出错:" + throwable);
		}
	}

	/**
	 * 获取SharePreference保存的对象，请注意不要保存对象集合，否则解析会出错
	 * 
	 * @param key
	 */
	public static Object getObj(String key, Class clazz) {
		// Missing keys and empty strings both give null; otherwise the JSON is parsed into clazz,
		// and callers cast the result.
		String dataJson = getString(ADManager.getInstance().getContext(), key);
		if (TextUtils.isEmpty(dataJson)) {
			return null;
		} else {
			return JsonUtils.parseJsonStringToObject(dataJson, clazz);
		}
	}
}
