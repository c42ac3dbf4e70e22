/*
 * Starts the core backoff protection and reacts when it reports a mode. When the mode is
 * emergency, it opens the backoff alert screen over the current top activity, unless a phone call
 * is in progress.
 */
package com.selvedex.foundation.app.backoff

import call.launcher.PhoneUtil
import com.selvedex.foundation.app.ApplicationState

class BackoffProtectionController {
    private var backoffProtection: com.selvedex.core.common.IBackoffProtection? = null

    private val delegate by lazy { BackoffProtectionDelegate() }

    fun startProtection() {
        // The protection instance is fetched and given the delegate only while none is cached, so
        // repeated calls reuse one object. The start() call below runs on every call.
        backoffProtection ?: com.selvedex.core.common.IBackoffProtection.getBackoffProtection().apply {
            setBackoffProtectionDelegate(delegate)
            backoffProtection = this
        }

        backoffProtection?.start()
    }

    private inner class BackoffProtectionDelegate : com.selvedex.core.common.IBackoffProtectionDelegate() {
        override fun onProtectionNotify(eBackoffMode: com.selvedex.core.common.EBackoffMode) {
            // Modes other than EMERGENCY are ignored. With no top activity or a busy call, no
            // alert is launched.
            if (eBackoffMode == com.selvedex.core.common.EBackoffMode.EMERGENCY) {
                ApplicationState.getInstance().topActivity?.let {
                    if (!PhoneUtil.isCallBusy(it.application)) {
                        com.selvedex.foundation.app.activity.BackoffAlertActivity.launcher.launch(it)
                    }
                }
            }
        }
    }
}
