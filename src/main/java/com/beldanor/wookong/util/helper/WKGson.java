/*
 * Static shortcuts that forward to the single Gson returned by WK.getGson(), so every caller
 * parses and prints with the same configuration.
 */
package com.beldanor.wookong.util.helper;

import com.beldanor.wookong.WK;

import java.lang.reflect.Type;

/**
 * Gson shortcuts over the app's shared Gson (WK.getGson()).
 */
public class WKGson {

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return WK.getGson().fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets such as lists, since a Class object loses their
     * element type.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return WK.getGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return WK.getGson().toJson(src);
    }
}
