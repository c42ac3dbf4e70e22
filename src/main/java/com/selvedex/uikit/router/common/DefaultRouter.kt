package com.selvedex.uikit.router.common

import android.content.Context
import com.selvedex.uikit.router.AbstractRouter
import com.selvedex.uikit.router.RouteHandler

/**
 * Default caller for common app pages.
 */
class DefaultRouter(context: Context) : AbstractRouter(context) {
    private val commonRouter = CommonRouter()

    // Set our root handlers.
    init {
        // Order matters: NotFoundHandler goes last so it answers only after the common router has
        // passed the request on.
        addHandler(commonRouter)
        addHandler(NotFoundHandler)
    }

    /**
     * @inheritDoc
     * Add [NotExportedInterceptor] when the page is not exported.
     */
    override fun register(uri: String, handler: RouteHandler, exported: Boolean) {
        if (!exported) {
            // Only non-exported pages get the interceptor, which returns FORBIDDEN for requests
            // flagged skipHandlers.
            handler.addInterceptor(NotExportedInterceptor)
        }
        commonRouter.addRoute(uri, handler)
    }
}
