/*
 * Classifies the device as high or low performance from its Android version, CPU core count and
 * total memory. loadDeviceInfo does the work on a background dispatcher and keeps the level in
 * deviceLevel as a DevicePerformanceLevel ordinal. The first time, it also stores the level in app
 * preferences, so later runs reuse the saved value instead of measuring again.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.DevicePerformanceLevel
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

object MeetingDeviceSupportConfigs {

    private const val LOG_TAG = "MeetingDeviceSupportConfigs"
    private const val CPU_DIR_PATH = "/sys/devices/system/cpu/"

    private const val MIN_CPU_CORE_COUNT = 8
    private const val MIN_MEMORY_MB = 3000

    /**
     * Stays null until loadDeviceInfo has run, and holds an ordinal rather than the enum itself.
     */
    var deviceLevel: Int? = null

    private fun isCpuMeetRequirement(): Boolean {
        return try {
            val cpuDir = File(CPU_DIR_PATH)
            if (cpuDir.exists()) {
                // Counts directory entries named cpu followed by exactly one digit. The whole name
                // must match, so only cpu0 to cpu9 count and cpufreq does not. Eight such entries,
                // cpu0 to cpu7, meet the minimum.
                val files = cpuDir.listFiles(FileFilter { pathname ->
                    pathname?.let {
                        Pattern.matches("cpu[0-9]", it.name)
                    } ?: false
                })
                files != null && files.size >= MIN_CPU_CORE_COUNT

            } else {
                false
            }
        } catch (e: Exception) {
            Logger2.error(LOG_TAG, "Failed to get the core number.", e)
            false
        }
    }

    private fun isMemoryMeetRequirement(context: Context): Boolean {
        val memInfo = ActivityManager.MemoryInfo()

        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.getMemoryInfo(memInfo)
        // Converts bytes to megabytes; a 3 GiB device gives 3072, above 3000. If the service is
        // unavailable, totalMem stays zero and the check fails.
        val memorySize = memInfo.totalMem / 1024f / 1024f
        return memorySize > MIN_MEMORY_MB
    }

    suspend fun loadDeviceInfo(context: Context) {
        withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
            if (deviceLevel == null) {
                // Measures only while no level has been saved yet; otherwise the saved value is
                // copied into deviceLevel.
                if (AppSharedPreferences.instance.rcvDevicePerformanceLevel == DevicePerformanceLevel.UNINITIALIZED.ordinal) {
                    deviceLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        isCpuMeetRequirement() && isMemoryMeetRequirement(context)
                    ) {
                        DevicePerformanceLevel.HIGH.ordinal
                    } else {
                        DevicePerformanceLevel.LOW.ordinal
                    }

                    deviceLevel?.let {
                        AppSharedPreferences.instance.rcvDevicePerformanceLevel = it
                    }
                } else {
                    deviceLevel = AppSharedPreferences.instance.rcvDevicePerformanceLevel
                }
            }
        }
    }
}
