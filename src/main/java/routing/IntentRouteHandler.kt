package routing

import android.content.Intent
import com.selvedex.uikit.router.Dispatcher
import com.selvedex.uikit.router.RouteHandler
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.router.RouteResult

/**
 * A route that opens a screen: the request's params, flags and action go into the intent, which
 * the request's caller starts.
 */
abstract class IntentRouteHandler : RouteHandler() {
    abstract fun createIntent(request: RouteRequest): Intent

    override fun canHandle(request: RouteRequest): Boolean = true

    override fun handleRequest(request: RouteRequest, dispatcher: Dispatcher) {
        val intent = createIntent(request)
        request.applyTo(intent)
        request.caller.startActivityForResult(intent, request.requestCode, request.extras)
        dispatcher.onResult(RouteResult.SUCCESS)
    }
}
