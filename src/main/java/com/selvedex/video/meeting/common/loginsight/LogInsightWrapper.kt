/*
 * Logs the lifecycle callbacks of any LifecycleOwner it observes as steps on one event logger
 * shared by all instances. Only owners that are AbstractBaseActivity or a subclass change the
 * shared reference count: creation raises it and destruction lowers it. The logger is created when
 * the count rises above zero and closed when it falls back. Steps from any owner are dropped while
 * no logger exists, for example before the first activity is created.
 */
package com.selvedex.video.meeting.common.loginsight

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.core.rcv.EEventLoggerLevel
import com.selvedex.core.rcv.IEventLogger
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.telemetry.ActivityLifecycleEvent

class LogInsightWrapper(clazz: Class<out LifecycleOwner>) : LifecycleObserver {
    private val className = clazz.simpleName
    /**
     * True for AbstractBaseActivity and its subclasses; only those owners move the shared
     * reference count.
     */
    private val isActivity: Boolean = AbstractBaseActivity::class.java.isAssignableFrom(clazz)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreated() {
        if (isActivity) {
            // Counting happens before logging, so the first activity's OnCreate reaches the logger
            // that this increment creates.
            increment()
        }
        logEvent(ActivityLifecycleEvent.OnCreate)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Logging happens before the decrement, so the last activity's OnDestroy is written before
        // the logger is closed.
        logEvent(ActivityLifecycleEvent.OnDestroy)
        if (isActivity) {
            decrement()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        logEvent(ActivityLifecycleEvent.OnPause)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        logEvent(ActivityLifecycleEvent.OnResume)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        logEvent(ActivityLifecycleEvent.OnStart)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        logEvent(ActivityLifecycleEvent.OnStop)
    }

    private fun logEvent(event: ActivityLifecycleEvent) {
        logStep(
            event.name,
            event.category.description,
            className
        )
    }

    companion object {
        private const val loggerName = "RCV Android Logs"
        private var logger: IEventLogger? = null
        /**
         * Number of live activities, held in companion state and shared by every wrapper instance.
         */
        private var refCount = 0

        private fun increment() {
            updateRefCount(refCount + 1)
        }

        private fun decrement() {
            updateRefCount(refCount - 1)
        }

        // The shared logger lives while at least one activity is alive.
        private fun updateRefCount(newRefCount: Int) {
            if (refCount == newRefCount) {
                return
            }

            refCount = newRefCount

            // Example: a count going from 0 to 1 creates the logger, 1 to 2 keeps it, and 1 to 0
            // closes and clears it; a count below zero also takes the closing branch.
            if (refCount > 0) {
                if (logger == null) {
                    logger = IEventLogger.create(loggerName)
                }
            } else {
                logger?.apply {
                    IEventLogger.close(this)
                    logger = null
                }
            }
        }

        fun reportError(errorInfo: String) {
            // Goes through the static IEventLogger call rather than the shared logger, so it does
            // not depend on an activity being alive.
            IEventLogger.error(errorInfo)
        }

        fun logStep(
            actionName: String,
            categoryName: String,
            info: String
        ) {
            // When no logger exists, the step is silently dropped.
            logger?.step(
                EEventLoggerLevel.RCV_STEP,
                categoryName,
                actionName,
                info
            )
        }
    }
}
