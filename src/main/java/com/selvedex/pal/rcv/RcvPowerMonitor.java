package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.IPowerMonitor;

/**
 * The power monitor handed to the core.
 */
public class RcvPowerMonitor extends IPowerMonitor {
    private final Context context;

    public RcvPowerMonitor(Context context) {
        this.context = context;
    }
}
