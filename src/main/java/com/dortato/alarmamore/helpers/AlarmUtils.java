/*
 * Shared helpers for labels, unit conversion, collection and file-type checks, and bedtime
 * scheduling. Theme and font names come from string resources keyed by an index, with unknown
 * indices falling back to a default name. Bedtime scheduling reads saved settings and hands an
 * hour and minute to the sleep bedtime job.
 */
package com.dortato.alarmamore.helpers;

import android.content.Context;
import android.util.TypedValue;

import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.ui.sleep.SleepBedtimeJob;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

/**
 * Library of useful static functions and definitions in application.
 */
public final class AlarmUtils {

    /**
     * Formats dates as day.month.year, with the locale fixed when the class loads.
     */
    public final static SimpleDateFormat sdf_d = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Case order is 3, 1, 2; index 0 and any unknown index return themes_name_first.
     */
    public static String getThemeName(Context context, int themeIndex) {
        switch (themeIndex) {
            case 3:
                return context.getString(R.string.themes_name_third);
            case 1:
                return context.getString(R.string.themes_name_fourth);
            case 2:
                return context.getString(R.string.themes_name_five);
            default:
                return context.getString(R.string.themes_name_first);
        }
    }

    /**
     * The float result is truncated, not rounded: 10 dp at density 2.75 gives 27.5, returned as
     * 27.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Match is exact and case-sensitive and needs the leading dot, so "mp3" and ".MP3" both return
     * false.
     */
    public static boolean isSupportedAudio(String fileExtension) {
        if(fileExtension == null) return false;
        return fileExtension.equals(".mp3") || fileExtension.equals(".mp4") || fileExtension.equals(".ogg");
    }

    /**
     * Index 1 and any unknown index return fonts_normal.
     */
    public static String getFontName(Context context, int fontIndex) {
        switch (fontIndex) {
            case 0:
                return context.getString(R.string.fonts_small);
            case 2:
                return context.getString(R.string.fonts_medium);
            case 3:
                return context.getString(R.string.fonts_large);
            default:
                return context.getString(R.string.fonts_normal);
        }
    }

    /**
     * Does nothing when bedtime is disabled; a stored value of 0 means no time was chosen, so
     * 22:30 is used, otherwise the hour and minute of the stored time are passed on.
     */
    public static void scheduleBedtime(Context context) {
        if (SavedSettingsUtils.isBedtimeEnabled(context)) {
            long bedtime = SavedSettingsUtils.getBedtime(context);
            if (bedtime != 0L) {
                Calendar calendar = DateUtils.calendarFromMillis(bedtime);
                SleepBedtimeJob.scheduleSleepBedtime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                SleepBedtimeJob.scheduleSleepBedtime(22, 30);
            }
        }
    }
}
