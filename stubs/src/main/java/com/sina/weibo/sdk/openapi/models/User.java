/*
 * Stand-in for the Sina Weibo SDK 3.x (not served by any registry here): a Weibo user profile read from the users API JSON.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public String id;
    public String screen_name;
    /** "m", "f" or "n". */
    public String gender;
    public String avatar_large;

    /**
     * Null for empty or malformed JSON.
     */
    public static User parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id", "");
            user.screen_name = object.optString("screen_name", "");
            user.gender = object.optString("gender", "n");
            user.avatar_large = object.optString("avatar_large", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
