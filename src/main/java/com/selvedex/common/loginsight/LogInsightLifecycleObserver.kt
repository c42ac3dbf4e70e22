/*
 * Logs each lifecycle event of one owner as a step entry tagged "Lifecycle", with the message
 * "<ownerName>.<event>", for example "Home.ON_RESUME".
 */
package com.selvedex.common.loginsight

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.core.common.EEventLoggerLevel
import com.selvedex.core.common.ICommonEventLogger

class LogInsightLifecycleObserver(
    private val logger: ICommonEventLogger,
    private val ownerName: String
) : LifecycleObserver {

    companion object {
        private const val TAG = "Lifecycle"
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        logger.step(
            EEventLoggerLevel.STEP,
            TAG,
            "$ownerName.${event.name}",
            ""
        )
        // Removing itself on ON_DESTROY means ON_DESTROY is the last event logged and no manual
        // removal is needed.
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.lifecycle.removeObserver(this)
        }
    }
}
