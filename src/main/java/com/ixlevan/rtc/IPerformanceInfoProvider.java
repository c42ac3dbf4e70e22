/*
 * Performance figures read on demand: two CPU-use values, system uptime and available RAM.
 */
package com.ixlevan.rtc;

/** Implemented by PerformanceInfoProviderImpl. */
public abstract class IPerformanceInfoProvider {
    public abstract int getCpuByAll();

    public abstract int getCpuByRc();

    public abstract int getSystemUpTime();

    public abstract float getAvailableRam();
}
