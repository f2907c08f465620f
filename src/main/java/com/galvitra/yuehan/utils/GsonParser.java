/*
 * Holds one shared Gson, built with complex map key serialization, and uses it to map JSON text or
 * an org.json object onto a given class. The Gson is created together with the first instance in
 * getInstance.
 */
package com.galvitra.yuehan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class GsonParser {
    private static GsonParser instance = null;
    private static Gson gson;

    public static synchronized GsonParser getInstance() {
        if (instance == null) {
            instance = new GsonParser();
            gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        }
        return instance;
    }

    /**
     * Returns null when the JSON cannot be mapped to the class; no exception reaches the caller.
     */
    public <T> T parse(String response, Class<T> t) {
        T t1 = null;
        try {
            t1 = gson.fromJson(response, t);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t1;
    }

    public <T> T parse(JSONObject response, Class<T> t) {
        T t1 = null;
        try {
            t1 = gson.fromJson(response.toString(), t);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t1;
    }
}
