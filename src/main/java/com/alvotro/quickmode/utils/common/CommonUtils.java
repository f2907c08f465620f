package com.alvotro.quickmode.utils.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Everyday helpers: emptiness checks, dates, resources, soft keyboard and installed packages.
 */
public class CommonUtils {

    private static final Pattern HTTP_URL = Pattern.compile("^(?i)https?://[^\\s/$.?#][^\\s]*$");

    /**
     * Lower bounds of the GB2312 position codes (区位码) of the first-level characters, one per
     * initial letter below, which are sorted by pinyin.
     */
    private static final int[] GB2312_LETTER_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] GB2312_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private CommonUtils() {
    }

    /**
     * True for null, a blank text, and an empty collection, map, array, JSONObject or JSONArray.
     */
    public static boolean isEmpty(Object object) {
        if (object == null || object == JSONObject.NULL) {
            return true;
        }
        if (object instanceof CharSequence) {
            return object.toString().trim().length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof JSONObject) {
            return ((JSONObject) object).length() == 0;
        }
        if (object instanceof JSONArray) {
            return ((JSONArray) object).length() == 0;
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    /**
     * True when the text is an absolute http or https address.
     */
    public static boolean isHttpUrl(String url) {
        return url != null && HTTP_URL.matcher(url.trim()).matches();
    }

    /**
     * Formats a time in milliseconds with the pattern, for example ("MM-dd HH:mm", t).
     */
    public static String dateFormat(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String dateFormat(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses the text with the pattern.
     */
    public static Date dateFormat(String pattern, String text) throws ParseException {
        if (text == null) {
            throw new ParseException("no date text", 0);
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
    }

    public static String formatDate(String pattern, long timeMillis) {
        return dateFormat(pattern, timeMillis);
    }

    /**
     * A past time told relative to now (刚刚, N分钟前, N小时前, 昨天 HH:mm) while it is recent, and
     * formatted with the pattern after that.
     */
    public static String dateFormatToBefore(String pattern, long timeMillis) {
        long span = System.currentTimeMillis() - timeMillis;
        if (span < 0) {
            return dateFormat(pattern, timeMillis);
        }
        if (span < MINUTE) {
            return "刚刚";
        }
        if (span < HOUR) {
            return (span / MINUTE) + "分钟前";
        }
        if (span < DAY) {
            return (span / HOUR) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + dateFormat("HH:mm", timeMillis);
        }
        return dateFormat(pattern, timeMillis);
    }

    /**
     * Moves the time written in the pattern by the given days, hours and minutes, forward, or
     * backward when before is true, and writes it back in the same pattern.
     */
    public static String offsetTime(String time, String pattern, int days, int hours, int minutes, boolean before)
            throws ParseException {
        Date date = dateFormat(pattern, time);
        int sign = before ? -1 : 1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, sign * days);
        calendar.add(Calendar.HOUR_OF_DAY, sign * hours);
        calendar.add(Calendar.MINUTE, sign * minutes);
        return dateFormat(pattern, calendar.getTime());
    }

    /**
     * The value of the static int field named name in an R class (R.mipmap.class ...), or 0.
     */
    public static int getResourcesId(Class<?> resourceClass, String name) {
        try {
            Field field = resourceClass.getField(name);
            return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            LogUtils.w("no resource " + resourceClass.getSimpleName() + "." + name);
            return 0;
        }
    }

    public static int getResourceId(Class<?> resourceClass, String name) {
        return getResourcesId(resourceClass, name);
    }

    public static Drawable obtainDrawable(Context context, int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    public static Drawable obtainDrawable(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return obtainDrawable(context, resId);
    }

    /**
     * Upper-case pinyin initial of the first character ("北京" gives "B", "abc" gives "A"), or "#"
     * when it has none.
     */
    public static String getFirstPinYinString(String text) {
        if (isEmpty(text)) {
            return "#";
        }
        char first = text.trim().charAt(0);
        if (first < 0x80) {
            return Character.isLetter(first) ? String.valueOf(Character.toUpperCase(first)) : "#";
        }
        try {
            byte[] bytes = String.valueOf(first).getBytes("GB2312");
            if (bytes.length < 2) {
                return "#";
            }
            int position = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
            for (int i = 0; i < GB2312_LETTERS.length; i++) {
                if (position >= GB2312_LETTER_BOUNDS[i] && position < GB2312_LETTER_BOUNDS[i + 1]) {
                    return String.valueOf(GB2312_LETTERS[i]);
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.w("GB2312 not supported");
        }
        return "#";
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /**
     * Shows the keyboard when hidden and hides it when shown, with the focus on view.
     */
    public static void toggleKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            view.requestFocus();
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * True when a package of that name is installed.
     */
    public static boolean isInstallApk(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
