package app.conversation

import android.view.View
import app.message.model.TextMsgImageItem
import com.selvedex.core.ERcSmsErrorType
import com.selvedex.core.IRcConferenceInvitation

/**
 * A listener interface for message changes.
 */
interface ConversationMessageListener {
    /**
     * Invoked when message view type changes.
     * @param viewType New view type of this message.
     */
    fun onViewTypeChanged(viewType: Int)

    /**
     * Invoked when message sender name changes.
     * @param name New sender name.
     */
    fun onNameChanged(name: String)

    /**
     * Invoked when a message item has been clicked
     */
    fun onItemClicked(view: View, item: TextMsgImageItem)

    /**
     * Invoked when message creation time changes.
     * @param time New message creation time.
     */
    fun onTimeChanged(time: Long)

    /**
     * Invoked when message error changes.
     * @param errorType  New message error type.
     * @param cancel     Whether cancel MMS sent message or not.
     */
    fun onErrorChanged(errorType: ERcSmsErrorType, cancel: Boolean)

    /**
     * Invoked when phone has received conference invitation.
     * @param conferenceInvitation conference invitation object
     */
    fun onInvitationReceived(conferenceInvitation: IRcConferenceInvitation)
}
