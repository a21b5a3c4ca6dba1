package com.dortato.alarmamore.crashlytics;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

/**
 * The crash reporter.
 */
public final class CrashReporter {

    /**
     * Holds the single instance, created on the first init and kept for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static CrashReporter instance;
    private static FirebaseCrashlytics crashlytics;

    private CrashReporter(Context context) {
    }

    /**
     * Init FireBase Crashlytics.
     *
     * @param context the current context
     */
    public static void init(Context context) {
        // Only the first call builds the instance; later calls skip it but still refresh the
        // Crashlytics handle.
        if (instance == null) {
            Objects.requireNonNull(context);
            instance = new CrashReporter(context);
        }

        crashlytics = FirebaseCrashlytics.getInstance();
        // Turns on crash collection explicitly on every init.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * Simple log the text.
     *
     * @param text the text
     */
    public static void log(String text) {
        // Fails with a NullPointerException if init has not run first.
        crashlytics.log(text);
    }

    /**
     * Record the exception.
     *
     * @param throwable the exception
     */
    public static void recordException(Throwable throwable) {
        crashlytics.recordException(throwable);
    }
}
