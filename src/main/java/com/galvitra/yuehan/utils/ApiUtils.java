package com.galvitra.yuehan.utils;

import com.galvitra.yuehan.app.pojo.request.QueryParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Query conditions kept per api between requests (the QueryParam counterpart of QueryUtils).
 */
public class ApiUtils {

    public static List<QueryParam> shootCommentQueryString = Collections.synchronizedList(new ArrayList<QueryParam>());

    /**
     * Replaces an earlier condition with the same key (case-sensitive) and appends the new one.
     */
    public static void addQueryData(ApiType type, ParamKey key, String val) {
        List<QueryParam> params = null;
        switch (type) {
            case SHOOT_COMMENT:
                params = shootCommentQueryString;
                break;
        }
        synchronized (params) {
            for (int i = params.size() - 1; i >= 0; i--) {
                if (key.obtain().equals(params.get(i).getKey())) {
                    params.remove(i);
                }
            }
            params.add(new QueryParam(key.obtain(), val));
        }
    }

    public enum ApiType {
        SHOOT_COMMENT
    }

    /**
     * Query keys as the server spells them.
     */
    public enum ParamKey {
        SID("SID");

        private final String key;

        ParamKey(String key) {
            this.key = key;
        }

        public String obtain() {
            return key;
        }
    }
}
