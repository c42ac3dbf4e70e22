package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.ISystemMonitor;

/**
 * The system monitor handed to the core.
 */
public class RcvSystemMonitor extends ISystemMonitor {
    private final Context context;

    public RcvSystemMonitor(Context context) {
        this.context = context;
    }
}
