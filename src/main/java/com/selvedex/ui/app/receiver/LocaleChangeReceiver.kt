/*
 * For each broadcast it receives, it tells a newly created controller that the app language
 * changed; the context and intent are ignored.
 */
package com.selvedex.ui.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selvedex.ui.app.notification.AppLanguageHelper
import com.selvedex.ui.app.notification.JoinNowControllerFactory

class LocaleChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        JoinNowControllerFactory.createController(null, languageDelegate).notifyAppLanguageChange()
    }

    /**
     * Created once per receiver instance, when the receiver is constructed, so it is ready before
     * onReceive runs.
     */
    private val languageDelegate = AppLanguageHelper.create(true)
}
