/*
 * Sends replies for the current incoming VoIP call. The call is read once from VoipServiceManager
 * at construction, and each send method forwards to that call and then notifies the
 * ReplyMessageView.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import android.content.Context
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.rcrtc.RCRTCCall

class VoipReplyMessagePresenter(private val context: Context, private val view: ReplyMessageView) {
    /**
     * Read from the call on every access; empty when there is no call or no from number.
     */
    val callerNumber: String
        get() = call?.callInfo?.fromNumber.orEmpty()

    private var phoneNumber: String? = null
    private var call: RCRTCCall? = null

    init {
        loadCallInfo()
    }

    private fun loadCallInfo() {
        call = VoipServiceManager.getInstance().incomingCall
        phoneNumber = call?.callInfo?.fromNumber
    }

    fun sendCustomMessage(userInputMessage: String) {
        Logger2.info(TAG, "User reply with custom message")
        call?.replyMessage(CUSTOM_REPLY_CODE, userInputMessage)
        // onReplySent runs whether or not a call was found.
        view.onReplySent()
    }

    fun sendPreDefinedMessage(itemIndex: Int) {
        Logger2.info(TAG, "User reply with pre-defined message")
        // Predefined replies use 1-based codes, so list index 0 is sent as code 1 with empty text,
        // while custom text uses code 99.
        call?.replyMessage(itemIndex + 1, "")
        view.onReplySent()
    }

    fun sendToVoicemail() {
        Logger2.info(TAG, "User sent this call to voicemail")
        // Unlike the reply methods, this one does not notify the view.
        call?.sendToVoicemail()
    }

    companion object {
        private const val TAG = "VoipReplyMessagePresenter"
        private const val CUSTOM_REPLY_CODE = 99
    }
}
