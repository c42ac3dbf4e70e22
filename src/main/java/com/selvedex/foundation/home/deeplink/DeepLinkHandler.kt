/*
 * Contract for handlers that act on one routed deep-link intent.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent

abstract interface DeepLinkHandler {
    abstract fun handle(intent: Intent)

}
