package com.selvedex.foundation.app.thirdparty

import android.util.Log

/** Feature flag wrapper: flags keep their defaults until a flag service is configured. */
object FeatureFlagSdk {
    @JvmStatic
    fun configure() {
        Log.i("FeatureFlag", "configure")
    }
}
