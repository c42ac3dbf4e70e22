/*
 * Thin layer over LogInsightWrapper. logInfo sends an event's name, its category description and
 * optional text as one step, and logClassName adds a class's simple name as that text. logError
 * forwards error strings, and the attach methods register a per-class LogInsightWrapper as a
 * lifecycle observer.
 */
package app.logging

import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.meeting.common.loginsight.LogInsightWrapper
import app.telemetry.TelemetryEvent

object LogInsightHelper {

    fun logInfo(action: TelemetryEvent, log: String = "") {
        LogInsightWrapper.logStep(action.name, action.category.description, log)
    }

    fun logError(error: String) {
        LogInsightWrapper.reportError(error)
    }

    fun <T> logClassName(action: TelemetryEvent, clazz: Class<T>) {
        logInfo(action, "Class: ${clazz.simpleName}")
    }

    @JvmStatic
    fun attachActivityLog(activity: AbstractBaseActivity) {
        activity.lifecycle.addObserver(LogInsightWrapper(activity::class.java))
    }

    fun attachFragmentLog(fragment: AbstractBaseFragment) {
        fragment.lifecycle.addObserver(LogInsightWrapper(fragment::class.java))
    }
}
