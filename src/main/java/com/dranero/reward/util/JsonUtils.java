/*
 * Wraps one shared Gson instance to parse JSON into a given class and to serialize objects; parse
 * errors are logged and returned as null.
 */
package com.dranero.reward.util;

import com.google.gson.Gson;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * @return 解析出的对象，出错时为 null
     */
    public static <T> T parseJsonStringToObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            EmarLogger.e("JsonUtils", "解析出错：" + e);
            return null;
        }
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
