package com.rennotix.autochesstools.tools;

import android.content.Context;

import com.rennotix.autochesstools.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具
 */
public class TimestampTools {

    private static final String WEEK_KEY = "recordWeek";

    /**
     * How long ago a time was: "just now", minutes, hours or days, and the date after a week.
     * Times below 10^12 are taken as seconds (the servers send both), others as milliseconds.
     */
    public static String getTimeAgo(Context context, long time) {
        long millis = time < 1000000000000L ? time * 1000 : time;
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return context.getString(R.string.hh_time_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.hh_time_minutes_ago, minutes);
        } else if (minutes < 24 * 60) {
            return context.getString(R.string.hh_time_hours_ago, minutes / 60);
        } else if (minutes < 7 * 24 * 60) {
            return context.getString(R.string.hh_time_days_ago, minutes / (24 * 60));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * True the first time it is asked in a calendar week (the week is then stored), false after.
     */
    public static boolean getWeekFirst(Context context) {
        Calendar calendar = Calendar.getInstance();
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && weekOfYear == 1) {
            year++;
        } else if (calendar.get(Calendar.MONTH) == Calendar.JANUARY && weekOfYear > 50) {
            year--;
        }
        int week = year * 100 + weekOfYear;
        if ((int) SPUtils.get(context, WEEK_KEY, 0) == week) {
            return false;
        }
        SPUtils.put(context, WEEK_KEY, week);
        return true;
    }
}
