package com.selvedex.foundation.app.thirdparty.pendo

import android.app.Activity
import android.util.Log

/** Starts the in-app guide session for a screen; no guide service is configured, so it only records the start. */
class CampaignDelegate(private val activity: Activity) {
    fun start() {
        Log.i("Pendo", "campaign start ${activity.localClassName}")
    }
}
