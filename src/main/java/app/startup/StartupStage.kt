/*
 * Records the first time a named startup stage finishes; later markFinished calls are ignored. Its
 * duration is that time minus StartupClock's start time, logged once under eventName.
 */
package app.startup

import android.util.Log

/**
 * it's an abstract entity presents Stage in Application start-up
 */
abstract class StartupStage {

    abstract val eventName: String

    private var startTime: Long = 0
        set(value) {
            if (field > 0) {
                return
            }
            field = value
            Log.i(eventName, "duration: $duration")
        }

    val duration: Long
        get() = startTime - StartupClock.startTime

    fun markFinished() {
        startTime = System.currentTimeMillis()
    }
}
