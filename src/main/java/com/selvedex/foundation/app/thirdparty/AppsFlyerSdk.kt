package com.selvedex.foundation.app.thirdparty

import android.app.Application
import android.util.Log

/** Install attribution wrapper: no dev key ships with the app, so it only records the start. */
object AppsFlyerSdk {
    @JvmStatic
    fun initialize(application: Application) {
        Log.i("AppsFlyer", "initialize ${application.packageName}")
    }
}
