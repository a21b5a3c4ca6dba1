/*
 * Applies a language code such as "pt_BR" to a context's resources. wrap reads the saved code and
 * passes it to applyLocale, which stores it again and then picks a path by API level. On API 24
 * and above, the locale list is updated and a new configuration context is returned; below that,
 * the existing resources are changed and the same context is returned. Both paths also change the
 * process-wide default Locale and set the font scale to 1.
 */
package com.dortato.alarmamore.ui.settings.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.dortato.alarmamore.settings.SavedSettingsUtils;

import java.util.Locale;

/**
 * Builds contexts whose resources use the language saved in SavedSettingsUtils.
 */
public class LocaleContextWrapper extends ContextWrapper {

    /**
     * With a null base context, this type is used only through its static methods.
     */
    protected LocaleContextWrapper() {
        super(null);
    }

    public static String getSavedLanguage(Context context) {
        return SavedSettingsUtils.getLanguage(context);
    }

    public static Locale parseLocale(String language) {
        // Null or empty falls back to "en_US". "pt_BR" gives language "pt" with country "BR", "fr"
        // gives "fr" with an empty country, and a split with no parts falls back to "en".
        String lang = (language == null || language.isEmpty()) ? "en_US" : language;

        String[] parts = lang.split("_");
        return new Locale(parts.length > 0 ? parts[0] : "en", parts.length > 1 ? parts[1] : "");
    }

    public static Context wrap(Context context) {
        final String newLanguage = getSavedLanguage(context);
        return applyLocale(context, newLanguage);
    }

    private static void persistLanguage(Context context, String language) {
        SavedSettingsUtils.setLanguage(context, language);
    }

    public static Context applyLocale(Context context, String language) {
        // Saving first keeps the stored value equal to the applied one, even when the code did not
        // come from settings.
        persistLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateLocaleApi24(context, language);
        } else {
            return updateLocaleLegacy(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateLocaleApi24(Context context, String language) {
        final Locale locale = parseLocale(language);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        configuration.setLocale(locale);
        configuration.fontScale=1;
        configuration.setLayoutDirection(locale);
        // The original context's resources are changed in place too, so holders of that context
        // also see the new locale, not only users of the returned one.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateLocaleLegacy(Context context, String language) {
        Locale locale = parseLocale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.fontScale=1;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
