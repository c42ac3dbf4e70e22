package com.selvedex.foundation.fcm

/**
 * What one notification line shows: its text, when it happened and whom it is from.
 */
open class NotificationModel(val body: String, val time: Long, val sender: String) {
    val showTime: Long get() = time
    val timestamp: Long get() = time
    val `when`: Long get() = time
    val title: String get() = sender
    val text: String get() = body
    val content: String get() = body
}
