/*
 * Handles push messages about the signed-in extension and forwards their body to the notification
 * UI. shouldNotify filters on the message's event field, and handleNotification passes the body
 * on. isEnabled always returns true.
 */
package notification.account

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.uikit.utils.Logger2
import com.google.firebase.messaging.RemoteMessage

class AccountConfigNotificationHandler : AbstractNotifier() {
    /**
     * Built once on first use from the current account and extension ids, so later changes to
     * those ids are not picked up.
     */
    private val extensionKey by lazy {
        "account/${CommonProfileInformation.getRcAccountId()}/extension/${CommonProfileInformation.getRcExtensionId()}"
    }

    override fun isEnabled(): Boolean {
        return true
    }

    // Only events that reference the current account's extension are handled
    override fun shouldNotify(obj: Any?): Boolean {
        val messageInfo = obj as? RemoteMessage
        val event = messageInfo?.data?.get("event")
        // False when obj is not a RemoteMessage or has no event entry.
        return event?.contains(extensionKey) == true
    }

    override fun handleNotification(obj: Any?) {
        Logger2.debug(logTag, "Enter")
        val messageInfo = obj as? RemoteMessage
        // A message without a body is only logged.
        messageInfo?.data?.get("body")?.let {
            ControllerFacade.createNotificationUi().onExtensionUpdateReceived(it)
        }
    }

    companion object {
        private const val logTag = "AccountConfigNotificationHandler"
    }
}
