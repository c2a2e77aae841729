/*
 * Wraps one shared Gson instance for turning objects into JSON and back. It also has a helper that
 * builds a one-field JSON object, with buildJson and getConfig as its aliases.
 */
package com.ralvozo.jlzj.utils;

import com.google.gson.Gson;

import java.util.Collections;

/**
 * JSON 工具（Gson）。
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 只有一个字段的 JSON 对象，例如 toJson("userid", "12") 得到 {"userid":"12"}。
     */
    public static String toJson(String key, Object value) {
        // The value is written by its own type, so the number 12 gives {"userid":12} while the
        // string "12" gives a quoted value.
        return GSON.toJson(Collections.singletonMap(key, value));
    }

    public static String buildJson(String key, Object value) { return toJson(key, value); }

    public static String getConfig(String key, Object value) { return toJson(key, value); }

    /**
     * 空串得到 null。
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
