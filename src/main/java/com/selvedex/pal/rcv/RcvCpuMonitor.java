package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.ICpuMonitor;

/**
 * The CPU monitor handed to the core.
 */
public class RcvCpuMonitor extends ICpuMonitor {
    public RcvCpuMonitor() {
    }
}
