/*
 * Chat availability callbacks; both default to no-ops, so implementers override only what they
 * need.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.pubnub

interface MeetingEventView {
    fun setChatDisabled(chatDisabled: Boolean) {}

    fun setChatEnabled(chatEnabled: Boolean) {}
}
