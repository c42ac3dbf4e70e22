package com.selvedex.foundation.app.thirdparty

import android.app.Activity
import com.selvedex.common.branding.DynamicAppConfig

/** Dynamic (deferred) links: no link service is configured, so the brand stays the build's one. */
object DynamicLinkHelper {
    fun interface LinkCallback {
        fun onResult(value: String)
    }

    @JvmStatic
    fun resolveBrand(activity: Activity, callback: LinkCallback) {
        callback.onResult(DynamicAppConfig.brand.name)
    }

    /** The deferred-link lookup answers [callback] at once: with no link service it finds no link (empty). */
    @JvmStatic
    fun registerCallback(activity: Activity, callback: LinkCallback) {
        callback.onResult("")
    }

    @JvmStatic
    fun shouldHideAccountCreation(): Boolean = false
}
