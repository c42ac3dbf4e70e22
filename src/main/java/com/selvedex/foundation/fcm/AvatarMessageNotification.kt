/*
 * Extends NotificationModel's body, time and sender with a Bitmap, and stays open for subclassing.
 */
package com.selvedex.foundation.fcm

import android.graphics.Bitmap

open class AvatarMessageNotification(
    body: String,
    time: Long,
    sender: String,
    val avatarBitmap: Bitmap
) : NotificationModel(body, time, sender)
