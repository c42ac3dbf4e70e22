/*
 * Samples this process's CPU usage as a percentage and reports it as an integer through report.
 * Before Android 8.0 it takes the difference of the cumulative tick counters in /proc/stat and
 * /proc/<pid>/stat between consecutive samples, and it keeps the open files and the previous
 * totals as state. From 8.0 on it runs top once, finds the CPU column in the header, and reads the
 * value from this process's row.
 */
package com.selvedex.common.trace

import android.os.Build
import com.selvedex.uikit.utils.Logger2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.RandomAccessFile

class CpuTracer : PeriodicTracer("CPU") {
    companion object {
        private const val TAG2 = "CpuTracer"
    }

    /**
     * Kept open between samples and rewound with seek, so each sample rereads the files without
     * reopening them.
     */
    private var procStatFile: RandomAccessFile? = null
    private var appStatFile: RandomAccessFile? = null
    /**
     * Cumulative ticks from the previous sample; both being zero means there is no baseline yet.
     */
    private var prevTotal = 0L
    private var prevApp = 0L
    private val pid = android.os.Process.myPid()

    /**
     * 获取进程CPU使用率，8.0以前的版本
     */
    private fun readProcStatCpu(): Float {
        var cpuRate = 0.0f
        try {
            val procStat = procStatFile
            val appStat = appStatFile
            val totalReader: RandomAccessFile
            val pcuReader: RandomAccessFile
            if (procStat != null && appStat != null) {
                procStat.seek(0L)
                appStat.seek(0L)
                totalReader = procStat
                pcuReader = appStat
            } else {
                totalReader = RandomAccessFile("/proc/stat", "r")
                pcuReader = RandomAccessFile("/proc/${android.os.Process.myPid()}/stat", "r")
                procStatFile = totalReader
                appStatFile = pcuReader
            }

            val cpuLine = totalReader.readLine()
            val cpuLine2 = pcuReader.readLine()
            // The aggregate line starts with "cpu" and two spaces, so index 1 is empty and indices
            // 2 to 8 hold the user, nice, system, idle, iowait, irq and softirq ticks.
            val cpuInfo = cpuLine.split(" ").toTypedArray()
            val pidCpuInfo = cpuLine2.split(" ").toTypedArray()

            val cpuTotal = cpuInfo[2].toLong() + cpuInfo[3].toLong() +
                    cpuInfo[4].toLong() + cpuInfo[5].toLong() +
                    cpuInfo[6].toLong() + cpuInfo[7].toLong() +
                    cpuInfo[8].toLong()
            // Fields 14 and 15 of the per-process stat line, utime and stime, are indices 13 and
            // 14 when counted from zero.
            val cpuApp = pidCpuInfo[13].toLong() + pidCpuInfo[14].toLong()

            if (prevTotal == 0L && prevApp == 0L) {
                prevTotal = cpuTotal
                prevApp = cpuApp
                return 0f // skip the first time
            }

            // Share of all ticks spent by this process since the last sample; app 50→70 and total
            // 1000→1400 gives 100*20/400 = 5.0.
            cpuRate = 100.0f * (cpuApp - prevApp) / (cpuTotal - prevTotal)

            prevTotal = cpuTotal
            prevApp = cpuApp
        } catch (ex: Exception) {
            // On failure the rate stays 0 and the previous totals are left unchanged.
            Logger2.error("CpuTracer", "getCpuData() error", ex)
        }

        return cpuRate
    }

    /**
     * OS 8.0及以上的版本
     */
    private fun readTopCpu(): Float {
        var process = null as java.lang.Process?
        try {
            process = Runtime.getRuntime().exec("top -n 1")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            var columnIndex = -1
            while (true) {
                val line = reader.readLine() ?: break
                val trimStr = line.trim { it <= ' ' }
                if (trimStr.isEmpty()) {
                    continue
                }

                // A header line sets the column index, and rows before any header are ignored.
                val index = findCpuColumn(trimStr)
                if (index != -1) {
                    columnIndex = index
                } else {
                    if (columnIndex != -1) {
                        val cpuPercent = parseCpuPercent(trimStr, columnIndex)
                        if (cpuPercent >= 0f) {
                            // The first row belonging to this process wins; rows of other
                            // processes yield -1 and are skipped.
                            return cpuPercent
                        }
                    }
                }
            }
            return 0.0f
        } catch (ex: Exception) {
            Logger2.error("CpuTracer", "getCpuDataForO() error", ex)
        } finally {
            process?.destroy()
        }
        return 0.0f
    }

    /**
     * 从top输出的进程行中解析本进程的CPU占用，不是本进程的行返回-1
     */
    private fun parseCpuPercent(line: String, columnIndex: Int): Float {
        var parts = line.split("\\s+".toRegex()).toTypedArray()
        val havepid = line.startsWith(pid.toString())
        var pidExist = true

        if (!havepid) {
            // Handles rows where the pid is the second token; dropping the first token realigns
            // the row with the header columns.
            if (parts.size > 1 && parts[1].startsWith(pid.toString())) {
                parts = parts.copyOfRange(1, parts.size)
            } else {
                pidExist = false
            }
        }

        var cpuPercent = -1f
        if (pidExist) {
            if (parts.size <= columnIndex) {
                return -1f
            }
            var findStr = parts[columnIndex]
            if (findStr.endsWith("%")) {
                findStr = findStr.substring(0, findStr.indexOf("%"))
            }
            // Divided by the core count, so 150% on 4 cores becomes 37.5.
            cpuPercent = findStr.toFloat() / Runtime.getRuntime().availableProcessors()
        }

        return cpuPercent
    }

    /**
     * 查找top表头中CPU列的下标，没有返回-1
     */
    private fun findCpuColumn(line: String): Int {
        var columnIndex = -1
        if (line.contains("CPU")) {
            val columns = line.split("\\s+".toRegex()).toTypedArray()
            for (i in columns.indices) {
                // Picks the first column whose name contains CPU, such as %CPU.
                if (columns[i].contains("CPU")) {
                    columnIndex = i
                    break
                }
            }
            return columnIndex
        }
        return -1
    }

    override fun sample() {
        // API 26 is Android 8.0; the report truncates to Int, so 37.5 becomes 37.
        val ret = if (Build.VERSION.SDK_INT >= 26) {
            readTopCpu()
        } else {
            readProcStatCpu()
        }
        report(mapOf("value" to ret.toInt()))
    }
}
