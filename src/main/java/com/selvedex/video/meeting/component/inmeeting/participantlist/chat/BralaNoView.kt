/*
 * Operations the chat presenter can invoke on its screen: toasts, a failure dialog, closing,
 * per-tab unread updates, and toggling the options menu and its chat-enable items.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import com.selvedex.core.rcv.EInBralaNoDescribeType
import base.BaseView

interface BralaNoView : BaseView {

    fun showChatsDisabledMessage()

    fun closeView()

    fun showOperationFailedDialog()

    fun updateChatDescribeType(
        position: Int,
        bralaNoDescribeType: EInBralaNoDescribeType
    )

    fun setOptionsMenuEnabled(enabled: Boolean)

    fun showEveryoneCanChatMessage()

    fun updateChatMenuItems(enabled: Boolean)
}
