package com.chat.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time texts for the screens. */
public class TimeUtils {
    private static final TimeUtils instance = new TimeUtils();

    public static TimeUtils getInstance() {
        return instance;
    }

    /** "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public String formatDateTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        // The year is compared first, so the same day-of-year in another year never reads as
        // today.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) pattern = "yyyy-MM-dd HH:mm";
        else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) pattern = "MM-dd HH:mm";
        else pattern = "HH:mm";
        // A fresh SimpleDateFormat is made on each call because that class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** When a user was last online: "刚刚", "N分钟前", "N小时前", else the date. */
    public String getOnlineTime(long millis) {
        // Zero or negative means there is no last-online time, so the text is empty.
        if (millis <= 0) return "";
        // Whole minutes, truncated. For example, 119 minutes ago gives 1小时前. A time in the future
        // gives negative minutes and so 刚刚.
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return (minutes / 60) + "小时前";
        return formatDateTime(millis);
    }

    /**
     * A server time (ISO-8601 with or without an offset, or "yyyy-MM-dd HH:mm:ss") in the given
     * pattern; text that does not parse is returned as it is.
     */
    public static String formatServerTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) return "";
        // Formats are tried from most to least specific. XXX accepts "Z" or "+08:00". Texts
        // without an offset are read in the device time zone.
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
        for (String format : formats) {
            try {
                // Parsing uses Locale.US so digits and separators read the same on every device
                // locale.
                Date date = new SimpleDateFormat(format, Locale.US).parse(time);
                if (date != null) return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return time;
    }
}
