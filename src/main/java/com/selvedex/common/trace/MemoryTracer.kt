/*
 * Reports this process's total PSS in megabytes, truncated to Int, on each timer tick.
 */
package com.selvedex.common.trace

import android.app.ActivityManager
import android.content.Context
import com.selvedex.uikit.utils.Logger2

class MemoryTracer(context: Context) : PeriodicTracer("Memory") {
    companion object {
        private const val TAG3 = "MemoryTracer"
    }

    private val activityManager: ActivityManager? =
        context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    /**
     * 获取内存占用
     */
    override fun sample() {
        val pss = try {
            // Without an ActivityManager or memory info the sample returns early and reports
            // nothing.
            val am = activityManager ?: return
            val pids = intArrayOf(android.os.Process.myPid())
            val memInfoArr = am.getProcessMemoryInfo(pids) ?: return
            // totalPss is in kilobytes, so 153600 kB becomes 150.0; an empty array reports 0.
            if (memInfoArr.isNotEmpty()) memInfoArr[0].totalPss / 1024.0 else 0.0
        } catch (ex: Exception) {
            Logger2.error(TAG3, "error on get Memory", ex)
            0.0
        }

        report(mapOf("value" to pss.toInt()))
    }
}
