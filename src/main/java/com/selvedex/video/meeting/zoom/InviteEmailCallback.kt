/*
 * Reports an invite email outcome: success, or failure with text.
 */
package com.selvedex.video.meeting.zoom

interface InviteEmailCallback {
    fun onSuccess()

    fun onError(info: String)
}
