package com.selvedex.foundation.app.thirdparty

import android.app.Application
import android.util.Log

/** Analytics wrapper: the app's analytics calls run with no upload destination set. */
object SegmentAnalyticsSdk {
    @JvmStatic
    fun initialize(application: Application) {
        Log.i("SegmentAnalytics", "initialize ${application.packageName}")
    }
}
