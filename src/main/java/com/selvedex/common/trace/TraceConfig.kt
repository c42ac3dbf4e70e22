/*
 * interval is the sampling period in milliseconds; zero or below disables periodic sampling.
 */
package com.selvedex.common.trace

data class TraceConfig(
    val enable: Boolean,
    val interval: Long,
)
