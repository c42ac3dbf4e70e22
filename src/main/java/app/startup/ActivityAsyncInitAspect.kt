/*
 * Holds AspectJ advice bodies that report Activity creation to LaunchWaiter and can drop the saved
 * state given to onCreate. onPreCreate and onPostCreate pass the activity and its bundle to
 * LaunchWaiter.dispatchLifecycle with the matching LaunchState. aroundAppCompatOnCreate runs the
 * intercepted onCreate itself, substituting a null bundle for activities whose isAsyncSupported is
 * true. Woven code reaches the single instance through aspectOf.
 */
package app.startup

import android.app.Activity
import android.os.Bundle
import android.util.Log
import org.aspectj.lang.JoinPoint
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.base.init.AsyncInitActivity
import com.selvedex.uikit.base.init.LaunchWaiter
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Aspect

@Aspect
class ActivityAsyncInitAspect {

    fun onPostCreate(joinPoint: JoinPoint, savedInstanceState: Bundle?) {
        // This hard cast throws for a target that is not an Activity, whereas
        // aroundAppCompatOnCreate uses as? and returns instead.
        val target = joinPoint.target as Activity
        logJoinPoint("activityPostOnCreate", joinPoint)
        LaunchWaiter.dispatchLifecycle(
            target,
            LaunchWaiter.LaunchState.PostOnCreate,
            savedInstanceState
        )
    }

    fun onPreCreate(joinPoint: JoinPoint, savedInstanceState: Bundle?) {
        val target = joinPoint.target as Activity
        logJoinPoint("activityPreOnCreate", joinPoint)
        LaunchWaiter.dispatchLifecycle(
            target,
            LaunchWaiter.LaunchState.PreOnCreate,
            savedInstanceState
        )
    }

    fun aroundAppCompatOnCreate(joinPoint: ProceedingJoinPoint) {
        val target = joinPoint.target as? Activity ?: return
        logJoinPoint("aroundAppCompatOnCreate", joinPoint)

        // Activities that support async init get a null bundle, so no fragments are restored
        if (target is AsyncInitActivity && target.isAsyncSupported()) {
            Log.i(TAG, "now pass null to onCreate(..) to prevent fragments restoring if any")
            // Proceeding with a one-element array replaces the join point's single argument, so
            // onCreate receives null instead of the saved bundle.
            joinPoint.proceed(arrayOfNulls<Bundle>(1))
        } else {
            // Without arguments, proceed runs onCreate with the bundle it was originally called
            // with.
            joinPoint.proceed()
        }

        logJoinPoint("aroundAppCompatOnCreate END. ", joinPoint)
    }

    /**
     * Nothing is logged until BaseApplication reports that it is initialized. A logged line has
     * the form "SimpleName::activityPreOnCreate, on: onCreate".
     */
    private fun logJoinPoint(eventDesc: String, joinPoint: JoinPoint) {
        if (BaseApplication.isInitialized().not()) {
            return
        }
        // This is another hard cast, reached by every advice method above.
        val target = joinPoint.target as Activity
        val targetSimpleName = target.javaClass.simpleName
        val actionName = joinPoint.signature.name
        Log.v(TAG, "$targetSimpleName::$eventDesc, on: $actionName")
    }

    companion object {
        private val instance = ActivityAsyncInitAspect()

        /** The one aspect instance, as AspectJ's weaver hands it to woven code. */
        @JvmStatic
        fun aspectOf() = instance

        private const val TAG = "LaunchWaiter"
    }
}
