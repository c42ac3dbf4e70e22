/*
 * Attaches a LogInsightLifecycleObserver, labelled with the concrete class name, to an activity's
 * lifecycle or a fragment's view lifecycle; one logger is shared by every observer.
 */
package app.lifecycle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.selvedex.common.loginsight.LogInsightLifecycleObserver
import com.selvedex.core.common.ICommonEventLogger

object LogInsightLifecycle {

    private const val CATEGORY = "Common"

    private const val FEATURE = "Lifecycle"

    private const val CHANNEL = "main"

    private val logger = ICommonEventLogger.create(CATEGORY, FEATURE, CHANNEL)

    @JvmStatic
    fun attachToActivity(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(LogInsightLifecycleObserver(logger, activity::class.java.name))
    }

    @JvmStatic
    fun attachToFragment(fragment: Fragment) {
        // viewLifecycleOwner is only available while the fragment has a view, so this must be
        // called between onCreateView and onDestroyView.
        fragment.viewLifecycleOwner.lifecycle.addObserver(LogInsightLifecycleObserver(logger, fragment::class.java.name))
    }
}
