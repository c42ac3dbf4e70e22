package com.ixlevan.pal.core;

/** Holds the platform factory that the native core and the app read their platform services from. */
public final class PalFactoryBuilder {
    private static IPalFactory sPalFactory;

    private PalFactoryBuilder() {
    }

    public static synchronized void setPalFactory(IPalFactory palFactory) {
        sPalFactory = palFactory;
    }

    public static synchronized IPalFactory getPalFactory() {
        return sPalFactory;
    }
}
