/*
 * Loads ad configuration and decides whether an ad can be shown for a key. Static init stores the
 * core object and fills the shared adRationMap from the encrypted config cached in preferences. It
 * then starts the OPPO SDK from that cache and requests fresh config, which the result listeners
 * cache and may follow with IP and city lookups. AdCheckRunnable looks up prefix plus suffix and,
 * if ad info exists, posts a HandleRunnable to the main thread, which calls the subclass's handle.
 */
package com.obvenix.cbxlib.ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obvenix.cbxlib.BxCore;
import com.obvenix.cbxlib.ad.AdConstants;
import com.obvenix.cbxlib.ad.DesCipher;
import com.obvenix.cbxlib.ad.EmptyRequestParams;
import com.obvenix.cbxlib.ad.SplashADListener;
import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.model.AdRation;
import com.obvenix.cbxlib.ad.net.HttpClient;
import com.obvenix.cbxlib.ad.prefs.AdRationCache;
import com.obvenix.cbxlib.ad.prefs.PrefsHelper;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public abstract class AdLoader {

	protected static BxCore mCoreCofig;
	/**
	 * Maps cache keys, each formed as prefix plus suffix, to their ad rations; parseCfgInfo
	 * replaces the whole map only when the cached config parses to a non-empty map.
	 */
	protected static HashMap<String, AdRation> adRationMap;
	protected Handler handler = null;
	private static Context mContext;

	public AdLoader(Context context) {
		mContext = context.getApplicationContext();
		if (handler == null) {
			// Bound to the main looper, so handle runs on the UI thread whatever thread
			// AdCheckRunnable ran on.
			handler = new Handler(Looper.getMainLooper());
		}
	}

	protected abstract void handle(String key);

	/**
	 * Holds the loader softly, so if the loader has been collected before the post runs, nothing
	 * happens.
	 */
	protected static final class HandleRunnable implements Runnable {

		private SoftReference<AdLoader> adRef;
		private String key;

		public HandleRunnable(AdLoader adLoader, String cacheKey) {
			key = cacheKey;
			adRef = new SoftReference<AdLoader>(adLoader);
		}

		@Override
		public final void run() {
			AdLoader adLoader = adRef.get();
			if (adLoader != null) {
				adLoader.handle(key);
			}
		}

	}

	/**
	 * Any failure here, thrown exceptions included, reaches the listener as onNoAD("no data").
	 */
	public final class AdCheckRunnable implements Runnable {

		private WeakReference<AdLoader> adRef;
		private Context context;
		private String prefix;
		private String suffix;
		private SplashADListener listener;
		private String cacheKey;

		public AdCheckRunnable(AdLoader adLoader, Context context,
				String prefix, String suffix, SplashADListener listener) {
			adRef = new WeakReference<AdLoader>(adLoader);
			this.context = context;
			this.prefix = prefix;
			this.suffix = suffix;
			this.listener = listener;
		}

		@Override
		public final void run() {
			try {
				// Without the static init, no listener callback is made; only a log line is
				// written.
				if (mCoreCofig == null) {
					Log.e("CBX_SDK", "please init in your application!");
					return;
				}
				cacheKey = prefix + suffix;

				AdLoader adLoader = adRef.get();
				// Returns -1 when the map is empty or lacks the key; for example, prefix "a" with
				// suffix "b" needs an entry under "ab".
				int initResult = adLoader.init(cacheKey);
				if (initResult == -1) {
					listener.onNoAD("no data");
					return;
				}

				AdInfo adInfo = adLoader.getAdInfo(adRationMap.get(cacheKey));
				if (adInfo == null) {
					listener.onNoAD("no data");
					return;
				}
				handler.post(new AdLoader.HandleRunnable(adLoader, cacheKey));
			} catch (Exception e) {
				listener.onNoAD("no data");
			}
		}
	}

	private int init(String cacheKey) {
		if (adRationMap == null || adRationMap.size() == 0) {
			return -1;
		} else {
			if (adRationMap.get(cacheKey) == null) {
				return -1;
			}
		} 
		
		return 0;
	}

	/**
	 * Order matters: the cache is parsed before OPPO is set up from it, and the fetch only
	 * rewrites the cache, so its data is read on a later init.
	 */
	public static void init(BxCore instance, int instQueue, Context context) {
		mCoreCofig = instance;
		if (adRationMap == null) {
			adRationMap = new HashMap<String, AdRation>();
		}

		parseCfgInfo(context);
		
		initOppo(context, null);

		fetchConfiguration(instQueue, context);
	}

	/**
	 * 根据已缓存的广告配置初始化OPPO SDK
	 */
	private static void initOppo(Context context, String key) {
		// Parses the cache again into a local map; an unreadable or empty cache sets oppo_init to
		// false.
		String cfgInfo = (String) PrefsHelper.getPref(context,
				"cfg_info", "");
		HashMap<String, AdRation> adRationMap = null;
		if (!TextUtils.isEmpty(cfgInfo)) {
			try {
				adRationMap = AdRationCache.parse(DesCipher.decryptDes(cfgInfo));
			} catch (Exception e) {
			}
		}
		if (adRationMap == null || adRationMap.size() <= 0) {
			PrefsHelper.setPref(context, "oppo_init", false);
			return;
		}

		AdInfo adInfo = null;
		// Picks the first entry whose channel is "oppo"; if several match, HashMap order decides
		// which one.
		for (String str : adRationMap.keySet()) {
			if (str != null
					&& adRationMap.get(str).getAdConfig().getChannel()
							.equals("oppo")) {
				adInfo = adRationMap.get(str).getAdConfig();
				break;
			}
		}
		// found the oppo channel
		if (adInfo != null) {
			try {
				// Loaded by reflection, so the OPPO SDK is needed only at runtime; a missing class
				// or method is caught and only printed.
				Class clsNdkInterface = Class.forName(AdConstants.oppoInitManagerClass);

				Class clsCallback = Class.forName(AdConstants.oppoInitListenerClass);
				InvocationHandler handler = new OppoCallbackHandler(context);
				// A dynamic proxy implements the SDK's listener interface and forwards its calls
				// to OppoCallbackHandler.
				Object objCallback = Proxy.newProxyInstance(
						clsCallback.getClassLoader(),
						new Class<?>[] { clsCallback }, handler);

				Constructor defConstructor = clsNdkInterface
						.getDeclaredConstructor();
				defConstructor.setAccessible(true);
				Object objNdkInterface = defConstructor.newInstance();

				Method m = clsNdkInterface.getDeclaredMethod("init",
						new Class[] { Context.class, String.class,
								clsCallback });

				m.invoke(objNdkInterface, context, adInfo.getAppKey(),
						objCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void parseCfgInfo(Context context) {
		String cfgInfo = (String) PrefsHelper.getPref(context, "cfg_info", "");
		if (!TextUtils.isEmpty(cfgInfo)) {
			try {
				HashMap<String, AdRation> result = AdRationCache
						.parse(DesCipher.decryptDes(cfgInfo));
				if (result != null && result.size() > 0) {
					adRationMap = result;
				}
			} catch (Exception e) {
			}
		}
	}

	protected AdInfo getAdInfo(AdRation adRation) {
		if (adRation != null) {
			AdInfo adInfo = adRation.getAdConfig();
			return adInfo;
		}
		return null;
	}
	
	private static void fetchConfiguration(int instQueue, Context context) {
		// Tagged with request code 262, which ConfigResultListener checks for.
		HttpClient.request(AdConstants.configUrl,
				AdRationCache.buildParams(context, instQueue),
				262, new EmptyRequestParams(),
				new ConfigResultListener(context));
	}

	static void loadIp(Context context) {
		HttpClient.request(AdConstants.ipUrl,
				263,
				new EmptyRequestParams(), new IpResultListener(context));
	}

	static void loadCity(Context context, String ip) {
		// The IP is appended directly to the city URL, and the result is tagged 264 for
		// CityResultListener.
		HttpClient
				.request(AdConstants.cityUrl + ip,
						264, new EmptyRequestParams(),
						new CityResultListener(context));
	}
}
