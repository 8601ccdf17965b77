// Stand-in for the TMSDK store of ad-app records (in memory, keyed by package name).
package com.tmsdk.module.coin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppRetainSpUtil {
    private static final ISharePreference STORE = new ISharePreference() {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        @Override
        public String getString(String key, String defValue) {
            String value = values.get(key);
            return value != null ? value : defValue;
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }
    };

    private AppRetainSpUtil() {
    }

    public static ISharePreference getISharePreferenceImp() {
        return STORE;
    }

    public interface ISharePreference {
        String getString(String key, String defValue);

        void putString(String key, String value);
    }
}
