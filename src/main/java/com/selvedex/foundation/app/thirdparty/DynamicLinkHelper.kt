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

    /** A deferred link would be handed to [callback]; with no link service none arrives. */
    @JvmStatic
    fun registerCallback(activity: Activity, callback: LinkCallback) {
    }

    @JvmStatic
    fun shouldHideAccountCreation(): Boolean = false
}
