/*
 * Holds AspectJ advice that blocks a component until launch completes, unless the component's
 * class carries the SupportAsync annotation. checkAsyncSupport reads the annotation from the join
 * point target's class and logs the result. For classes without the annotation, it then waits in
 * LaunchWaiter.awaitLaunchComplete, keyed by the class name.
 */
package app.startup

import android.util.Log
import org.aspectj.lang.JoinPoint
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.base.init.LaunchWaiter
import com.selvedex.uikit.base.init.SupportAsync
import org.aspectj.lang.annotation.Aspect

@Aspect
class AppComponentAsyncInitAspect {

    fun checkAsyncSupport(joinPoint: JoinPoint) {
        // A null target, as at static join points, skips both the log and the wait.
        val target = joinPoint.target ?: return
        // Only the target's own class is checked with getAnnotation; the annotation counts on a
        // superclass only if it is declared inheritable.
        val supportAsync = target.javaClass.getAnnotation(SupportAsync::class.java) != null
        val componentName = target.javaClass.name
        logComponent(joinPoint, supportAsync)
        if (supportAsync.not()) {
            LaunchWaiter.awaitLaunchComplete(componentName)
        }
    }

    private fun logComponent(joinPoint: JoinPoint, supportAsync: Boolean) {
        if (BaseApplication.isInitialized().not()) {
            return
        }

        var className = joinPoint.target.javaClass.name
        // A blank class name falls back to the target's toString in the log line.
        if (className.isNullOrBlank()) {
            className = joinPoint.target.toString()
        }

        Log.v(TAG, "$className, supportAsync: $supportAsync")
    }

    companion object {
        private val instance = AppComponentAsyncInitAspect()

        /** The one aspect instance, as AspectJ's weaver hands it to woven code. */
        @JvmStatic
        fun aspectOf() = instance

        private const val TAG = "LaunchWaiter"
    }
}
