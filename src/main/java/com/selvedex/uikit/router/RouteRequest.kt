/*
 * Holds one navigation request: its context and target uri, parameters and options, the result
 * callback and the caller used to launch. Setters return the request for chaining. navigate()
 * passes the request to Router.handler, which rejects it as BAD_REQUEST when the caller is unset
 * or the uri is empty. applyTo copies the collected params, flags and action into an intent.
 */
package com.selvedex.uikit.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

class RouteRequest(
    val context: Context,
    val uri: Uri
) {
    var extras: Bundle? = null
        private set
    /**
     * The Bundle is built on the first read of params, and applyTo's emptiness check is such a
     * read.
     */
    private val paramsLazy = lazy { Bundle() }
    val params: Bundle
        get() = paramsLazy.value
    var requestCode: Int = Router.NO_REQUEST_CODE
    var skipInterceptors = false
        private set
    private var flags = 0
    private var action: String? = null
    var skipHandlers = false
        private set
    var handler: RouteCallback? = null
        private set
    /**
     * The setter gets its own JVM name so it does not clash with setCaller(Navigator), which has
     * the same parameter.
     */
    @set:JvmName("assignCaller")
    lateinit var caller: Navigator

    /**
     * An empty string becomes Uri.EMPTY, which route() rejects as BAD_REQUEST.
     */
    constructor(context: Context, uri: String) : this(context, uri.toUri())

    fun setCaller(caller: Navigator): RouteRequest {
        this.caller = caller
        return this
    }

    fun putInt(key: String, value: Int): RouteRequest {
        params.putInt(key, value)
        return this
    }

    fun putLong(key: String, value: Long): RouteRequest {
        params.putLong(key, value)
        return this
    }

    fun putParcelable(key: String, value: Parcelable?): RouteRequest {
        params.putParcelable(key, value)
        return this
    }

    fun putSerializable(key: String, value: Serializable?): RouteRequest {
        params.putSerializable(key, value)
        return this
    }

    fun putString(key: String, value: String?): RouteRequest {
        params.putString(key, value)
        return this
    }

    fun putBoolean(key: String, value: Boolean): RouteRequest {
        params.putBoolean(key, value)
        return this
    }

    fun putStringArrayList(key: String, value: ArrayList<String>?): RouteRequest {
        params.putStringArrayList(key, value)
        return this
    }

    fun applyTo(intent: Intent?): RouteRequest {
        if (intent == null) return this
        // Each value is copied only when non-empty or non-zero; flags replace the intent's
        // existing flags rather than adding to them.
        if (!params.isEmpty) {
            intent.putExtras(params)
        }
        if (flags != 0) {
            intent.flags = flags
        }
        if (!action.isNullOrEmpty()) {
            intent.action = action
        }
        return this
    }

    fun withRequestCode(requestCode: Int): RouteRequest {
        this.requestCode = requestCode
        return this
    }

    fun navigate() {
        Router.handler.route(this)
    }
}
