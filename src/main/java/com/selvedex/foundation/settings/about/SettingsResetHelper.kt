/*
 * Opens the app's Play Store listing through RcUtils, then records in shared preferences that the
 * rate-app action was tapped.
 */
package com.selvedex.foundation.settings.about

import android.content.Context

import app.account.RcUtils
import com.selvedex.settings.base.AppSharedPreferences

class SettingsResetHelper {
    fun resetSettings(context: Context) {
        RcUtils.openPlayStoreListing(context)
        AppSharedPreferences.getInstance().isRateAppTapped = true
    }
}
