/*
 * Converts between JSON and objects, lists and string-keyed maps with one shared Gson instance.
 */
package com.dranero.adcommon.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * json转换，解析失败或内容为空时返回null
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonStringToObject(String json, Class<T> clazz) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> parseJsonStringToObjectList(String json, Class<T> clazz) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // getParameterized builds List<clazz> at runtime; with a raw List type, Gson would
            // parse the elements into its default maps instead of clazz.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <V> Map<String, V> parseJsonToMap(String json, Class<V> clazz) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Keys are always String and values are clazz, so {"a":1} with Integer.class gives a
            // map of a to 1.
            return GSON.fromJson(json, TypeToken.getParameterized(Map.class, String.class, clazz).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String objectToJson(Object object) {
        // Unlike the parsers, serialising has no catch, so Gson errors reach the caller; a null
        // object becomes the text "null".
        return GSON.toJson(object);
    }

    public static String listToJson(List<?> list) {
        return GSON.toJson(list);
    }

    public static String mapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }
}
