package com.selvedex.foundation.fcm

/**
 * What one notification line shows: its text, when it happened and whom it is from (empty when it is from nobody,
 * as an ongoing meeting's).
 */
open class NotificationModel(val body: String, val time: Long, sender: String?) {
    val sender: String = sender.orEmpty()
    val showTime: Long get() = time
    val timestamp: Long get() = time
    val `when`: Long get() = time
    val title: String get() = sender
    val text: String get() = body
    val content: String get() = body
}
