/*
 * PeriodicTracer reads this flag once per instance at construction, so it must be set before
 * tracers are created.
 */
package com.selvedex.common.trace

object TraceSwitch {
    private var enabled = false

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
