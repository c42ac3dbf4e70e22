package com.attofficeathand.android;

/** The app's build constants, which the Android Gradle plugin would generate. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.attofficeathand.android";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "20.1.30.013";
    public static final boolean ENABLE_HELPSHIFT = true;
}
