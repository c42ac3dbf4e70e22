/*
 * Read-only view of a posted notification that pairs its id with the wrapped NotificationModel;
 * body, sender and showTime are read through on each access rather than stored.
 */
package com.selvedex.foundation.fcm.message

import android.graphics.Bitmap
import com.selvedex.foundation.fcm.AvatarMessageNotification
import com.selvedex.foundation.fcm.NotificationModel

class PostNotificationModel(
    val id: Long,
    private val notificationModel: NotificationModel
) {
    val body: String
        get() = notificationModel.body

    val sender: String
        get() = notificationModel.sender

    val showTime: Long
        get() = notificationModel.showTime

    /**
     * Null unless the wrapped model is an AvatarMessageNotification.
     */
    val bitmap: Bitmap?
        get() {
            return (notificationModel as? AvatarMessageNotification)?.avatarBitmap
        }

    override fun toString(): String {
        return "PostNotificationModel{" +
                "mId=$id, " +
                "mBody='$body', mShowTime=$showTime, mSender='$sender'}"
    }
}
