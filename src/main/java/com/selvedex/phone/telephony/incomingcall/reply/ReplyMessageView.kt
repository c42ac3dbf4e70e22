/*
 * Callbacks a VoIP reply screen implements; VoipReplyMessagePresenter here calls only onReplySent.
 */
package com.selvedex.phone.telephony.incomingcall.reply

interface ReplyMessageView {
    fun onReplySent()
    fun showErrorToast()
    fun closeReplyView()
}
