/*
 * Routes every request to one fixed activity class.
 */
package routing

import android.app.Activity
import android.content.Intent
import com.selvedex.uikit.router.RouteRequest
import kotlin.reflect.KClass

/**
 * The route of one activity.
 */
class ActivityRouteCallback(private val activity: Class<out Activity>) : IntentRouteHandler() {
    constructor(activity: KClass<out Activity>) : this(activity.java)

    /**
     * The intent names only the target class and the request's context. IntentRouteHandler then
     * adds params, flags and action before starting it.
     */
    override fun createIntent(request: RouteRequest): Intent = Intent(request.context, activity)
}
