/*
 * Callback for an action string chosen on a chat post, with its view.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import android.view.View
import com.selvedex.core.rcv.IInBralaNoPost

interface ChatPostActionListener {
    fun onPostAction(view: View, action: String, post: IInBralaNoPost)
}
