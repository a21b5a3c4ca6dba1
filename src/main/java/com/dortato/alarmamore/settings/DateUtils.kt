/*
 * Date helpers built on java.util.Calendar in the device's default time zone and locale. Every
 * Calendar comes fresh from currentCalendar, so a caller can change the one it gets without
 * affecting others. The format helpers render epoch millis with SimpleDateFormat patterns, and the
 * top-level wrappers let Kotlin code call the same functions without the object name.
 */
package com.dortato.alarmamore.settings

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date and time helpers shared by the alarm, task and weather screens.
 */
object DateUtils {
    @JvmStatic
    fun currentCalendar(): Calendar = Calendar.getInstance()

    /** Today at 00:00:00.000. */
    @JvmStatic
    fun startOfToday(): Calendar = currentCalendar().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun calendarFromMillis(millis: Long): Calendar = currentCalendar().apply { timeInMillis = millis }

    /**
     * Same month, day and time two years on; Calendar.add turns 29 February into 28 February.
     */
    @JvmStatic
    fun twoYearsAheadCalendar(): Calendar = currentCalendar().apply { add(Calendar.YEAR, 2) }

    @JvmStatic
    fun formatDateTime(millis: Long?): String = format("dd.MM.yyyy HH:mm", millis)

    @JvmStatic
    fun formatDate(millis: Long?): String = format("dd.MM.yyyy", millis)

    @JvmStatic
    fun formatHourMinute(millis: Long?): String = format("HH:mm", millis)

    /** The weekday and date of today, e.g. "Saturday, 12 December". */
    @JvmStatic
    fun formatTodayName(): CharSequence =
        DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEdMMMM"), currentCalendar())

    /**
     * A new SimpleDateFormat on each call, since instances are not thread-safe; a null millis
     * formats as the epoch instant 0 in the local time zone.
     */
    private fun format(pattern: String, millis: Long?): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(millis ?: 0L)

    @JvmStatic
    fun daysSinceInstall(context: Context): Long {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        // toDays truncates, so 47 hours after install gives 1 day.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installed)
    }

    /** Days since the time stored with setLastCheckTime. */
    @JvmStatic
    fun daysSinceStoredDate(context: Context): Long =
        TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - SavedSettingsUtils.getLastCheckTime(context))

    /** 0 -> 12, 13..23 -> 1..11. */
    @JvmStatic
    fun to12Hour(hour: Int): Int = if (hour % 12 == 0) 12 else hour % 12
}

/**
 * Each call returns a new Calendar, so callers don't share state.
 */
fun currentCalendar(): Calendar = DateUtils.currentCalendar()

fun calendarFromMillis(millis: Long): Calendar = DateUtils.calendarFromMillis(millis)

/** 12 AM -> 0, 12 PM -> 12, otherwise +12 in the afternoon. */
fun to24Hour(hour12: Int, isPm: Boolean): Int = hour12 % 12 + if (isPm) 12 else 0
