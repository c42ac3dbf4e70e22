package app.startup

/**
 * Use for recording time of the application earlier
 */
object StartupClock {

    /**
     * Stays 0 until recordStartTime runs, so durations taken earlier equal the absolute finish
     * time.
     */
    private var startTimeMillis: Long = 0

    val startTime: Long
        get() = startTimeMillis

    /**
     * Each call overwrites the previous start time.
     */
    fun recordStartTime() {
        startTimeMillis = System.currentTimeMillis()
    }
}
