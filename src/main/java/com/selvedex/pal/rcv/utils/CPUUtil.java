/*
 * Static helpers that read CPU count, processor names and CPU usage from Android and Linux
 * sources. Process usage takes one of two paths, chosen by SDK level at class load. On API 26 and
 * above it runs `top -n 1` and reads this process's CPU column. Below that it samples
 * /proc/<pid>/stat and /proc/stat twice, 300 ms apart, and divides the process tick delta by the
 * total tick delta. System usage samples /proc/stat the same way and takes the non-idle share. On
 * failure the top path returns -1, getUsageOfSystem returns NO_CPU_USAGE, and the older path
 * returns 0.
 */
package com.selvedex.pal.rcv.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class CPUUtil {

    private static final String TAG = "CPUUtil";

    /**
     * Returned by getUsageOfSystem when the first /proc/stat read fails or the computed share is
     * zero or negative.
     */
    public static final int NO_CPU_USAGE = -1;

    private static final String CPU = "CPU";

    /**
     * Milliseconds slept between the two snapshots of a usage measurement.
     */
    private static final int CAL_PER_MIS = 300;
    /**
     * Zero-based indexes into the space-split /proc/<pid>/stat line, used for utime, stime, cutime
     * and cstime at 13, 14, 15 and 16.
     */
    private static final int C_S_TIME_POS = 16;
    private static final int C_U_TIME_POS = 15;
    private static final int S_TIME_POS = 14;
    private static final int U_TIME_POS = 13;

    private static final int SECOND_MIS = 1000;

    /**
     * Evaluated once at class load, so the usage path chosen by getCpuUsage never changes at
     * runtime.
     */
    private static final boolean isAboveAndroidO = Build.VERSION.SDK_INT >= 26;

    /**
     * One snapshot of tick counters; totalTime is the sum of the first seven counters on the
     * aggregate cpu line of /proc/stat.
     */
    private static final class ProcessCpuData {
        long userTime;
        long systemTime;

        long childUserTime;
        long childSystemTime;

        long totalTime;
    }

    /**
     * The first seven counters of the aggregate cpu line of /proc/stat, in file order.
     */
    private static final class SystemCpuData {
        long user;
        long nice;
        long system;
        long idle;
        long iowait;
        long irq;
        long softIrq;
    }

    public static int getCpuNumber() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Scans /proc/cpuinfo for "key: value" lines and returns every Hardware value, or, only if
     * there are none, every model name value; the list is empty when neither key appears or the
     * file cannot be read.
     */
    public static ArrayList<String> getProcessorType() {
        BufferedReader bufferedReader = null;
        ArrayList<String> processorTypes = new ArrayList<>();
        ArrayList<String> modelNames = new ArrayList<>();
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] parts = line.split(":");
                if(parts.length > 1){
                    // Spaces inside the trimmed key become underscores, so a "model name" key
                    // matches "model_name"; a value holding a colon keeps only the text before
                    // that colon.
                    if(parts[0].trim().replace(" ", "_").equals("Hardware")){
                        String processor = parts[1].trim();
                        Log.e(TAG, "hardware" + processor);
                        processorTypes.add(processor);
                    }else if(parts[0].trim().replace(" ", "_").equals("model_name")){
                        String modelName = parts[1].trim();
                        Log.e(TAG, "model name" + modelName);
                        modelNames.add(modelName);
                    }

                }
            }
        } catch (IOException ex) {
            Log.e(TAG, "getProcessType:", ex);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ioe) {
                Log.e(TAG, "Cannot get processor Type", ioe);
            }
        }
        return processorTypes.isEmpty() ? modelNames : processorTypes;
    }

    public static double getCpuUsage() {
        // The float from the top path widens to double, so its -1 failure value stays -1.
        return isAboveAndroidO ? getCpuUsageAboveO() : getCpuUsageBelowO();
    }


    private static float getCpuUsageAboveO() {
        BufferedReader reader = null;
        Process process = null;
        try {
            // A header line containing "CPU" fixes the column index; a later row starting with
            // this process's pid is read at that index. For example, if the header splits so that
            // "%CPU" is token 8, a row whose token 8 is "12.5%" yields 0.125.
            process = Runtime.getRuntime().exec("top -n 1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            int cpuIndex = -1;
            String usage;
            while (line != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    line = reader.readLine();
                    continue;
                }

                int tempIndex = getCPUIndex(line);
                // If more than one header line appears, the last one seen sets the index; rows
                // before any header are not matched.
                if (tempIndex != -1) {
                    cpuIndex = tempIndex;
                } else if (line.startsWith(String.valueOf(android.os.Process.myPid())) && cpuIndex != -1) {
                    String[] param = line.split("\\s+");

                    // A matching row too short to hold the CPU column is skipped, and the scan
                    // goes on with the next line.
                    if (param.length <= cpuIndex) {
                        line = reader.readLine();
                        continue;
                    }
                    usage = param[cpuIndex];
                    if (usage.endsWith("%")) {
                        usage = usage.substring(0, usage.lastIndexOf("%"));
                    }

                    // Converts the percentage to a fraction after any trailing % is removed, so
                    // "12.5" gives 0.125.
                    return Float.parseFloat(usage) / 100;
                }

                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeSafe(reader);
            if(process != null){
                process.destroy();
            }
        }
        // Reached when top produced no matching row or reading its output failed.
        return -1;
    }

    private static double getCpuUsageBelowO() {
        // Stays 0 when either snapshot fails or any throwable is raised, including an interrupted
        // sleep.
        double cpuUsage = 0.f;
        try {
            int pid = android.os.Process.myPid();
            ProcessCpuData data1 = new ProcessCpuData();
            ProcessCpuData data2 = new ProcessCpuData();

            if (getUsageOfApp(pid, data1)) {
                Thread.sleep(CAL_PER_MIS);
                if (getUsageOfApp(pid, data2)) {
                    // The later snapshot goes first, since calcalateCPUUsage subtracts its second
                    // argument from its first.
                    cpuUsage = calcalateCPUUsage(data2, data1);
                }
            }
        }   catch (Throwable throwable) {
            Log.e(TAG, "getCpuUsage", throwable);
        }
        return cpuUsage;
    }


    private static boolean getUsageOfApp(int pid, ProcessCpuData processCpuData) {
        // Always fails on API 26 and above, so the /proc path yields 0 there.
        if (Build.VERSION.SDK_INT >= 26) {
            return false;
        }

        RandomAccessFile procStatFile = null;
        RandomAccessFile appStatFile = null;

        try {
            procStatFile = new RandomAccessFile("/proc/" + pid + "/stat", "r");

            String str = procStatFile.readLine();
            String[] procInfo = str.split(" ");

            processCpuData.userTime = Long.parseLong(procInfo[U_TIME_POS]);
            processCpuData.systemTime = Long.parseLong(procInfo[S_TIME_POS]);

            processCpuData.childUserTime = Long.parseLong(procInfo[C_U_TIME_POS]);
            processCpuData.childSystemTime = Long.parseLong(procInfo[C_S_TIME_POS]);

            appStatFile = new RandomAccessFile("/proc/stat", "r");


            String temp = appStatFile.readLine();
            // The aggregate line starts with "cpu" and two spaces, so split(" ") leaves an empty
            // token at index 1 and the counters start at index 2. For example, "cpu  100 5 50 800
            // 10 2 3" gives a totalTime of 970.
            String[] tempStat = temp.split(" ");

            processCpuData.totalTime = Long.parseLong(tempStat[2])
                                + Long.parseLong(tempStat[3])
                                + Long.parseLong(tempStat[4])
                                + Long.parseLong(tempStat[5])
                                + Long.parseLong(tempStat[6])
                                + Long.parseLong(tempStat[7])
                                + Long.parseLong(tempStat[8]);

            return true;
        } catch (Throwable throwable) {
            Log.e(TAG, "getUsageOfApp", throwable);
        } finally {
            if (procStatFile != null) {
                try {
                    procStatFile.close();
                } catch (IOException ignore) {}
            }
            if (appStatFile != null) {
                try {
                    appStatFile.close();
                } catch (IOException ignore) {}
            }
        }
        return false;
    }

    private static double calcalateCPUUsage(ProcessCpuData processCpuData1, ProcessCpuData processCpuData2)
    {
        // Process ticks include reaped children. The result is a share of all CPU time across
        // every core: a process delta of 30 ticks against a total delta of 600 gives 0.05.
        long currentTotalUsageTime = processCpuData1.userTime + processCpuData1.childUserTime + processCpuData1.systemTime + processCpuData1.childSystemTime;

        long lastTotalUsageTime = processCpuData2.userTime + processCpuData2.childUserTime + processCpuData2.systemTime + processCpuData2.childSystemTime;

        long UsageTime = currentTotalUsageTime - lastTotalUsageTime;
        long totalUsageTime = processCpuData1.totalTime - processCpuData2.totalTime;
        return UsageTime / (double) totalUsageTime;
    }

    /**
     * Takes two /proc/stat snapshots CAL_PER_MIS apart; an interrupted sleep is logged and the
     * second read still happens at once.
     */
    public static double getUsageOfSystem() {
        SystemCpuData data1 = getSysCpuData();
        if (data1 == null) {
            return NO_CPU_USAGE;
        }

        long totalUsageTime1 = data1.user + data1.nice + data1.system + data1.idle + data1.iowait + data1.irq + data1.softIrq;

        long idleTime1 = data1.idle;

        try {
            Thread.sleep(CAL_PER_MIS);
        } catch (Exception e) {
            Log.e(TAG, "getUsageOfSystem", e);
        }

        SystemCpuData data2 = getSysCpuData();

        long totalUsageTime2 = data2.user + data2.nice + data2.system + data2.idle + data2.iowait + data2.irq + data2.softIrq;

        long idleTime2 = data2.idle;

        // Busy share of the interval: everything that is not idle time
        long totalDelta = totalUsageTime2 - totalUsageTime1;
        // For example, a total delta of 600 with an idle delta of 450 gives (600 - 450) / 600 =
        // 0.25.
        double totalUsage = ((double) (totalDelta - (idleTime2 - idleTime1))) / totalDelta;

        return !(totalUsage <= 0) ? totalUsage : NO_CPU_USAGE;
    }

    private static @Nullable SystemCpuData getSysCpuData() {
        BufferedReader reader = null;
        SystemCpuData systemCpuData = new SystemCpuData();

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            String temp = reader.readLine();
            reader.close();

            String[] values = temp.split(" ");

            // A line with two or fewer tokens returns an all-zero object, not null.
            if (values.length > 2) {
                systemCpuData.user = Long.parseLong(values[2]);
                systemCpuData.nice = Long.parseLong(values[3]);
                systemCpuData.system = Long.parseLong(values[4]);
                systemCpuData.idle = Long.parseLong(values[5]);
                systemCpuData.iowait = Long.parseLong(values[6]);
                systemCpuData.irq = Long.parseLong(values[7]);
                systemCpuData.softIrq = Long.parseLong(values[8]);
            }
            return systemCpuData;
        } catch (IOException | NumberFormatException e) {
            Log.e(TAG, "Cannot get system CPU data", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Null only when opening or reading fails, or a counter is not a number.
        return null;
    }

    /**
     * Returns the index of the first whitespace-separated token containing "CPU" (case-sensitive),
     * or -1 when the line has none.
     */
    private static int getCPUIndex(String line) {
        if(line.contains(CPU)) {
            String[] titles = line.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains(CPU)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Closes the given resource when it is non-null; a close failure is printed and not thrown.
     */
    private static void closeSafe(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
