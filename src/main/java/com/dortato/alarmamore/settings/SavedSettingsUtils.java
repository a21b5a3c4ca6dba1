/*
 * Typed getters and setters over one SharedPreferences file, alarmamore_settings, which PriceStore
 * also writes under its own key. Each setting has a fixed key and a default that the getter
 * returns until a setter stores a value. The setters use apply(), so a new value is seen at once
 * by later reads in this process while the disk write follows in the background. Screens, the
 * alarm flow and the jobs all read through here, so renaming a key here loses the stored value for
 * every reader.
 */
package com.dortato.alarmamore.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The one settings store: every value the app keeps lives under one key of one SharedPreferences
 * file, whichever screen writes or reads it.
 */
public final class SavedSettingsUtils {
    /**
     * PriceStore opens the same file name, so no key here may be premium_price.
     */
    private static final String FILE = "alarmamore_settings";

    private SavedSettingsUtils() {
    }

    /**
     * Called for every read and write; the framework caches the instance per file name, so the
     * file is not read again each time.
     */
    private static SharedPreferences prefs(Context context) {
        // Any Context works: the file is always opened through the application context.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives defaultValue; a key stored with another type throws ClassCastException.
     */
    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory copy at once and writes to disk later, so a get right
        // after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    /**
     * value is unboxed to int, so it must not be null.
     */
    private static void putInt(Context context, String key, Integer value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        // Null removes the key, so the getter's default comes back: setQrCode(null) makes
        // getQrCode return null again, and setLanguage(null) makes getLanguage follow the device
        // locale again.
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    /** Colour theme index, 0..3. */
    public static Integer getColorTheme(Context context) {
        // Read by BaseFragment.getThemeColor.
        return getInt(context, "theme", 0);
    }

    public static void setColorTheme(Context context, Integer theme) {
        putInt(context, "theme", theme);
    }

    /** Font size index, 0..3; 1 is the normal font. */
    public static Integer getFontTheme(Context context) {
        // BaseActivity.attachBaseContext turns this into a font scale: 0 gives 0.85, 2 gives 1.15,
        // 3 gives 1.3, and 1 or any other value gives 1.
        return getInt(context, "font_theme", 1);
    }

    public static void setFontTheme(Context context, Integer fontTheme) {
        putInt(context, "font_theme", fontTheme);
    }

    /** Premium: set only from the billing entitlement. */
    public static boolean isFeatureFifteenEnabled(Context context) {
        // BaseActivity.isProUser reads this key, and canLoadAds is false while it is true.
        return getBoolean(context, "premium", false);
    }

    public static void setFeatureFifteenEnabled(Context context, boolean enabled) {
        putBoolean(context, "premium", enabled);
    }

    /** An alarm screen is open: later alarms wait for it. */
    public static boolean isAlarmScreenOpen(Context context) {
        // The flag is stored on disk, so it outlives the process and stays true until
        // setAlarmScreenOpen(false) runs.
        return getBoolean(context, "alarm_screen_lock", false);
    }

    public static void setAlarmScreenOpen(Context context, boolean enabled) {
        putBoolean(context, "alarm_screen_lock", enabled);
    }

    /** Snooze length in minutes. */
    public static Integer getSnoozeTime(Context context) {
        // Ten minutes until another length is stored.
        return getInt(context, "snooze_minutes", 10);
    }

    public static void setSnoozeTime(Context context, Integer minutes) {
        putInt(context, "snooze_minutes", minutes);
    }

    /** Index into first_day_of_week_values. */
    public static Integer getFirstDayOfWeek(Context context) {
        // AddAlarmSheet moves this many weekday boxes from the front of the row to its end, so 0
        // keeps Monday first and 6 puts Sunday first.
        return getInt(context, "first_day_of_week", 0);
    }

    public static void setFirstDayOfWeek(Context context, Integer index) {
        putInt(context, "first_day_of_week", index);
    }

    /** The alarm screen lets the user pick the snooze length. */
    public static Boolean isSnoozePickerEnabled(Context context) {
        return getBoolean(context, "snooze_picker", false);
    }

    public static void setSnoozePickerEnabled(Context context, boolean enabled) {
        putBoolean(context, "snooze_picker", enabled);
    }

    public static boolean isSnoozeEnabled(Context context) {
        // On unless false has been stored under snooze_enabled.
        return getBoolean(context, "snooze_enabled", true);
    }

    /** Seconds the off button is held. */
    public static Integer getOffAlarmLongClickTime(Context context) {
        // Both hold times are 3 seconds until set.
        return getInt(context, "off_hold_seconds", 3);
    }

    public static void setOffAlarmLongClickTime(Context context, Integer seconds) {
        putInt(context, "off_hold_seconds", seconds);
    }

    /** Seconds the snooze button is held. */
    public static Integer getSnoozeAlarmLongClickTime(Context context) {
        return getInt(context, "snooze_hold_seconds", 3);
    }

    public static void setSnoozeAlarmLongClickTime(Context context, Integer seconds) {
        putInt(context, "snooze_hold_seconds", seconds);
    }

    /** Index into math_levels. */
    public static Integer getMathLevel(Context context) {
        return getInt(context, "math_level", 0);
    }

    public static void setMathLevel(Context context, Integer level) {
        putInt(context, "math_level", level);
    }

    public static boolean isMathModeEnabled(Context context) {
        return getBoolean(context, "math_mode", false);
    }

    public static void setMathModeEnabled(Context context, boolean enabled) {
        putBoolean(context, "math_mode", enabled);
    }

    /** The registered QR code text; null when none is registered. */
    public static String getQrCode(Context context) {
        // Read directly so that the default can be null, which the int and boolean helpers can't
        // return.
        return prefs(context).getString("qr_code", null);
    }

    public static void setQrCode(Context context, String code) {
        putString(context, "qr_code", code);
    }

    public static boolean isQrSnoozeEnabled(Context context) {
        return getBoolean(context, "qr_snooze", false);
    }

    public static void setQrSnoozeEnabled(Context context, boolean enabled) {
        putBoolean(context, "qr_snooze", enabled);
    }

    /** Bedtime reminder on. */
    public static boolean isBedtimeEnabled(Context context) {
        return getBoolean(context, "bedtime", false);
    }

    public static void setBedtimeEnabled(Context context, boolean enabled) {
        putBoolean(context, "bedtime", enabled);
    }

    /** Bedtime in epoch millis; 0 when unset. */
    public static long getBedtime(Context context) {
        return prefs(context).getLong("bedtime_time", 0L);
    }

    public static void setBedtime(Context context, long time) {
        prefs(context).edit().putLong("bedtime_time", time).apply();
    }

    /** Raise a near-muted alarm stream. */
    public static boolean isRaiseMutedVolumeEnabled(Context context) {
        return getBoolean(context, "raise_muted_volume", false);
    }

    public static void setRaiseMutedVolumeEnabled(Context context, boolean enabled) {
        putBoolean(context, "raise_muted_volume", enabled);
    }

    /** Ring at full volume. */
    public static boolean isFullVolumeEnabled(Context context) {
        return getBoolean(context, "full_volume", false);
    }

    public static void setFullVolumeEnabled(Context context, boolean enabled) {
        putBoolean(context, "full_volume", enabled);
    }

    public static boolean isExactAlarmsEnabled(Context context) {
        // Stored under the key feature_two.
        return getBoolean(context, "feature_two", false);
    }

    public static void setExactAlarmsEnabled(Context context, boolean enabled) {
        putBoolean(context, "feature_two", enabled);
    }

    /** Weather mode: 0 off, 1 on the screen, 2 as a notification. */
    public static int getWeatherMode(Context context) {
        // Stored as a plain int; a value outside 0..2 is returned as it is.
        return getInt(context, "weather_mode", 0);
    }

    public static void setWeatherMode(Context context, int mode) {
        putInt(context, "weather_mode", mode);
    }

    public static String getTemperatureUnit(Context context) {
        // Degrees Celsius until another unit is stored.
        return prefs(context).getString("temperature_unit", "°C");
    }

    public static void setTemperatureUnit(Context context, String unit) {
        putString(context, "temperature_unit", unit);
    }

    /** Longitude of the weather place. */
    public static String getLongitude(Context context) {
        // Kept as text; latitude and longitude are both null until a place is saved.
        return prefs(context).getString("longitude", null);
    }

    public static void setLongitude(Context context, String longitude) {
        putString(context, "longitude", longitude);
    }

    /** Latitude of the weather place. */
    public static String getLatitude(Context context) {
        return prefs(context).getString("latitude", null);
    }

    public static void setLatitude(Context context, String latitude) {
        putString(context, "latitude", latitude);
    }

    /** Language as "pl_PL"; the device's until one is chosen. */
    public static String getLanguage(Context context) {
        // The default is evaluated on each read, so it follows the device locale, e.g. en_US,
        // until a language is saved.
        return prefs(context).getString("language", Locale.getDefault().toString());
    }

    public static void setLanguage(Context context, String language) {
        putString(context, "language", language);
    }

    /** Vendor autostart settings done. */
    public static boolean isAutostartDone(Context context) {
        return getBoolean(context, "autostart_done", false);
    }

    public static void setAutostartDone(Context context, boolean enabled) {
        putBoolean(context, "autostart_done", enabled);
    }

    /** Battery prompt: don't show again. */
    public static boolean isBatteryPromptOff(Context context) {
        return getBoolean(context, "battery_prompt_off", false);
    }

    public static void setBatteryPromptOff(Context context, boolean enabled) {
        putBoolean(context, "battery_prompt_off", enabled);
    }

    /** First-run data seeded. */
    public static boolean isFirstRunSeeded(Context context) {
        // One-time flags like this one start false and, once set true, stay so across restarts
        // until they are set false again.
        return getBoolean(context, "first_run_seeded", false);
    }

    public static void setFirstRunSeeded(Context context, boolean enabled) {
        putBoolean(context, "first_run_seeded", enabled);
    }

    /** Default tabs seeded. */
    public static boolean isTabsSeeded(Context context) {
        return getBoolean(context, "tabs_seeded", false);
    }

    public static void setTabsSeeded(Context context, boolean enabled) {
        putBoolean(context, "tabs_seeded", enabled);
    }

    /** The tutorial is still to be shown. */
    public static boolean isTutorialPending(Context context) {
        // Starts true so the tutorial shows on the first run; storing false turns it off.
        return getBoolean(context, "show_tutorial", true);
    }

    public static void setTutorialPending(Context context, boolean enabled) {
        putBoolean(context, "show_tutorial", enabled);
    }

    public static void setTaskListChanged(Context context, boolean enabled) {
        // Stored under the key feature_sixteen.
        putBoolean(context, "feature_sixteen", enabled);
    }

    /** When the review request was last checked, epoch millis. */
    public static long getLastCheckTime(Context context) {
        // 0 until set, so DateUtils.daysSinceStoredDate counts from the epoch until the first
        // setLastCheckTime.
        return prefs(context).getLong("last_check_time", 0L);
    }

    public static void setLastCheckTime(Context context, long time) {
        prefs(context).edit().putLong("last_check_time", time).apply();
    }

    public static boolean isSpotifySettingEnabled(Context context) {
        return getBoolean(context, "spotify", false);
    }

    public static void setSpotifySettingEnabled(Context context, boolean enabled) {
        putBoolean(context, "spotify", enabled);
    }

    /** Hour the time picker starts at. */
    public static int getPickerHour(Context context) {
        // With getPickerMinute, the picker opens at 22:30 until other values are stored.
        return getInt(context, "picker_hour", 22);
    }

    /** Minute the time picker starts at. */
    public static int getPickerMinute(Context context) {
        return getInt(context, "picker_minute", 30);
    }

    public static boolean isArticlesEnabled(Context context) {
        // On unless false has been stored under articles.
        return getBoolean(context, "articles", true);
    }

    /** "index,day of year" of the quote shown today. */
    public static String getMotivationDailyQuote(Context context) {
        return prefs(context).getString("daily_quote", "");
    }

    public static void setMotivationDailyQuote(Context context, String quote) {
        putString(context, "daily_quote", quote);
    }

    /** Base URL of the OpenWeatherMap API (weather screen and notification). */
    public static String getWeatherApiUrl(Context context) {
        // The service addresses are stored settings with built-in defaults; a stored value
        // replaces the default, and storing null brings the default back.
        return prefs(context).getString("weather_api_url", "https://api.openweathermap.org/data/2.5/");
    }

    public static void setWeatherApiUrl(Context context, String url) {
        putString(context, "weather_api_url", url);
    }

    /** Base URL of the OpenWeatherMap weather icons; the icon code and "@2x.png" follow it. */
    public static String getWeatherIconUrl(Context context) {
        return prefs(context).getString("weather_icon_url", "http://openweathermap.org/img/wn/");
    }

    public static void setWeatherIconUrl(Context context, String url) {
        putString(context, "weather_icon_url", url);
    }

    /** The YouTube results page; the URL-encoded query follows it. */
    public static String getYoutubeSearchUrl(Context context) {
        return prefs(context).getString("youtube_search_url", "https://www.youtube.com/results?search_query=");
    }

    public static void setYoutubeSearchUrl(Context context, String url) {
        putString(context, "youtube_search_url", url);
    }

    public static String getYoutubeEmbedUrl(Context context) {
        // The same pattern as the other addresses: the default until set, and null restores it.
        return prefs(context).getString("youtube_embed_url", "https://www.youtube.com/embed/");
    }

    public static void setYoutubeEmbedUrl(Context context, String url) {
        putString(context, "youtube_embed_url", url);
    }
}
