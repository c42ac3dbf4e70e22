/*
 * Connects a ConversationView to a text-message UI controller built by ControllerFacade. The load
 * methods start the controller with the shared readyCallback. When it reports back, onReady resets
 * the MessageListBuilder and records the conversation. On success it hands the view model to the
 * builder's controller, otherwise it reports an empty insert to the view. The view-model delegate
 * then builds items for each prehandled message against that stored conversation and forwards list
 * updates, deletes, clears and paging completions to the view. Model changes reach the view
 * separately through dataSourceDelegate, together with the current hasMore flag.
 */
package com.selvedex.phone.sms.conversation

import com.attofficeathand.android.R
import com.selvedex.common.utils.MaskingUtil
import com.selvedex.core.EDataDirection
import com.selvedex.core.ELoadModelStatus
import com.selvedex.core.EModelChangeType
import com.selvedex.core.IMessageControllerReadyCallback
import com.selvedex.core.IRcConversation
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.core.ITextMessage
import com.selvedex.core.ITextMessageUiController
import com.selvedex.core.ITextMessageViewModelDelegate
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.uikit.utils.Logger2
import java.util.ArrayList

class TextConversationPresenter(private val view: ConversationView) {
    private val viewModelDelegate: ITextMessageViewModelDelegate =
        TextConversationViewModelDelegate()
    private val readyCallback: IMessageControllerReadyCallback = ControllerReadyCallback()
    /**
     * Kotlin initializes properties in declaration order, so viewModelDelegate is already set when
     * it is passed here; moving this line above it would pass null.
     */
    private val uiController: ITextMessageUiController =
        ControllerFacade.createTextMessageUiController(this.viewModelDelegate, view)
    /**
     * Shared by ControllerReadyCallback and TextConversationViewModelDelegate; its controller is
     * what the view receives in onItemInserted.
     */
    private val dataHelper: MessageListBuilder = MessageListBuilder()
    /**
     * Null until an onReady with SUCCESS finds a conversation; reset to null on any failed load
     * and passed as-is to buildMessageItems.
     */
    private var conversation: IRcConversation? = null

    private val dataSourceDelegate: ITableDataSourceChangeNotificationDelegate =
        object : ITableDataSourceChangeNotificationDelegate() {
            override fun willChangeData() {}
            // Long indices are narrowed with toInt, so only values within Int range keep their
            // meaning.
            override fun didChangeModel(id: Long, atIndex: Long, type: EModelChangeType, fromIndex: Long) {
                val msg = "didChangeModel id:$id atIndex:$atIndex type:$type fromIndex:$fromIndex"
                Logger2.log(TAG, "(TextConversationPresenter.kt:39) didChangeModel $msg")
                this@TextConversationPresenter.view.onModelChanged(
                    type,
                    fromIndex.toInt(),
                    atIndex.toInt(),
                    uiController.textMessageViewModel.hasMore()
                )
            }

            override fun didChangeData() {}
        }

    init {
        // Registered in init so model changes are forwarded from construction on; the controller
        // holds the wrapped delegate returned by DelegateProxies, not dataSourceDelegate itself.
        uiController.setDataSourceChangeNotificationDelegate(
            DelegateProxies.guardTableDataSourceChangeNotificationDelegate(
                dataSourceDelegate,
                view
            )
        )
    }

    fun loadByConversationId(conversationId: Long, needSync: Boolean) {
        val msg = "conversationId:$conversationId"
        Logger2.log(TAG, "(TextConversationPresenter.kt:69) loadByConversationId $msg")
        // Loading is shown only when syncing; onMessageListUpdated is where it is hidden again.
        if (needSync) {
            view.showLoading()
        }
        uiController.initUiControllerByConversationId(conversationId, needSync, readyCallback)
    }

    fun loadByPhoneNumber(fromNum: String, toNums: List<String>, isSipCall: Boolean, needSync: Boolean, needFormat: Boolean) {
        // Both numbers and every recipient are passed through MaskingUtil before reaching the log.
        val msg = "fromNum:${MaskingUtil.maskSensitiveText(fromNum)}, toNums:${toNums.map { MaskingUtil.maskSensitiveText(it) }}, needSync:$needSync needFormat:$needFormat"
        Logger2.log(TAG, "(TextConversationPresenter.kt:87) loadByPhoneNumber $msg")
        if (needSync) {
            view.showLoading()
        }
        uiController.initUiControllerByPhoneNum(fromNum, ArrayList(toNums), isSipCall, needSync, needFormat, readyCallback)
    }

    fun loadForSearch(messageId: Long) {
        val msg = "messageId:$messageId"
        Logger2.log(TAG, "(TextConversationPresenter.kt:64) loadForSearch $msg")
        // Unlike the other load paths, search never shows the loading indicator.
        uiController.initUiControllerBySearchMessageId(messageId, readyCallback)
    }

    fun loadOlderData() {
        Logger2.log(TAG, "(TextConversationPresenter.kt:107) loadOlderData loadOlderData")
        // When no older data remains, the view gets the same direction signal that
        // onLoadMoreMessageCompleted would send, without a controller round trip.
        if (uiController.textMessageViewModel.hasMore()) {
            uiController.loadMoreMessage(EDataDirection.OLDER)
        } else {
            view.onDataDirectionChanged(EDataDirection.OLDER)
        }
    }

    fun loadNewerData() {
        Logger2.log(TAG, "(TextConversationPresenter.kt:116) loadNewerData loadNewerData")
        // Newer paging has no hasMore check and always goes to the controller.
        uiController.loadMoreMessage(EDataDirection.NEWER)
    }

    fun deleteMessages(messages: ArrayList<ITextMessage>) {
        Logger2.log(TAG, "(TextConversationPresenter.kt:131) deleteMessages deleteMessages")
        uiController.deleteMessages(messages)
    }

    fun deleteAll() {
        Logger2.log(TAG, "(TextConversationPresenter.kt:126) deleteAll deleteAll")
        uiController.clearAllMessages()
    }

    fun resend(messageId: Long) {
        val msg = "resend $messageId"
        Logger2.log(TAG, "(TextConversationPresenter.kt:121) resend $msg")
        uiController.resendMessage(messageId)
    }

    fun getDraft(): String {
        // A null draft from the controller is returned as an empty string.
        return uiController.draft ?: ""
    }

    fun setDraft(draft: String) {
        uiController.draft = draft
    }

    fun destroy() {
        uiController.onDestory()
    }

    inner class ControllerReadyCallback : IMessageControllerReadyCallback() {
        override fun onReady(status: ELoadModelStatus, errorMessage: String?, list: ArrayList<String?>?) {
            val msg = "onReady status:$status"
            Logger2.log(TAG, "(TextConversationPresenter.kt:213) onReady $msg")
            // The reset runs before the status check, so it happens on every outcome, failed loads
            // included.
            dataHelper.reset()
            if (status == ELoadModelStatus.SUCCESS) {
                conversation = uiController.textMessageViewModel.conversation
                // A successful load with no conversation is handled like a failure: the view gets
                // onItemInserted(null, 0, null).
                if (conversation != null) {
                    view.refreshView()
                    view.showConversation(uiController.textMessageViewModel.conversation)
                    // Only this path gives the builder's controller a view model.
                    dataHelper.controller.setViewModel(uiController.textMessageViewModel)
                } else {
                    view.onItemInserted(null, 0, null)
                }
            } else {
                conversation = null
                view.onItemInserted(null, 0, null)
            }
        }
    }

    inner class TextConversationViewModelDelegate : ITextMessageViewModelDelegate() {
        override fun onPrehandleData(message: ITextMessage) {
            // Uses the conversation stored by onReady, which is null if no successful load has
            // happened yet.
            dataHelper.buildMessageItems(message, conversation)
        }

        override fun onMessageListUpdated(
            direction: EDataDirection?,
            dataInserted: Int,
            dataSourceChanged: Boolean
        ) {
            val msg =
                "onMessageListUpdated direction:$direction count:$dataInserted dataSourceChanged:$dataSourceChanged"
            Logger2.log(TAG, "(TextConversationPresenter.kt:151) onMessageListUpdated $msg")
            view.hideLoading()
            // The count and direction come straight from the controller; the builder's controller
            // is passed so the view reads items built in onPrehandleData.
            view.onItemInserted(dataHelper.controller, dataInserted, direction)
        }

        override fun onConversationUpdated() {
            Logger2.log(TAG, "(TextConversationPresenter.kt:160) onConversationUpdated onConversationUpdated ")
            val conversation: IRcConversation = uiController.textMessageViewModel.conversation
            view.showConversation(conversation)
        }

        override fun onAllMessagesCleared(errCode: Int) {
            val msg = "onAllMessagesCleared errCode:$errCode"
            Logger2.log(TAG, "(TextConversationPresenter.kt:165) onAllMessagesCleared $msg")
            // When AppUtil.isNotBinaryFlag(errCode) is true, an error dialog is shown; otherwise
            // the conversation is treated as cleared and the empty state is shown.
            if (AppUtil.isNotBinaryFlag(errCode)) {
                view.showErrorDialog(
                    R.string.can_not_delete_all,
                    R.string.can_not_delete_all_text_messages
                )
            } else {
                view.showEmptyState()
            }
        }

        override fun onMessageDeleted(errCode: Int, count: Int, isEmpty: Boolean) {
            val msg = "onMessageDeleted errCode:$errCode count:$count isEmpty:$isEmpty"
            Logger2.log(TAG, "(TextConversationPresenter.kt:177) onMessageDeleted $msg")
            // Failure shows a plural toast sized by count. Success changes the view only when
            // isEmpty is true, so deleting some of the messages shows nothing here.
            if (AppUtil.isNotBinaryFlag(errCode)) {
                view.showPluralToast(
                    R.string.cannot_delete,
                    R.plurals.can_not_delete_selected_message,
                    count
                )
            } else if (isEmpty) {
                view.showEmptyState()
            }
        }

        override fun onLoadMoreMessageCompleted(direction: EDataDirection) {

            val msg = "onLoadMoreMessageCompleted direction:$direction, viewModel.count:${uiController.textMessageViewModel.count}"
            Logger2.log(TAG, "(TextConversationPresenter.kt:196) onLoadMoreMessageCompleted $msg")
            // The direction is forwarded unchanged; loadOlderData sends the same call when hasMore
            // is false.
            view.onDataDirectionChanged(direction)
        }
    }

    companion object {
        private const val TAG = "TextConversationPresenter"
    }
}
