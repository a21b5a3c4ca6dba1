package com.dortato.alarmamore;

/**
 * What a Gradle build would generate about the build; this Maven build makes the debug build.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
