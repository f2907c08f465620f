/*
 * Holds permission name strings as constants in a nested permission class, so code can refer to
 * them by field.
 */
package com.galvitra.yuehan;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
        public static final String JPUSH_MESSAGE="com.galvitra.yuehan.permission.JPUSH_MESSAGE";
    }
}
