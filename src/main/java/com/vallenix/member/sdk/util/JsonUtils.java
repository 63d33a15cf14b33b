/*
 * Serializes an object to JSON with one shared Gson, returning null for empty input and an empty
 * string if serialization throws.
 */
package com.vallenix.member.sdk.util;

import com.google.gson.Gson;

import java.util.List;

public final class JsonUtils {
    private static Gson gson = new Gson();

    public static String toJsonString(Object obj) {
        // Starts true, so a List counts as non-empty only when its size is non-zero; for example,
        // an empty list or a string of spaces gives null, while a list holding a gives ["a"].
        boolean isEmpty = true;
        try {
            if (obj == null) {
                isEmpty = true;
            } else if (obj instanceof List) {
                if (((List) obj).size() != 0) {
                    isEmpty = false;
                }
            } else if (obj instanceof String) {
                isEmpty = ((String) obj).trim().equals("");
            } else {
                isEmpty = false;
            }
            if (isEmpty) {
                return null;
            }
            return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
