/*
 * View contract for ContactMatchPresenter's results: an SMS reply to a number, or a team id with a
 * ReplyAction.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import base.BaseView

interface ReplyView : BaseView {
    fun onSmsReply(phoneNumber: String)
    fun onReplyResult(teamId: Long, action: ReplyAction)
}
