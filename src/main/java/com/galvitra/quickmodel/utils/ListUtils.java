package com.galvitra.quickmodel.utils;

import java.util.Collection;

/**
 * List helpers.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * @return true when the collection is null or holds no element
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
