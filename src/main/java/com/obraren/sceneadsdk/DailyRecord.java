/*
 * Stores the time of the latest recordToday call in the application's private SharedPreferences.
 * isRecordedToday then answers whether that time falls on the current calendar day, so an action
 * can be limited to once a day. Until AdCoreContext holds an application, recording does nothing
 * and the check reports false.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.content.SharedPreferences;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.util.Calendar;

/**
 * 每天只应生效一次的操作可以用到本类做记录
 */
public class DailyRecord {
    private static final String prefsName = StringResolver.resolve("");
    private static final String timeKey = StringResolver.resolve("");

    /**
     * 检查今日是否已记录过。
     *
     * @return true 今日已经记录过。false 尚未记录
     */
    public static boolean isRecordedToday() {
        if (AdCoreContext.getApplication() != null) {
            SharedPreferences prefs = AdCoreContext.getApplication()
            		.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            long lastTime = prefs.getLong(timeKey, 0L);
            // Zero is the default when nothing was ever stored, so a device that never recorded
            // counts as not recorded today.
            if (lastTime == 0L) {
                return false;
            }

            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastTime);

            Calendar today = Calendar.getInstance();
            // Same day means equal year and equal day-of-year in the default time zone; checking
            // day-of-year alone would also match 5 March of two different years, and a record at
            // 23:59 checked at 00:01 counts as a new day.
            return today.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == lastCalendar.get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    /**
     * 记录今天已经完成了指定操作
     */
    public static void recordToday() {
        if (AdCoreContext.getApplication() != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            SharedPreferences prefs = AdCoreContext.getApplication()
            		.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so an immediate isRecordedToday in the same process already sees the new time.
            prefs.edit().putLong(timeKey, now).apply();
        }
    }
} //end of class
