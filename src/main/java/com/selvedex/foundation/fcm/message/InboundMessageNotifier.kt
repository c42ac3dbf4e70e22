package com.selvedex.foundation.fcm.message

import android.graphics.Bitmap
import com.selvedex.core.IRcMessageNotificationInfo
import com.selvedex.foundation.fcm.NotificationModel

/**
 * Implemented by notifiers that post a notification from a message preview rather than from a full
 * post.
 */
interface InboundMessageNotifier {
    /**
     * issue a notification for a message preview
     * @param messageInfo the message preview info
     * @param avatarBitmap the avatar bitmap to be used
     * @param model the notification data
     */
    fun notifyInboundMessage(
        messageInfo: IRcMessageNotificationInfo,
        avatarBitmap: Bitmap,
        model: NotificationModel
    )
}
