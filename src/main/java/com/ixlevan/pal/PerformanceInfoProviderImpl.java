/*
 * Answers the RTC layer's performance queries by passing each one to SystemUtil: overall and
 * per-process CPU usage, system up time, and available RAM, the last converted to float.
 */
package com.ixlevan.pal;

import android.content.Context;

import com.ixlevan.rtc.IPerformanceInfoProvider;

public class PerformanceInfoProviderImpl extends IPerformanceInfoProvider {

    public PerformanceInfoProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public int getCpuByAll() {
        return SystemUtil.getallCpuUsage();
    }

    @Override
    public int getCpuByRc() {
        return SystemUtil.getPidCpuUsage();
    }

    @Override
    public int getSystemUpTime() {
        return SystemUtil.getSystemUpTime();
    }

    @Override
    public float getAvailableRam() {
        return (float) SystemUtil.getAvailableRam();
    }

    private Context mContext = null;
}
