package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.IMemoryMonitor;

/**
 * The memory monitor handed to the core.
 */
public class RcvMemoryMonitor extends IMemoryMonitor {
    private final Context context;

    public RcvMemoryMonitor(Context context) {
        this.context = context;
    }
}
