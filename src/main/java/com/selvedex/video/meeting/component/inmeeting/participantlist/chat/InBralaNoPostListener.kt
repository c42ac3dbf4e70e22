/*
 * Callback that receives a single chat post.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import com.selvedex.core.rcv.IInBralaNoPost

interface InBralaNoPostListener {
    fun onChatPost(post: IInBralaNoPost)
}
