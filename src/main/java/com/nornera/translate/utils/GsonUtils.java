/*
 * One Gson is built when the class loads and is shared for all JSON parsing.
 */
package com.nornera.translate.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGsonInstance() {
        return gson;
    }
}
