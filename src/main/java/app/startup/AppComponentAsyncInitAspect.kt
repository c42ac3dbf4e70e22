package app.startup

import android.util.Log
import aop.JoinPoint
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.base.init.LaunchWaiter
import com.selvedex.uikit.base.init.SupportAsync
import org.aspectj.lang.annotation.Aspect

@Aspect
class AppComponentAsyncInitAspect {

    fun checkAsyncSupport(joinPoint: JoinPoint) {
        val target = joinPoint.target ?: return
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
        // A blank class name falls back to the target's toString() so the log line still
        // identifies it.
        if (className.isNullOrBlank()) {
            className = joinPoint.target.toString()
        }

        Log.v(TAG, "$className, supportAsync: $supportAsync")
    }

    companion object {
        private const val TAG = "LaunchWaiter"
    }
}
