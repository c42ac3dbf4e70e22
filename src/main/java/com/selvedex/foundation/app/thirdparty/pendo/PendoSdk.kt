package com.selvedex.foundation.app.thirdparty.pendo

import android.util.Log

/** In-app guide wrapper: no guide service is configured, so it only records the calls. */
object PendoSdk {
    private const val TAG = "Pendo"

    @JvmStatic
    fun onAppLaunch() = Log.i(TAG, "app launch")

    @JvmStatic
    fun onSurveyWillShow() = Log.i(TAG, "survey shows")

    @JvmStatic
    fun onSurveyHidden() = Log.i(TAG, "survey hidden")
}
