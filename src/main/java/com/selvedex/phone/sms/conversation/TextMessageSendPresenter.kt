/*
 * Turns compose input into core send requests. setSendParams stores the conversation, sender and
 * recipients that every later send uses. sendTextWithFiles wraps the files as upload models and
 * sends one or several messages. The callback of the latest send is kept until that send completes
 * or cancelSend drops it.
 */
package com.selvedex.phone.sms.conversation

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.selvedex.core.ESendStatus
import com.selvedex.core.ESendTextMode
import com.selvedex.core.ISendTextMessageCallback
import com.selvedex.core.UploadFileModel
import com.selvedex.core.XSendTextMessageModel
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import java.io.File

/** Sends the text (and the files) typed in a conversation's compose view through the core. */
class TextMessageSendPresenter(private val context: Context, private val view: ConversationBaseView) {
    private val uiController = ControllerFacade.createSendTextMessageUiController()
    /**
     * Until setSendParams runs, these hold 0, an empty sender and no recipients.
     */
    private var conversationId = 0L
    private var fromNum = ""
    private var toNums: List<String> = emptyList()
    private var pending: ISendTextMessageCallback? = null

    fun setSendParams(conversationId: Long, fromNum: String, toNums: List<String>) {
        this.conversationId = conversationId
        this.fromNum = fromNum
        this.toNums = toNums
    }

    fun canSendAttachments(fromNum: String): Boolean =
        fromNum.isNotEmpty() && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)

    fun sendText(text: String, isMms: Boolean, toAll: Boolean) = sendTextWithFiles(text, emptyList(), isMms, toAll)

    /** With toAll (a group text, or a reply in a conversation) one text goes to all recipients; else each gets their own. */
    fun sendTextWithFiles(text: String?, files: List<Uri>, isMms: Boolean, toAll: Boolean) {
        // Uris without a path are dropped; "/x/a.pdf" becomes name "a.pdf" and extension "pdf",
        // with its MIME type taken from that extension or "" when unknown, plus the file's length.
        val uploads = files.mapNotNull { it.path }.map { path ->
            val file = File(path)
            UploadFileModel(0, file.name, path, file.extension,
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "",
                file.length(), 0, 0, ESendStatus.NONE)
        }
        val callback = object : ISendTextMessageCallback() {
            override fun onSendComplete(success: Boolean, errorCode: Int) {
                // The identity check keeps an older send's completion from clearing a newer
                // pending callback.
                if (pending === this) pending = null
            }
        }
        pending = callback
        // For recipients [A, B], toAll sends one message to [A, B]; otherwise two messages go out,
        // to [A] and to [B], all sharing one callback.
        for (to in if (toAll) listOf(toNums) else toNums.map { listOf(it) }) {
            // Each message gets its own ArrayList copies; a null text is sent as "".
            val model = XSendTextMessageModel(fromNum, ArrayList(to), text ?: "", ArrayList(uploads),
                conversationId, 0, false, ESendTextMode.UNKNOWN)
            uiController.sendMessage(model, CallbackWrappers.wrapSendTextMessage(callback, view), false)
        }
    }

    fun cancelSend() {
        pending = null
    }
}
