// Stand-in for the app's backend server: response envelopes, JSON building and time formats.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** Builds the {"basis":{status,msg},"data":…} answers and the values inside them. */
final class Json {

    private static final String[] TIME_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH-mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    private Json() {
    }

    static JsonObject basis(int status, String msg) {
        JsonObject basis = new JsonObject();
        basis.addProperty("status", status);
        basis.addProperty("msg", msg == null ? "" : msg);
        basis.addProperty("message", msg == null ? "" : msg);
        JsonObject out = new JsonObject();
        out.add("basis", basis);
        return out;
    }

    static JsonObject ok(String msg) {
        return basis(1, msg);
    }

    static JsonObject fail(String msg) {
        return basis(0, msg);
    }

    /** Status 1 with a data object or array. */
    static JsonObject ok(String msg, JsonElement data) {
        JsonObject out = basis(1, msg);
        out.add("data", data);
        return out;
    }

    /** A one-entry level list, the message screens toast after a success. */
    static JsonArray level(String msg) {
        JsonArray list = new JsonArray();
        list.add(obj("Msg", msg));
        return list;
    }

    /** Page (1-based) of a list as the G screens read it: always status 1. */
    static JsonObject page(Req r, List<JsonObject> all) {
        return ok("", arr(slice(r, all)));
    }

    /** Page of a list as the A list screens read it: status 2 when a later page is empty. */
    static JsonObject pageA(Req r, List<JsonObject> all) {
        List<JsonObject> part = slice(r, all);
        if (part.isEmpty() && r.page() > 1) {
            JsonObject out = basis(2, "没有更多数据了");
            out.add("data", new JsonArray());
            return out;
        }
        return ok("", arr(part));
    }

    static <T> List<T> slice(Req r, List<T> all) {
        int size = r.size();
        int from = (r.page() - 1) * size;
        if (from >= all.size()) {
            return List.of();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** An object from key, value pairs; null becomes "" (the A reflector takes no nulls). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], value(kv[i + 1]));
        }
        return o;
    }

    static JsonElement value(Object v) {
        if (v == null) {
            return new JsonPrimitive("");
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonElement nul() {
        return JsonNull.INSTANCE;
    }

    /**
     * Millis as text: the A screens parse times with Long.valueOf, some after stripping "/Date(…)/",
     * and plain millis suit both.
     */
    static String aTime(long ms) {
        return String.valueOf(ms);
    }

    /** The text form the G screens show (and FriendlyDateUtils parses). */
    static String time(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }

    static String date(long ms) {
        return ms == 0 ? "" : format("yyyy-MM-dd", ms);
    }

    static String slashTime(long ms) {
        return format("yyyy/MM/dd HH:mm:ss", ms);
    }

    static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** Millis from any of the forms the screens send ("yyyy-MM-dd HH:mm", "… HH-mm", "/Date(ms)/"), else 0. */
    static long parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        String t = text.trim().replace("/Date(", "").replace(")/", "");
        if (t.matches("\\d{9,}")) {
            return Long.parseLong(t);
        }
        for (String p : TIME_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            try {
                return f.parse(t).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return 0;
    }
}
