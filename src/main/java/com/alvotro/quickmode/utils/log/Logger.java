/*
 * Writes debug messages through LogUtils.d, each prefixed with the caller's simple class name and
 * method name, read from a fresh stack trace.
 */
package com.alvotro.quickmode.utils.log;

import com.alvotro.quickmode.utils.common.LogUtils;

/**
 * Short debug log calls, prefixed with the calling class and method.
 */
public class Logger {

    private Logger() {
    }

    public static void log(String msg) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String where = "";
        // Element 0 is log itself, so element 1 is its caller.
        if (stack.length > 1) {
            String className = stack[1].getClassName();
            where = className.substring(className.lastIndexOf('.') + 1) + "." + stack[1].getMethodName() + ": ";
        }
        LogUtils.d(where + msg);
    }
}
