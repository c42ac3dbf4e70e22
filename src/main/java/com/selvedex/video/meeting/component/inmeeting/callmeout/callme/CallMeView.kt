/*
 * Extends the shared call-me/out view with a way to show recent phone numbers.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callme

import com.selvedex.video.meeting.component.inmeeting.callmeout.CallMeOutView

interface CallMeView : CallMeOutView {
    fun showPhoneNumbers(phoneNumbers: List<String>)
}
