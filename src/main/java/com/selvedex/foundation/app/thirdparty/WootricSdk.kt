package com.selvedex.foundation.app.thirdparty

import android.app.Activity
import android.util.Log

/** Survey wrapper: the survey service is not part of this build, so the survey stays disabled. */
class WootricSdk private constructor() {
    private var properties: Map<String, String>? = null

    fun isEnabled(): Boolean = false

    fun initialize(activity: Activity, properties: Map<String, String>) {
        this.properties = properties
        Log.i("WootricSdk", "initialize ${activity.localClassName}")
    }

    fun showSurvey() {
        Log.i("WootricSdk", "showSurvey ${properties?.size ?: 0} properties")
    }

    companion object {
        private val instance = WootricSdk()

        @JvmStatic
        fun getInstance(): WootricSdk = instance
    }
}
