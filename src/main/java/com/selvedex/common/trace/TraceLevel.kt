package com.selvedex.common.trace

/**
 * PerformanceTracer passes each level's number to registerPerformanceSpan as the span interval.
 */
enum class TraceLevel(val interval: Long) {

    LOW(1L),
    NORMAL(2L),
    HIGH(3L)
}
