/*
 * Static logging facade that writes every message under one fixed tag and folds any caller tag
 * into the text as "tag: msg". Every method except the single-argument d checks the compile-time
 * IsDebug flag first; while it is false, those calls do nothing, whereas d(msg) always reaches
 * Log.d. The printStackTrace overloads all forward to logException, which prints only in debug.
 */
package com.galvitra.yuehan.recorder.log;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;

/**
 * The Logger is used to print log.
 */
public class Logger {
	/**
	 * Final and false, so every guarded branch is dead code; turning logging on requires a
	 * rebuild.
	 */
	public static final boolean IsDebug = false;

	/**
	 * The only tag ever handed to android.util.Log; caller tags become a prefix of the message
	 * instead.
	 */
	private static final String TAG = "[VCameraDemo]";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Gated here, then delegates to the ungated d(msg), so this overload prints only when IsDebug
	 * is true.
	 */
	public static void d(String tag, String msg) {
		if (IsDebug) {
			d(tag + ": " + msg);
		}
	}

	public static void d(String tag, String msg, Throwable throwable) {
		if (IsDebug) {
			Log.d(TAG, tag + ": " + msg, throwable);
		}
	}

	public static void e(Throwable throwable) {
		// Uses the throwable's message as text; a throwable with a null message logs
		// "[VCameraDemo]: null" plus its trace.
		if (IsDebug) e(TAG, throwable.getMessage(), throwable);
	}

	public static void e(String msg, Throwable throwable) {
		if (IsDebug) e(TAG, msg, throwable);
	}

	public static void e(String msg) {
		if (IsDebug) e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (IsDebug) Log.e(TAG, tag + ": " + msg);
	}

	public static void e(String tag, String msg, Throwable throwable) {
		if (IsDebug) {
			Log.e(TAG, tag + ": " + msg, throwable);
		}
	}

	public static void i(String msg) {
		if (IsDebug) {
			Log.i(TAG, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (IsDebug) {
			i(tag + ": " + msg);
		}
	}

	public static void i(String tag, String msg, Throwable throwable) {
		if (IsDebug) {
			Log.i(TAG, tag + ": " + msg, throwable);
		}
	}

	/**
	 * The overloads differ only in the parameter type the compiler selects; all produce the same
	 * output, and the TAG argument is never printed.
	 */
	public static void printStackTrace(String TAG, Exception e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, IOException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, ClientProtocolException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, MalformedURLException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, IllegalArgumentException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, HttpException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, ActivityNotFoundException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG,
			IndexOutOfBoundsException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, FileNotFoundException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, SQLiteException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, SQLiteFullException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, Throwable throwable) {
		logException(TAG, throwable);
	}

	/**
	 * Prints to standard error through Throwable.printStackTrace, not through Log, and ignores the
	 * tag.
	 */
	private static void logException(String TAG, Throwable ex) {
		if (IsDebug) {
			ex.printStackTrace();
		}
	}
}
