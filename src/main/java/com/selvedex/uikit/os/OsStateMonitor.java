package com.selvedex.uikit.os;

import android.content.Context;

/** Holds the application context that the OS state observers of this package are started with. */
public final class OsStateMonitor {
    private static final OsStateMonitor INSTANCE = new OsStateMonitor();

    private Context context;

    private OsStateMonitor() {
    }

    public static OsStateMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
