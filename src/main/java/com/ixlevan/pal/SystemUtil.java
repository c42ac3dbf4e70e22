package com.ixlevan.pal;

import android.os.Process;
import android.os.SystemClock;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU, uptime and memory figures from the kernel's /proc files and the process clock. */
public final class SystemUtil {
    private SystemUtil() {
    }

    private static String readLine(String path, String prefix) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(prefix)) return line;
            }
        }
        return null;
    }

    /** Busy share of all CPUs since boot, in percent; -1 when /proc/stat is unreadable. */
    public static int getallCpuUsage() {
        try {
            String line = readLine("/proc/stat", "cpu ");
            if (line == null) return -1;
            String[] f = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < f.length; i++) total += Long.parseLong(f[i]);
            long idle = Long.parseLong(f[4]) + (f.length > 5 ? Long.parseLong(f[5]) : 0);
            return total == 0 ? 0 : (int) ((total - idle) * 100 / total);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** This process's CPU time over its lifetime and all cores, in percent. */
    public static int getPidCpuUsage() {
        long alive = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        if (alive <= 0) return 0;
        return (int) (Process.getElapsedCpuTime() * 100 / alive / Runtime.getRuntime().availableProcessors());
    }

    /** Seconds since boot. */
    public static int getSystemUpTime() {
        return (int) (SystemClock.elapsedRealtime() / 1000);
    }

    /** Available memory in MB from /proc/meminfo; -1 when unreadable. */
    public static double getAvailableRam() {
        try {
            String line = readLine("/proc/meminfo", "MemAvailable:");
            return line == null ? -1 : Long.parseLong(line.replaceAll("\\D", "")) / 1024.0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
