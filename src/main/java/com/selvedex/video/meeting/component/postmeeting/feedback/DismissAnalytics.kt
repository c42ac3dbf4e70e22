/*
 * Postpones the feedback overlay for one day by storing an expiry time in shared preferences, and
 * isSnoozed reports whether that expiry is still ahead.
 */
package com.selvedex.video.meeting.component.postmeeting.feedback

import com.selvedex.settings.base.AppSharedPreferences

/**
 * Keeps track of the snooze window for the feedback overlay.
 */
class DismissAnalytics {

    private val windowMillis: Int = 24 * 60 * 60 * 1000

    fun postpone() {
        AppSharedPreferences.instance.rcvFeedbackDismissExpire =
            System.currentTimeMillis() + windowMillis
    }

    fun isSnoozed(): Boolean {
        val prefs = AppSharedPreferences.instance
        val expireAt = prefs.rcvFeedbackDismissExpire

        val now = System.currentTimeMillis()
        if (expireAt > now) {
            val diff = expireAt - now
            // An expiry further ahead than one full window, for example after the device clock
            // moved back, is reset to 0 and counts as not snoozed.
            if (diff > windowMillis) {
                prefs.rcvFeedbackDismissExpire = 0
            } else {
                return true
            }
        }

        return false
    }
}
