/*
 * Opens a voicemail detail screen from an intent built by voiceMailDetailIntent. The handler
 * checks the handler action extra, reads the voicemail id, asks CallNavigator for the detail
 * intent and forwards the notification id into it before starting it.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.calllog.CallNavigator

class VoiceMailDeeplinkHandler(private val activity: FragmentActivity) : DeepLinkHandler {
    override fun handle(intent: Intent) {
        if (intent.getStringExtra(HANDLER_ACTION_KEY) == OPEN_VOICEMAIL_DETAIL_ACTION) {
            openVoiceMailDetail(intent)
        }
    }

    private fun openVoiceMailDetail(intent: Intent) {
        // If the extra is missing, the id defaults to 0 and is still passed to CallNavigator.
        val voiceMailId = intent.getLongExtra("voice_mail_id", 0L)
        val voiceMailDetailIntent = CallNavigator.voiceMailDetailIntent(activity, voiceMailId)
        // The notification id is copied across unchanged and defaults to 0 when absent.
        voiceMailDetailIntent.putExtra(
            "notification_id",
            intent.getIntExtra("notification_id", 0)
        )
        activity.startActivity(voiceMailDetailIntent)
    }

    companion object {
        private const val HANDLER_ACTION_KEY = "HandlerAction"

        private const val OPEN_VOICEMAIL_DETAIL_ACTION = "OpenVoiceMailDetail"

        fun voiceMailDetailIntent(voiceMailId: Long, notificationId: Int): Intent {
            return Intent().apply {
                action = "ACTION_VOICEMAIL"
                putExtra(HANDLER_ACTION_KEY, OPEN_VOICEMAIL_DETAIL_ACTION)
                putExtra("voice_mail_id", voiceMailId)
                putExtra("notification_id", notificationId)
            }
        }
    }
}
