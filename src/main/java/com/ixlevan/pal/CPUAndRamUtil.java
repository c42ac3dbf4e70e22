/*
 * Samples CPU load and free memory by reading Linux proc files, keeping the latest results in
 * static fields that several methods share. getPidCpuUsage reads the process and system tick
 * counters twice, 100 ms apart, through getUsage, and calcalateCPUUsage turns the two snapshots
 * into process and whole-system percentages. getallCpuUsage does not sample anything itself; it
 * returns the system figure left by the last getPidCpuUsage call, so that call must run first.
 * getAvailableRam parses /proc/meminfo separately. On Android O and later both CPU getters return
 * 0 without reading anything.
 */
package com.ixlevan.pal;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CPUAndRamUtil {

    private static final String TAG = CPUAndRamUtil.class.getSimpleName();
    /**
     * Last computed percentages, written only by calcalateCPUUsage; they keep their previous
     * values when a sample fails or the total tick delta is zero.
     */
    private static double pidCPUUsagePercent = 0;
    private static double allCPUUsagePercent = 0;

    /**
     * Last result of getAvailableRam in MB, returned again unchanged if a later read throws.
     */
    private static double availableRam = 0;

    private final static int SECOND_MIS = 10000;
    private final static int CAL_PER_MIS = 100;

    // field positions in /proc/<pid>/stat and /proc/stat
    private static final int U_TIME_POS = 13;
    private static final int S_TIME_POS = 14;
    private static final int C_U_TIME_POS = 15;
    private static final int C_S_TIME_POS = 16;
    private static final int Idle_TIME_POS = 4;


    /**
     * One snapshot of tick counters; mCPUTotalTime starts at 0 and is accumulated by getUsage, so
     * each snapshot needs a fresh instance.
     */
    private static final class StatTimeData {
        long mUTimeTicks;
        long mSTimeTicks;
        long mCUTimeTicks;
        long mCSTimeTicks;
        long mIdleTimeTicks;
        long mCPUTotalTime;
    }


    /**
     * Reads the process and system cpu ticks.
     *
     * @param pid process id
     * @param sp  receives the read tick values
     * @return boolean success or not
     */
    static boolean getUsage(int pid, StatTimeData sp) {
        RandomAccessFile pidCpuFile = null;
        RandomAccessFile cpuFile = null;

        try {
            pidCpuFile = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            String pidStatString = pidCpuFile.readLine();

            // Fields are split on single spaces, so the positions used here count tokens of the
            // first line exactly as split produces them.
            String[] pidStatArray = pidStatString.split(" ");
            sp.mUTimeTicks = Long.parseLong(pidStatArray[U_TIME_POS]);
            sp.mSTimeTicks = Long.parseLong(pidStatArray[S_TIME_POS]);
            sp.mCUTimeTicks = Long.parseLong(pidStatArray[C_U_TIME_POS]);
            sp.mCSTimeTicks = Long.parseLong(pidStatArray[C_S_TIME_POS]);

            cpuFile = new RandomAccessFile("/proc/stat", "r");
            String cpuStatString = cpuFile.readLine();

            String[] cpuStatArray = cpuStatString.split(" ");
            // The first line of /proc/stat is the aggregate line whose numeric fields are summed
            // below as the total time.
            sp.mIdleTimeTicks = Long.parseLong(cpuStatArray[Idle_TIME_POS]);

            // Consecutive spaces produce empty tokens, which are skipped, and the leading
            // non-numeric label fails to parse and is skipped by the inner catch, so only numbers
            // reach the sum.
            for (String value : cpuStatArray) {
                if (!TextUtils.isEmpty(value)) {
                    long temp = 0;
                    try {
                        temp = Long.parseLong(value);
                    } catch (Throwable throwable) {
                        continue;
                    }
                    sp.mCPUTotalTime += temp;
                }
            }
            return true;
        } catch (Throwable e) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get all cpu" + e.getMessage());
        } finally {
            if (null != pidCpuFile) {
                try {
                    pidCpuFile.close();
                } catch (IOException e) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get pid cpu io" + e.getMessage());
                }
            }

            if (null != cpuFile) {
                try {
                    cpuFile.close();
                } catch (IOException e) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get all cpu io" + e.getMessage());
                }
            }
        }

        // Reached only when something in the try block threw; sp may then hold partly filled
        // values and must not be used.
        return false;
    }

    /**
     * calcalateCPUUsage
     */
    static void calcalateCPUUsage(StatTimeData stat, StatTimeData lastStat) {
        // Tick counts are cumulative, so the differences between two snapshots give the work done
        // in the interval; a zero total delta would divide by zero, so the method leaves the old
        // results in place.
        long idleCompareTime = Math.abs(stat.mCPUTotalTime - lastStat.mCPUTotalTime);
        if (idleCompareTime == 0)
            return;

        // Own plus children's user ticks, and below the same for system ticks, both as a share of
        // the total delta. Example: total delta 200, user delta 10, system delta 4 gives 5.0 + 2.0
        // = 7.0 percent.
        long utime = (stat.mUTimeTicks + stat.mCUTimeTicks) -
                (lastStat.mUTimeTicks + lastStat.mCUTimeTicks);
        double uUsage = (utime / (double) idleCompareTime * 100.0);

        long stime = (stat.mSTimeTicks + stat.mCSTimeTicks)
                - (lastStat.mSTimeTicks + lastStat.mCSTimeTicks);
        double sUsage = (stime / (double) idleCompareTime * 100.0);

        // Busy share of the whole system: with total delta 200 and idle delta 150 the result is
        // (200 - 150) / 200 * 100 = 25.0 percent.
        allCPUUsagePercent = ((idleCompareTime - (stat.mIdleTimeTicks - lastStat.mIdleTimeTicks)) /
                (double) idleCompareTime * 100.0);
        pidCPUUsagePercent = uUsage + sUsage;
        Log.d("CpuMonitor", "cpu uUsage=" + uUsage + ", sUsage=" + sUsage + "allusge=" + allCPUUsagePercent);
    }

    /**
     * getPidCpuUsage
     */
    public static int getPidCpuUsage() {
        if (!androidVersionBelowAndroidO()) {
            return 0;
        }
        try {
            int pid = android.os.Process.myPid();

            StatTimeData statDataT = new StatTimeData();
            if (getUsage(pid, statDataT)) {
                // Blocks the calling thread for CAL_PER_MIS (100 ms) so the second snapshot
                // differs from the first.
                Thread.sleep(CAL_PER_MIS);
                StatTimeData statDataTWO = new StatTimeData();
                if (getUsage(pid, statDataTWO)) {
                    calcalateCPUUsage(statDataTWO, statDataT);
                }
            }
        } catch (Throwable throwable) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "getCpuUsage" + throwable.getMessage());
        }


        // Rounded up, so 7.2 becomes 8; if either read failed this is the value from an earlier
        // successful call, or 0.
        return (int) Math.ceil(pidCPUUsagePercent);
    }

    public static int getallCpuUsage() {
        if (!androidVersionBelowAndroidO()) {
            return 0;
        }
        return (int) Math.ceil(allCPUUsagePercent);
    }

    /**
     * Strips the label, "kB" and all spaces from the line before parsing, so "MemFree:   123456
     * kB" yields 123456; any parse failure is logged and gives 0.
     */
    static public long getMemFromString(CharSequence data, String target) {
        long ans = 0;
        try {
            ans = Long.parseLong(target.replace(data, "")
                    .replace("kB", "")
                    .replaceAll(" ", ""));
        } catch (Throwable throwable) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "getMemFromString" + throwable.getMessage());
        }
        return ans;
    }

    public static double getAvailableRam() {
        RandomAccessFile reader = null;

        try {
            double availableMem;
            long freeMem = 0;
            long bufferMem = 0;
            long cachedMem = 0;

            int lineNum = 0;
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            // Lines are matched by substring in the order of the if chain, and each match counts
            // toward the three values the loop waits for.
            while (load != null) {
                if (load.contains("MemFree:")) {
                    freeMem = getMemFromString("MemFree:", load);
                    lineNum++;
                } else if (load.contains("Buffers:")) {
                    bufferMem = getMemFromString("Buffers:", load);
                    lineNum++;
                } else if (load.contains("Cached:")) {
                    cachedMem = getMemFromString("Cached:", load);
                    lineNum++;
                }

                // stop once all three values have been read
                if (lineNum >= 3) {
                    break;
                }

                load = reader.readLine();
            }
            // The proc values are in kB, so dividing by 1024 gives MB: 2048 + 1024 + 1024 kB gives
            // 4.0.
            availableRam = (freeMem + bufferMem + cachedMem) / 1024.0;//unit M
            Log.d(TAG, "availableRam is " + availableRam);
        } catch (Throwable throwable) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "availableRam" + throwable.getMessage());
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "get availableRam IO" + e.getMessage());
                }
            }
        }
        return availableRam;
    }

    static boolean androidVersionBelowAndroidO() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
