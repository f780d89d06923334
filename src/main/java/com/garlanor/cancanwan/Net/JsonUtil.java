/*
 * Converts between JSON and Java objects with a new Gson per call, returning null instead of
 * throwing when conversion fails.
 */
package com.garlanor.cancanwan.Net;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {
    public static String parseMapToJson(Map<?, ?> map) {
        try {
            Gson gson = new Gson();
            return gson.toJson(map);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T parseJsonToBean(String json, Class<T> tClass) {
        Gson gson = new Gson();
        T bean = null;
        try {
            bean = gson.fromJson(json, tClass);
        } catch (Exception e) {

        }
        // bean stays null when parsing throws, so callers must check the result for null before
        // reading fields.
        return bean;
    }
}
