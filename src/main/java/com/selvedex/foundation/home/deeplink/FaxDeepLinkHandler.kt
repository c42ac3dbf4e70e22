/*
 * Opens a fax preview from an intent whose "HandlerAction" extra matches the preview action.
 * createFaxPreviewIntent writes the fax and notification ids under the same literal keys that
 * handleOpenFaxPreview reads. Any other action is ignored.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.selvedex.phone.fax.FaxNavigator

class FaxDeepLinkHandler(
    private val activity: FragmentActivity
) : DeepLinkHandler {
    override fun handle(intent: Intent) {
        when (intent.getStringExtra(handlerActionKey)) {
            openFaxPreviewAction -> {
                handleOpenFaxPreview(intent)
            }
        }
    }

    /**
     * A missing fax or notification id defaults to 0, and that value is passed on to FaxNavigator
     * as is.
     */
    private fun handleOpenFaxPreview(intent: Intent) {
        val faxId = intent.getLongExtra("fax_id", 0)
        val notificationId = intent.getIntExtra("notification_id", 0)
        activity.startActivity(
            FaxNavigator.createFaxPreviewIntent(activity, faxId, notificationId)
        )
    }

    companion object {
        private const val handlerActionKey = "HandlerAction"
        private const val openFaxPreviewAction = "OpenFaxPreview"

        fun createFaxPreviewIntent(faxId: Long, notificationId: Int): Intent {
            return Intent().apply {
                action = "ACTION_FAX"
                putExtra(handlerActionKey, openFaxPreviewAction)
                putExtra("fax_id", faxId)
                putExtra("notification_id", notificationId)
            }
        }
    }
}
