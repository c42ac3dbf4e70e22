/*
 * Base class for tracers that sample on a timer and report JSON under the health category. start
 * reads the config and calls onStart. For a positive interval, start then schedules sample on one
 * Timer thread shared by all tracers. stop calls onStop and cancels the task. Subclasses supply
 * sample and may override loadConfig, onStart and onStop.
 */
package com.selvedex.common.trace

import com.selvedex.core.common.ITracerController
import com.selvedex.uikit.utils.Logger2
import com.google.gson.Gson
import java.util.Timer
import java.util.TimerTask

/**
 * 定时采样
 */
abstract class PeriodicTracer(private val feature: String) {
    companion object {
        private const val TAG = "Tracer"
        private const val INTERVAL_MS = 100L

        private val timer = Timer("tracer")
    }

    var controller: ITracerController = ITracerController.sharedInstance()
        private set

    /**
     * Read once at construction, so later TraceSwitch changes don't affect this instance.
     */
    private val enabled = TraceSwitch.isEnabled()
    private var task: TimerTask? = null

    protected open fun loadConfig(): TraceConfig {
        val config = controller.getFeatureConfig("health", feature)
        return TraceConfig(config.enable, config.queryInterval)
    }

    fun start() {
        val config = loadConfig()

        if (!enabled || !config.enable) {
            return
        }
        if (task != null) {
            return // already started
        }

        onStart()

        if (config.interval > 0) {
            task = object : TimerTask() {
                override fun run() {
                    sample()
                }
            }
            // Intervals below 100 ms are raised to 100; for example, 30 becomes 100.
            val interval = config.interval.coerceAtLeast(INTERVAL_MS)
            timer.schedule(task, interval, interval)
        }
    }

    fun stop() {
        // The config is reloaded here, so onStop runs only if tracing is still enabled.
        if (enabled && loadConfig().enable) {
            onStop()
        }
        task?.cancel()
        task = null
    }

    abstract fun sample()

    protected open fun onStart() {
        //do-nothing
    }

    protected open fun onStop() {
        //do-nothing
    }

    protected fun report(data: Map<String, Any>) {
        val json = Gson().toJson(data)
        controller.trace("health", feature, json)
        Logger2.info(TAG, json)
    }
}
