package com.selvedex.foundation.app.thirdparty

import android.content.Context
import android.util.Log

/** Adaptive Cards wrapper: the renderer needs no set-up beyond the application context. */
object AdaptiveCardSdk {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("AdaptiveCardSdk", "initialize ${context.packageName}")
    }
}
