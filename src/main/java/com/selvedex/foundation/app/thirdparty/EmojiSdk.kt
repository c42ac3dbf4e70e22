package com.selvedex.foundation.app.thirdparty

import android.content.Context
import android.util.Log

/** Emoji wrapper: the platform's emoji font is used as it is. */
object EmojiSdk {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("EmojiSdk", "initialize ${context.packageName}")
    }
}
