package com.selvedex.pal.rcv;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.selvedex.pal.rcv";

    public static final String TARGET_ENVIRONMENT = "Glip";

    public static final String BUILD_NUMBER = "19";

    public static final String VERSION_CODE = "21420019";

    public static final String SHORT_VERSION_NAME = "21.4.20";

    public static final String REVISION = "7c89d1c8b8";

    public static final boolean DUMP_PUSHES = false;

    public static final String BUILD_TYPE = "release";
}
