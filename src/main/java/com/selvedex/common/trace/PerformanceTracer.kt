/*
 * Wraps one performance span, identified by feature and key, in the start/stop lifecycle: start
 * registers and starts the span, dumpStep calls record steps on it, and stop finishes and then
 * unregisters it.
 */
package com.selvedex.common.trace

class PerformanceTracer(
        private val feature: String,
        private val key: String,
        private val traceLevel: TraceLevel = TraceLevel.HIGH,
        private val threshold: Long = 0L,
) : PeriodicTracer(feature) {
    override fun sample() { }

    override fun loadConfig(): TraceConfig {
        val config = controller.getFeatureConfig("performance", feature)
        // An interval of -1 means start never schedules a task, so the empty sample never runs.
        return TraceConfig(config.enable, -1)
    }

    override fun onStop() {
        super.onStop()
        controller.getPerformanceSpan(feature, key)?.finish()
        controller.unregisterPerformanceSpan(feature, key)
    }

    override fun onStart() {
        super.onStart()
        controller.registerPerformanceSpan(feature, key, traceLevel.interval, threshold)
        controller.getPerformanceSpan(feature, key)?.start()
    }

    fun dumpStep(step: String) {
        controller.getPerformanceSpan(feature, key)?.dumpStep(step)
    }

    fun dumpStepWithTime(step: String, time: Long) {
        controller.getPerformanceSpan(feature, key)?.dumpStepWithTime(step, time)
    }
}
