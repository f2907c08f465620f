/*
 * Parses date-time strings with a caller-given SimpleDateFormat pattern and turns them into
 * display text: a coarse "time ago" label, a start-end range, a yyyy-MM-dd day, or a day from a
 * "/Date(millis)/" wrapper. The static helpers each parse their own input. An instance parses once
 * in its constructor and keeps the Date for toFriendlyDate, which measures it against the current
 * clock through TimeSpan. Parse failures are printed and turned into fallback values instead of
 * being thrown.
 */
package com.galvitra.yuehan.utils;

import com.alvotro.quickmode.utils.common.LogUtils;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FriendlyDateUtils {

    /**
     * Patterns meant for the format arguments below; the first two differ only in the date
     * separator.
     */
    public final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public final static String DATE_FORMAT_ANOTHOR = "yyyy/MM/dd HH:mm:ss";

    public final static String YEAR_MONTH_DAY_FORMAT = "yyyy-MM-dd";

    /**
     * MessageFormat templates; {0} receives the count computed in toFriendlyDate.
     */
    private String patternMinutesAgo;
    private String patternHoursAgo;
    private String patternDaysAgo;
    private String patternWeeksAgo;
    private String patternMonthsAgo;
    private String patternYearsAgo;

    private long timeInMillis;

    private Date date;

    /**
     * Both fields come from the same string and pattern. On a parse failure date stays null, which
     * makes toFriendlyDate return an empty string.
     */
    public FriendlyDateUtils(String time,String format) {
        patternMinutesAgo = "{0}分钟前";
        patternHoursAgo = "{0}小时前";
        patternDaysAgo = "{0}天前";
        patternWeeksAgo = "{0}周前";
        patternMonthsAgo = "{0}月前";
        patternYearsAgo = "{0}年前";

        timeInMillis = getTimeInMillis(time,format);
        date = getDate(time,format);
    }



    /**
     * If parsing fails, the Calendar keeps the instant from getInstance, so the result is the
     * current time and no error is raised.
     */
    public long getTimeInMillis(String dateTime,String format) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(format).parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTimeInMillis();
    }

    /**
     * Returns null when the string does not match the pattern.
     */
    public Date getDate(String dateTime,String format) {
        Calendar c = Calendar.getInstance();
        Date d = null;
        try {
            c.setTime(new SimpleDateFormat(format).parse(dateTime));
            d=new Date(c.getTimeInMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Parses both ends, then lets isOneDay choose the layout; any parse failure yields an empty
     * string.
     */
    public static String formatString(String startTime,String endTime,String format){
        String yearMonthDay=null;

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf3 = new SimpleDateFormat("MM:dd HH:mm");

        try {
            c1.setTime(new SimpleDateFormat(format).parse(startTime));
            c2.setTime(new SimpleDateFormat(format).parse(endTime));


            boolean isOneDay = isOneDay(startTime,endTime,format);
            // When the hour-truncated start is not after the end, each end is shown as a month-day
            // label plus HH:mm, joined by a hyphen.
            if (isOneDay) {
                String strMonth = sdf1.format(c1.getTime());
                String startHour = sdf2.format(c1.getTime());
                String endMonth = sdf1.format(c2.getTime());
                String endHour = sdf2.format(c2.getTime());
                yearMonthDay = strMonth + " " + startHour + "-" + endMonth + " " + endHour;

            } else {
                // Otherwise both ends use MM:dd HH:mm, so month and day are separated by a colon.
                String startMonth = sdf3.format(c1.getTime());
                String endMonth = sdf3.format(c2.getTime());
                yearMonthDay = startMonth + "-" + endMonth;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            yearMonthDay = "";
        }


        return yearMonthDay;
    }

    /**
     * Returns true when the start time, truncated to the hour, is not after the end time.
     */
    public static boolean isOneDay(String startTime,String endTime,String format) {
        boolean isOneDay=false;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(new SimpleDateFormat(format).parse(startTime));
            // Only minutes, seconds and milliseconds are cleared; date and hour remain, so 10:05
            // and 10:45 on the same day compare equal.
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND,0);
            c1.set(Calendar.MILLISECOND,0);
            c2.setTime(new SimpleDateFormat(format).parse(endTime));
            c2.set(Calendar.MINUTE, 0);
            c2.set(Calendar.SECOND,0);
            c2.set(Calendar.MILLISECOND,0);

            // Start minus end: 10:45 against 10:05 gives 0 and true; a start one hour later gives
            // 3600000 and false. A parse failure falls through to false.
            long l = c1.getTime().getTime() - c2.getTime().getTime();

            if(l<=0){
                isOneDay=true;
            }else {
                isOneDay=false;
            }

            return isOneDay;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isOneDay;

    }

    /**
     * Returns an empty string if the input does not match format.
     */
    public static String toYearMonthDay(String createTime,String format) {
        Calendar c = Calendar.getInstance();
        String result = "";
        try {
            c.setTime(new SimpleDateFormat(format).parse(createTime));
            Date d = new Date(c.getTimeInMillis());
           result = new SimpleDateFormat(YEAR_MONTH_DAY_FORMAT).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Formats a value like "/Date(1328078084000)/" as yyyy-MM-dd.
     */
    public static String formatSqlDate(String createTime){
        Calendar calendar = Calendar.getInstance();
        // Whatever remains must be a decimal long, or Long.valueOf throws NumberFormatException; a
        // null input throws NullPointerException.
        String millisText = createTime.replace("/Date(", "").replace(")/", "");
        Long timeInMillis = Long.valueOf(millisText);
        calendar.setTimeInMillis(timeInMillis);

        Date d = calendar.getTime();
        return new SimpleDateFormat(YEAR_MONTH_DAY_FORMAT).format(d);
    }


    /**
     * Elapsed time is now minus the stored date, so a future date gives negative counts and ends
     * in the minutes template.
     */
    public String toFriendlyDate() {
        if (date == null) return "";
        Date now = new Date();
        TimeSpan timeSpan = new TimeSpan(now,date);
        LogUtils.i("timeSpan.days == " + timeSpan.days);

        // The first matching unit wins: 400 days gives 1 year, 45 days 1 month, 20 days 2 weeks, 3
        // days 3 days; under a day, 5 hours gives 5 hours, and under an hour the whole minutes are
        // shown.
        return (timeSpan.days >= 365) ? MessageFormat.format(patternYearsAgo,
                timeSpan.days / 365) : (timeSpan.days >= 30 && timeSpan.days < 365) ? MessageFormat
                .format(patternMonthsAgo, timeSpan.days / 30)
                : (timeSpan.days >= 7 && timeSpan.days < 30) ? MessageFormat.format(
                patternWeeksAgo, timeSpan.days / 7) : (timeSpan.days >= 1 && timeSpan.days < 7) ? MessageFormat
                .format(patternDaysAgo, timeSpan.days) : (timeSpan.hours >= 1 && timeSpan.hours < 24) ? MessageFormat
                .format(patternHoursAgo, timeSpan.hours) : MessageFormat.format(
                patternMinutesAgo, timeSpan.minutes);

    }

    @SuppressWarnings("unused")
    private String format(String pattern) {
        return new SimpleDateFormat(pattern).format(this);
    }

    /**
     * Each of days, hours and minutes is computed from the same total, not as a remainder of the
     * larger unit.
     */
    private static class TimeSpan {
        private static int DAY_STAMP = 1000 * 60 * 60 * 24;
        private static int MINUTE_STAMP = 1000 * 60;
        private static int HOUR_STAMP = 1000 * 60 * 60;
        private int days;
        private int hours;
        private int minutes;

        private TimeSpan(Date startDate,Date endDate) {
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(startDate);
            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(endDate);
            long delayMillis = (fromCalendar.getTime().getTime() - toCalendar.getTime().getTime());
            // The long division already truncates, so Math.round only turns the whole quotient
            // into an int: 5400000 ms gives days 0, hours 1, minutes 90.
            days = Math.round(delayMillis / DAY_STAMP);
            minutes = Math.round(delayMillis / MINUTE_STAMP);
            hours = Math.round(delayMillis / HOUR_STAMP);
        }
    }
}
