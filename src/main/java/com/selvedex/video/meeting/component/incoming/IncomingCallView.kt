/*
 * Callback through which the presenter shows the resolved caller avatar, initials and optional
 * colour.
 */
package com.selvedex.video.meeting.component.incoming

interface IncomingCallView {
    fun showCallerAvatar(
        imageUrl: String,
        initialName: String,
        headshotColor: Long?
    )
}
