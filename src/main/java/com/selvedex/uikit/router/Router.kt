package com.selvedex.uikit.router

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import modular.log.ModularLog
import routing.FragmentScheduleResultCallback
import routing.ScheduleResultCallback

object Router {
    const val ROUTER_TAG = "router"
    const val ROUTES_TAG = "routes"
    const val NO_REQUEST_CODE = -1

    /**
     * AbstractRouter keeps only the application context, not the context it was built with.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmStatic
    lateinit var handler: AbstractRouter
        /**
         * Any routing before initialize() throws UninitializedPropertyAccessException.
         */
        private set

    /**
     * Set the core router component for router which need to be called before any use case
     */
    @JvmStatic
    fun initialize(handler: AbstractRouter) {
        // Off the main thread this only warns. The handler is still assigned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ModularLog.logWarning("Call the initialize method should be in main thread")
        }
        Router.handler = handler
    }

    /**
     * Builds a [RouteRequest] for the given deeplink and routes it through [handler]
     *
     * @param context the context the request starts from
     * @param uri the deeplink to use
     */
    @JvmStatic
    fun route(context: Context, uri: String) {
        // Routes at once. Use buildRequest() instead when params or a request code must be added
        // first.
        RouteRequest(context, uri).apply {
            caller = ScheduleResultCallback(context)
        }.navigate()
    }

    /**
     * Build RouteRequest based on context.
     */
    @JvmStatic
    fun buildRequest(context: Context, uri: String): RouteRequest {
        return RouteRequest(context, uri).apply {
            caller = ScheduleResultCallback(context)
        }
    }

    /**
     * Build RouteRequest based on fragment context.
     */
    @JvmStatic
    fun buildFragmentRequest(fragment: Fragment, uri: String): RouteRequest {
        // requireContext() throws if the fragment is not attached.
        return RouteRequest(fragment.requireContext(), uri).apply {
            caller = FragmentScheduleResultCallback(fragment)
        }
    }
}
