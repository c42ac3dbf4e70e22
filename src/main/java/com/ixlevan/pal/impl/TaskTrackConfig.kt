/*
 * Tracking settings: an on switch, a webhook id, and a 1500 ms default timeout.
 */
package com.ixlevan.pal.impl

data class TaskTrackConfig (
    val isEnable: Boolean,
    val webHookId: String,
    val timeoutInMs: Long = 1500
)
