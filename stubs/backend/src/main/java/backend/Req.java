// Stand-in for the app's backend server: one request's envelope, its caller and its fields.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A parsed request: {"global":{…,"Token"},"data":{…}} ("updata" for 110, a bare Global for 501).
 * Field look-ups ignore case, since the two app generations spell keys differently.
 */
final class Req {

    /** A request the server refuses; its message is answered as status 0. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg);
        }
    }

    final String code;
    final JsonObject body;
    final JsonObject global;
    final JsonObject data;
    final Store s = Store.get();

    Req(String code, JsonObject body) {
        this.code = code;
        this.body = body;
        JsonElement g = body.get("global");
        this.global = g != null && g.isJsonObject() ? g.getAsJsonObject() : body;
        JsonElement d = body.has("updata") ? body.get("updata") : body.get("data");
        this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    String token() {
        JsonElement t = find(global, "Token");
        return t == null || t.isJsonNull() ? "" : t.getAsString();
    }

    /** The user the token names, or null. */
    Store.User user() {
        String token = token();
        return token.isEmpty() ? null : s.usersByToken.get(token);
    }

    /** The user the token names; refuses the request when there is none. */
    Store.User me() {
        Store.User u = user();
        if (u == null) {
            throw new Refused("请先登录");
        }
        return u;
    }

    int myId() {
        Store.User u = user();
        return u == null ? 0 : u.id;
    }

    /** Whether data.&lt;name&gt; is a JSON string (the A screens send ids as strings in some codes). */
    boolean isString(String name) {
        JsonElement e = find(data, name);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString();
    }

    /** Whether the request carries data.&lt;name&gt; at all (an edit leaves out what it keeps). */
    boolean has(String name) {
        return find(data, name) != null;
    }

    String str(String... names) {
        for (String n : names) {
            JsonElement e = find(data, n);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString().trim();
            }
        }
        return "";
    }

    int num(String... names) {
        return toInt(str(names));
    }

    double dbl(String... names) {
        return toDouble(str(names));
    }

    /** A QueryString value ([{Key,Val}]) by key, ignoring case; "" when absent. */
    String q(String... keys) {
        JsonElement list = find(data, "QueryString");
        if (list == null || !list.isJsonArray()) {
            return "";
        }
        for (String key : keys) {
            for (JsonElement item : (JsonArray) list) {
                if (!item.isJsonObject()) {
                    continue;
                }
                JsonElement k = find(item.getAsJsonObject(), "Key");
                JsonElement v = find(item.getAsJsonObject(), "Val");
                if (k != null && !k.isJsonNull() && key.equalsIgnoreCase(k.getAsString())
                        && v != null && !v.isJsonNull()) {
                    return v.getAsString().trim();
                }
            }
        }
        return "";
    }

    int qInt(String... keys) {
        return toInt(q(keys));
    }

    /** 1-based page from Index or PageIndex. */
    int page() {
        return Math.max(1, num("Index", "PageIndex"));
    }

    /** Page size from Size, PageSize or Rows; 10 when absent. */
    int size() {
        int size = num("Size", "PageSize", "Rows");
        return size > 0 ? size : 10;
    }

    static int toInt(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double toDouble(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.replace("L", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonElement find(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e != null) {
            return e;
        }
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (en.getKey().equalsIgnoreCase(name)) {
                return en.getValue();
            }
        }
        return null;
    }
}
