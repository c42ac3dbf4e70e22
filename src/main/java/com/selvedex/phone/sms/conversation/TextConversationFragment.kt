/*
 * Shows one text-message conversation in a RecyclerView wrapped in a SmartRefreshLayout, and hands
 * loading, sending, resending and deleting to TextConversationPresenter, which reports back
 * through the ConversationView methods. onViewCreated sets up the views and reads
 * ConversationArguments from saved state or from the arguments. It then starts one of three load
 * paths, and the presenter answers with onItemInserted and onModelChanged, which fill the adapter
 * and decide where to scroll. Pulling down at the top loads older messages and pulling up at the
 * bottom loads newer ones. A long press opens a message, URL or phone-number context menu, and
 * "select to delete" starts an action mode that caps the selection at MAX_DELETE_COUNT. The
 * conversationParams and the pendingSendCount counter (used only for accessibility announcements)
 * are shared across these callbacks, and a host context that implements Listener is told about
 * loads, empty state, touches and the bulk-delete mode.
 */
package com.selvedex.phone.sms.conversation

import android.content.Context
import android.os.Bundle
import android.view.ActionMode
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.account.RcUtils
import app.conversation.ConversationMessageListener
import app.message.model.TextMsgImageItem
import app.message.model.TextMsgRccItem
import app.message.model.TextMsgTextItem
import app.ui.helpers.notifyModelChanged
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler
import com.selvedex.core.EDataDirection
import com.selvedex.core.EModelChangeType
import com.selvedex.core.ERcSmsErrorType
import com.selvedex.core.ESendStatus
import com.selvedex.core.IRcConferenceInvitation
import com.selvedex.core.IRcConversation
import com.selvedex.core.ITextMessage
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.loader.MediaIdSource
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.foundation.home.actionmode.ActionModeController
import com.selvedex.message.messages.conversation.menu.UrlLinkContextMenu
import com.selvedex.message.messages.conversation.posts.PostContextMenuInfoFactory as ContextMenuInfoFactory
import com.selvedex.message.messages.conversation.menu.PhoneContextMenu
import com.selvedex.phone.sms.list.SmsEventTracker
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.list.SwipeRefreshFooter
import com.selvedex.uikit.base.fragment.list.SwipeRefreshHeader
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.common.api.JoinNowDialModel
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import com.selvedex.widgets.recyclerview.ItemClickTouchListener
import com.selvedex.widgets.recyclerview.NestedContextRecyclerView
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import drawable.DrawableUtils
import java.util.ArrayList

/**
 * Controller for the SMS thread screen.
 */
class TextConversationFragment :
    AbstractBaseFragment(),
    ConversationView,
    ConversationMessageListener,
    FieldDialogCallback {

    companion object {
        /**
         * Minimum number of adapter items wanted on screen: onListLoaded asks for an older page
         * while the adapter holds fewer than this and the head load is complete.
         */
        private val PAGE_SIZE = 25

        private const val TAG = "TextConversationFragment"

        /**
         * Item ids for the per-message context menu; the menu group id carries the adapter
         * position of the long-pressed message.
         */
        const val MENU_COPY = 1
        const val MENU_SELECT_TO_DELETE = 2
        const val MENU_DELETE_FAILED = 3

        /**
         * Upper bound on selected messages in bulk-delete mode, enforced in removeMessage and
         * shown in its warning toast.
         */
        private const val MAX_DELETE_COUNT = 50

        /**
         * Wait after scrolling to a search hit before the highlight payload is sent to the
         * adapter.
         */
        private const val SCROLL_DELAY_MS = 100L
        /**
         * Wait before announcing "sent" or "failed" to accessibility users after a status update.
         */
        private const val ANNOUNCE_DELAY_MS = 3000L

        /**
         * Create a new instance.
         *
         * @param conversationParams The arguments.
         * @return The SMS thread fragment, {@link TextConversationFragment}.
         */
        fun newInstance(conversationParams: ConversationArguments): TextConversationFragment {
            val fragment = TextConversationFragment()
            // The bundle is read back in onViewCreated through initConversationParams, unless
            // saved instance state exists, which takes precedence.
            fragment.arguments = conversationParams.toBundle()
            return fragment
        }
    }

    /**
     * Listener callback.
     */
    interface Listener {
        /**
         * Callback when an empty state is shown.
         */
        fun onEmptyState()

        /**
         * Callback when entering bulk delete mode.
         */
        fun onBulkDeleteModeEntered()

        /**
         * Callback when the view is refreshed.
         */
        fun onRefresh()

        /**
         * Callback when the fragment is connected to a conversation.
         */
        fun onConversationLoaded(conversation: IRcConversation)

        /**
         * Callback when the message list is touched.
         */
        fun onMessageListTouched()

        /**
         * Callback when the fragment leaves bulk delete mode.
         */
        fun onBulkDeleteModeExited()
    }

    // Set when the host context implements Listener
    private var listener: Listener? = null

    // Conversation arguments
    private lateinit var conversationParams: ConversationArguments

    // Shortcut menu item to delete bulk messages
    private var deleteMenuItem: MenuItem? = null

    // Multiple selection mode for bulk message deletion
    private lateinit var bulkDeleteMode: ActionModeController

    // Context menu (long press) on URL link
    private lateinit var urlLinkContextMenu: UrlLinkContextMenu

    // Context menu (long press) on phone number
    private lateinit var phoneNumberContextMenu: PhoneContextMenu

    /**
     * Own messages whose send start has been announced and whose outcome is still due.
     * announceSendingIfInProgress and onTimeChanged raise it, and onSendStatusChanged consumes one
     * per update. Example: an inserted in-progress message makes it 1, then a SUCCESS update
     * schedules the "sent" announcement and drops it to 0, so further updates are ignored.
     */
    private var pendingSendCount = 0

    // Message delegate
    private val messageAdapter = ConversationMessageAdapter(this)
    /**
     * The presenter receives this fragment, which implements ConversationView; the region below
     * holds the methods it calls back.
     */
    private val presenter = TextConversationPresenter(this)

    // region ConversationView

    /**
     * Load event completed callback.
     *
     * @param direction direction of messages loaded.
     */
    override fun onDataDirectionChanged(direction: EDataDirection) {
        Logger.d(TAG, "(TextConversationFragment.kt:268) showLoadCompleted showLoadCompleted direction:$direction")

        // The top refresh indicator is always stopped, but the bottom load-more indicator only
        // when newer messages were loaded, because that is the direction the footer requests.
        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        if (direction == EDataDirection.NEWER) {
            getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        }
    }

    /**
     * Model change callback, in order to broadcast the changes in the UI.
     */
    override fun onModelChanged(
        type: EModelChangeType,
        startPosition: Int,
        count: Int,
        isHeadLoadCompleted: Boolean
    ) {
        if (EModelChangeType.MODEL_DELETE == type) {
            // For deletes, count + 1 is passed to notifyModelChanged. For example, a delete
            // reported as start 4 and count 2 notifies 3 items from position 4.
            getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.apply {
                notifyModelChanged(type, startPosition, count + 1)
            }
        } else {
            getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.apply {
                notifyModelChanged(type, startPosition, count)
            }
        }
        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        // Clears the no-more-data state and may chain a request for an older page when the list is
        // still short.
        onListLoaded(isHeadLoadCompleted)
        // Auto-scrolls on inserts only when the list is already at the bottom, so a user reading
        // older messages is not pulled away.
        if (type == EModelChangeType.INSERT && isAtBottom) {
            Logger.d(TAG, "(TextConversationFragment.kt:209) updateList updateList scrollToBottom")
            scrollToBottom()
        }

        // Send-status announcements happen only while touch exploration is on. The count argument
        // is used as the adapter index of the message to inspect.
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            when (type) {
                EModelChangeType.INSERT -> announceSendingIfInProgress(count)
                EModelChangeType.UPDATE, EModelChangeType.MOVE -> onSendStatusChanged(count)
                else -> Unit
            }
        }
    }

    /**
     * Show the message list.
     */
    override fun onItemInserted(data: TextMessageCache?, position: Int, direction: EDataDirection?) {
        val message = "showList count:" + data?.count + " direction:" + direction +
            " adapter count = " + messageAdapter.itemCount +
            ",searchResultMessageId:" + conversationParams.searchResultMessageId
        Logger.d(TAG, "(TextConversationFragment.kt:279) showList $message")
        // Replaces the adapter's whole list with the new cache; data may be null.
        messageAdapter.setMessageList(data)
        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()

        // A nonzero searchResultMessageId means the screen was opened on a search hit.
        val isSearchResult = conversationParams.searchResultMessageId != 0L
        // First load for a search hit: the hit is scrolled to the top edge (offset 0), and after
        // SCROLL_DELAY_MS it is rebound with the "SEARCH_ANIMATE" payload. Clearing the flag stops
        // later loads from jumping back to it.
        if (isSearchResult && conversationParams.isNeedScrollToInitPosition) {
            // Without a search position there is no scroll and no highlight.
            // isNeedScrollToInitPosition then stays set for the next call.
            val searchPosition = data?.initialMessagePosition ?: return
            Logger.d(TAG, "(TextConversationFragment.kt:291) showList scrollToPosition:$searchPosition")
            RecyclerViewUtils.scrollToPositionWithOffset2(
                getView()?.findViewById<RecyclerView>(R.id.recyclerView),
                searchPosition,
                0
            )
            getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)!!.postDelayed(
                {
                    messageAdapter.notifyItemChanged(searchPosition, "SEARCH_ANIMATE")
                },
                SCROLL_DELAY_MS
            )
            conversationParams.isNeedScrollToInitPosition = false
            return
        }

        // Later loads in search mode keep the reported position in view instead of going to the
        // bottom.
        if (isSearchResult) {
            RecyclerViewUtils.scrollToPosition(getView()?.findViewById<RecyclerView>(R.id.recyclerView), position)
        } else if (data != null) {
            // Outside search mode, the reported position is kept when the user is scrolled up and
            // it is not the end of the data; otherwise the list goes to the bottom. Example: count
            // 30 and position 30 scrolls to the bottom, while position 5 with the user scrolled up
            // scrolls to 5. Null data causes no scroll.
            if (!isAtBottom && data.count != position) {
                RecyclerViewUtils.scrollToPosition(getView()?.findViewById<RecyclerView>(R.id.recyclerView), position)
            } else {
                scrollToBottom()
            }
        }
    }

    /**
     * Only an inserted message of the user's own that is still INPROGRESS is announced. It is
     * counted so that its later status update is announced too.
     */
    private fun announceSendingIfInProgress(index: Int) {
        val messageItem = messageAdapter.getItem(index)
        if (messageItem?.isCreatedByMyself != true || messageItem.sendStatus != ESendStatus.INPROGRESS) {
            return
        }

        pendingSendCount++
        getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.announceForAccessibility(
            getString(R.string.accessibility_sending)
        )
    }

    /**
     * Ignores messages from others and any update when no announced send is pending. Each update
     * that passes the guard consumes one pending send at the end. For INPROGRESS the increment and
     * that final decrement cancel out, so the count stays the same while "sending" is announced
     * again.
     */
    private fun onSendStatusChanged(index: Int) {
        val messageItem = messageAdapter.getItem(index)
        if (messageItem?.isCreatedByMyself != true || pendingSendCount <= 0) {
            return
        }

        when (messageItem.sendStatus) {
            ESendStatus.INPROGRESS -> {
                pendingSendCount++
                getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.announceForAccessibility(
                    getString(R.string.accessibility_sending)
                )
            }

            ESendStatus.SUCCESS -> {
                getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.postDelayed(
                    {
                        // Checked when the delayed action runs, because the fragment's state may
                        // have changed during the delay.
                        if (isActive) {
                            getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)
                                ?.announceForAccessibility(getString(R.string.accessibility_sent))
                        }
                    },
                    ANNOUNCE_DELAY_MS
                )
            }

            ESendStatus.FAIL -> {
                getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.postDelayed(
                    {
                        if (isActive) {
                            getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)
                                ?.announceForAccessibility(getString(R.string.accessibility_sent_failed))
                        }
                    },
                    ANNOUNCE_DELAY_MS
                )
            }

            else -> Unit
        }

        // Also runs for statuses other than the three handled, so any such update still consumes a
        // pending send.
        pendingSendCount--
    }

    /**
     * Show sending error dialog when message cannot be delivered.
     *
     * @param errorCodeType The error type that send failed
     * @param isMMS whether is sending MMS
     */
    override fun onErrorChanged(errorCodeType: ERcSmsErrorType, isMMS: Boolean) {
        // Delivery-type failures get the "not delivered" title; every other error type gets
        // "cannot send".
        val titleId: Int = when (errorCodeType) {
            ERcSmsErrorType.SENDING_FAILED, ERcSmsErrorType.DELIVERY_FAILED -> R.string.message_not_delivered
            else -> R.string.cannot_send_message
        }
        // Each known error type maps to its own message. International prohibition has separate
        // SMS and MMS texts, and any unlisted type falls back to the default text.
        val msgId: Int = when (errorCodeType) {
            ERcSmsErrorType.REJECTED_BY_RECIPIENT -> R.string.send_message_error_rejected_by_recipient
            ERcSmsErrorType.INVALID_RECIPIENT -> R.string.send_message_error_invalid_recipient
            ERcSmsErrorType.INTERNATIONAL_PROHIBITED -> {
                if (isMMS) {
                    R.string.send_mms_error_international_prohibited
                } else {
                    R.string.send_message_error_international_prohibited
                }
            }
            ERcSmsErrorType.OUT_OF_THREAD_REPLY -> R.string.send_message_error_out_of_thread_reply
            ERcSmsErrorType.INSUFFICIENT_FUNDS -> R.string.send_message_error_insufficient_funds
            ERcSmsErrorType.FEATURE_NOT_AVAILABLE -> R.string.send_message_error_feature_not_available
            ERcSmsErrorType.EXTENSION_NOT_AVAILABLE -> R.string.send_message_error_extension_not_available
            ERcSmsErrorType.ATTACHMENT_SIZE_EXCEED -> R.string.send_message_error_attachment_size_exceed
            ERcSmsErrorType.ATTACHMENT_TYPE_UNSUPPORTED -> R.string.send_message_error_attachment_type_unsupported
            ERcSmsErrorType.EXCEEDED_MAX_NUMBER -> R.string.exceeded_max_recipients_number
            ERcSmsErrorType.SENDING_FAILED, ERcSmsErrorType.DELIVERY_FAILED -> R.string.message_cannot_be_delivered
            else -> R.string.send_message_error_default
        }
        DialogUtils.showDialogWithResIds(context, titleId, msgId)
    }

    override fun onTimeChanged(record: Long) {
        // Asks the presenter to resend the record and counts it as a pending send, so the status
        // update that follows is announced.
        presenter.resend(record)
        pendingSendCount++
    }

    override fun onViewTypeChanged(position: Int) {
        // Toggles the selection of the message at this position, subject to the MAX_DELETE_COUNT
        // cap.
        removeMessage(position)
    }

    override fun onNameChanged(scheme: String) {
        // Phone and conference schemes are tracked as voice calls, with a flag for group threads
        // (more than one recipient). Every scheme is then routed, with the same string passed
        // twice.
        if (scheme.startsWith("conference_tel:") ||
            scheme.startsWith("join_conference:") ||
            scheme.startsWith("tel:") ||
            scheme.startsWith("meeting_tel:")
        ) {
            SmsEventTracker.trackVoiceCallFromPhoneNumber(
                conversationParams.toNums.size > 1,
                RcUtils.isAnswerCallingAppInstalled(context)
            )
        }
        SchemeHandler.route(baseActivity, scheme, scheme)
    }

    override fun onInvitationReceived(conferenceInvitation: IRcConferenceInvitation) {
        // Exactly one dial-in number is called directly. Any other count, including zero, goes
        // through the chooser, which shows nothing if the number and info lists differ in length.
        if (conferenceInvitation.ixvaLorNumbers().size == 1) {
            val ixvaLorNumber = conferenceInvitation.ixvaLorNumbers()[0]
            val participantCode = conferenceInvitation.participantCode()
            ixvaLorNumber(ixvaLorNumber, participantCode)
        } else {
            showIxvaLorChooser(
                conferenceInvitation.ixvaLorNumbers(),
                conferenceInvitation.ixvaLorInfos(),
                conferenceInvitation.participantCode()
            )
        }
    }

    override fun onItemClicked(sharedView: View, imageItem: TextMsgImageItem) {
        Logger.d(TAG, "(TextConversationFragment.kt:476) previewImage View:$sharedView, imageItem:$imageItem")
        val mediaIdSource = MediaIdSource(imageItem.messageId)

        // A single-item preview: localPath is passed in both path slots, the start index is 0, and
        // sharedView is handed over for the transition.
        mediaIdSource.mediaItems = arrayListOf(
            MediaItem(
                imageItem.messageId,
                imageItem.name,
                imageItem.localPath,
                imageItem.localPath,
                imageItem.width,
                imageItem.height
            ).apply {
                isFromPost = false
            }
        )
        GalleryLauncher.startMediaPreview(baseActivity, mediaIdSource, 0, sharedView)
    }

    /**
     * Show the conversation view.
     *
     * @param conversation The conversation data.
     */
    override fun showConversation(conversation: IRcConversation) {
        // With no Listener attached, these notifications are dropped.
        listener?.onConversationLoaded(conversation)
    }

    /**
     * Show empty view.
     */
    override fun showEmptyState() {
        listener?.onEmptyState()
    }

    override fun refreshView() {
        listener?.onRefresh()
    }

    /**
     * Despite the name, this shows an AlertDialog whose message is the plural string for the given
     * quantity.
     */
    override fun showPluralToast(@StringRes error: Int, @PluralsRes pluralStringId: Int, quantity: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(error)
            .setMessage(requireContext().resources.getQuantityString(pluralStringId, quantity))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showErrorDialog(@StringRes errorResId: Int, @StringRes msgResId: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(errorResId)
            .setMessage(msgResId)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    // endregion

    /**
     * Confirm and delete the entire thread.
     */
    fun confirmDeleteAllAction() {
        // Permissions are checked before the dialog is shown and again when the button is pressed.
        // setNoMoreData(true) disables the bottom footer as soon as delete-all is confirmed, even
        // if the second check fails.
        if (AppUtil.checkAppPermissions(requireContext())) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.delete_all_text_messages)
                setMessage(R.string.delete_all_text_messages_content)
                setPositiveButton(R.string.delete_all) { _, _ ->
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(true)
                    if (AppUtil.checkAppPermissions(requireContext())) {
                        presenter.deleteAll()
                        SmsEventTracker.trackBulkDeleteAll(conversationParams.toNums.size > 1)
                    }
                }
                setNegativeButton(R.string.cancel, null)
            }.show()
        }
    }

    /**
     * Save the draft.
     */
    fun saveDraft(draft: String) {
        // The draft is kept by the presenter, and getDraft reads it back from there.
        presenter.setDraft(draft)
    }

    fun getDraft(): String {
        return presenter.getDraft()
    }

    fun clearDraftAndEnableSearch() {
        // Leaving new-text mode also re-enables the per-message context menu, which
        // onCreateContextMenu blocks while isNewText is set.
        conversationParams.isNewText = false
        messageAdapter.isSelectable = true
    }

    /**
     * Get a list field to select a dial-in number.
     *
     * @param ixvaLorNumbers The list of dial-in numbers.
     * @param ixvaLorInfos The dial-in information.
     * @param participantCode Participant code for joining conference/meeting.
     * @return The dial in field, or null when the lists differ in size.
     */
    private fun createIxvaLorDialog(
        ixvaLorNumbers: List<String>,
        ixvaLorInfos: List<String>,
        participantCode: String
    ): FieldItem? {
        // Numbers and infos are paired by index, so a length mismatch returns null and
        // showIxvaLorChooser shows nothing.
        if (ixvaLorNumbers.size != ixvaLorInfos.size) {
            return null
        }

        val field = ListField<JoinNowDialModel>(
            FieldId.RC_CONFERENCE_IXVALOR_ID,
            0,
            false,
            true,
            R.string.select_one_number_to_dial,
            false
        )
        val list = ArrayList<JoinNowDialModel>()

        // Each number becomes a model that shares the one participant code, with empty strings in
        // the last two slots.
        ixvaLorNumbers.forEach { ixvaLorNumber ->
            list.add(
                JoinNowDialModel(
                    ixvaLorNumber,
                    participantCode,
                    "",
                    ""
                )
            )
        }
        // items and the displayed list are built in the same order, so the selectedIndex read in
        // onConfirmed points at the model for the row that was picked. Each row shows the info as
        // its label and the number beside it.
        field.items = list
        field.setListItems(Array(ixvaLorNumbers.size) {
            ListItem(
                ixvaLorInfos[it],
                ixvaLorNumbers[it]
            )
        })
        return field
    }

    private fun showDeleteFailedDialog(message: ITextMessage) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.delete_message)
            setMessage(R.string.delete_failed_text_message)
            // && binds tighter than ||, so a failed message with STATUS_OK is deleted without the
            // permission check, and any other message needs checkAppPermissions to pass.
            setPositiveButton(R.string.delete) { _, _ ->
                if (message.sendStatus == ESendStatus.FAIL &&
                    message.errorCodeType == ERcSmsErrorType.STATUS_OK ||
                    AppUtil.checkAppPermissions(requireContext())
                ) {
                    presenter.deleteMessages(arrayListOf(message))
                    SmsEventTracker.trackFailedMessageDeleted(true)
                }
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                SmsEventTracker.trackFailedMessageDeleted(false)
            }
        }.show()
    }

    /**
     * Expected after a first message has been selected, so the action mode opens showing the
     * current selection count.
     */
    private fun enterBulkDeleteMode() {
        listener?.onBulkDeleteModeEntered()

        bulkDeleteMode.startActionMode(ActionModeCallback())
        bulkDeleteMode.setSelectedCount(messageAdapter.selectedCount)
    }

    /**
     * Copies only when the first content item is plain text or an Rcc item; any other type copies
     * nothing.
     */
    private fun copyMessageText(position: Int) {
        val messageItem = messageAdapter.getItem(position)

        messageItem?.firstContentItem?.let { firstContentItem ->
            if (firstContentItem is TextMsgTextItem) {
                IntentUtils.copyToClipboard(
                    lifecycleActivity,
                    firstContentItem.content.toString()
                )
            } else if (firstContentItem is TextMsgRccItem) {
                IntentUtils.copyToClipboard(
                    lifecycleActivity,
                    firstContentItem.content.toString()
                )
            }
        }
    }

    private fun setupRecyclerView() {
        getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = messageAdapter
            // The context-menu info delegate lets a long press yield URL, phone-number or position
            // info, which onCreateContextMenu branches on.
            if (getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView) is ContextRecyclerView) {
                setContextMenuInfoDelegate(ContextMenuInfoFactory())
            }

            // Returns false so the touch still reaches scrolling and item handling; only
            // ACTION_DOWN notifies the listener.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    listener?.onMessageListTouched()
                }
                false
            }

            addOnItemTouchListener(ItemClickTouchListener(requireContext(), object : ItemClickTouchListener.GestureCallback {
                override fun onItemTap() {
                    listener?.onMessageListTouched()
                }

                override fun onItemLongPress() {
                    // Ignore
                }
            }))
        }
    }

    private fun setupRefresh() {
        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setRefreshHeader(SwipeRefreshHeader(requireContext()))
            setRefreshFooter(SwipeRefreshFooter(requireContext()))
            setHeaderHeight(60F)
            setFooterHeight(60F)
            setNoMoreData(false)
            setEnableOverScrollDrag(true)
            // Pulling down at the top fetches older messages and pulling up at the bottom fetches
            // newer ones; onDataDirectionChanged stops the matching indicator.
            setOnRefreshListener {
                // Load old data when reaching the top
                presenter.loadOlderData()
            }
            setOnLoadMoreListener {
                // Load new data when reaching the bottom
                presenter.loadNewerData()
            }
        }

        RecyclerViewUtils.setChangeAnimationsEnabled(getView()?.findViewById<RecyclerView>(R.id.recyclerView), false)
    }

    /**
     * Read fresh from the current view each time, so it reflects the scroll position at the moment
     * of the check.
     */
    private val isAtBottom: Boolean
        get() {
            return RecyclerViewUtils.isAtBottom(getView()?.findViewById<RecyclerView>(R.id.recyclerView))
        }

    /**
     * Scroll to the bottom position.
     */
    fun scrollToBottom() {
        getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)?.let {
            RecyclerViewUtils.scrollToBottom(it)
        }
    }

    private fun ixvaLorNumber(participantNumber: String, participantCode: String) {
        // Places the call with the number and participant code, then records it with the same
        // group-thread flag used in onNameChanged.
        CallLauncher.startProfileCallQuick(
            this@TextConversationFragment,
            participantNumber,
            participantCode
        )

        SmsEventTracker.trackVoiceCallFromPhoneNumber(
            conversationParams.toNums.size > 1,
            RcUtils.isAnswerCallingAppInstalled(context)
        )
    }

    fun updateParams(fromNum: String, toNums: List<String>, setFocus: Boolean, isNewText: Boolean = false) {
        // The parameters are stored before reloading, so they are saved in onSaveInstanceState and
        // reused if the fragment is recreated.
        conversationParams.fromNum = fromNum
        conversationParams.toNums = toNums
        conversationParams.isNeedFocusInput = setFocus
        presenter.loadByPhoneNumber(
            fromNum,
            toNums,
            setFocus,
            isNewText,
            conversationParams.isNeedFormat
        )
    }

    private fun initConversationParams(bundle: Bundle?) {
        // A missing bundle gives default arguments, so the later load paths still have values to
        // read.
        conversationParams = if (bundle == null) {
            ConversationArguments()
        } else {
            ConversationArguments(bundle)
        }
    }

    private fun onListLoaded(isHeadLoadCompleted: Boolean) {
        // Re-enables the bottom footer after each model change. Example: with 10 items and the
        // head load complete, an older page is requested; with 25 items it is not.
        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(false)

        // If there are not enough data, load more.
        if (messageAdapter.itemCount < PAGE_SIZE && isHeadLoadCompleted) {
            presenter.loadOlderData()
        }
    }

    private fun showIxvaLorChooser(
        ixvaLorNumbers: List<String>,
        ixvaLorInfos: List<String>,
        participantCode: String
    ) {
        val field = createIxvaLorDialog(ixvaLorNumbers, ixvaLorInfos, participantCode)
        if (field != null) {
            // This fragment is the dialog callback, so the picked number arrives in onConfirmed.
            DialogFragmentLauncher.showFieldDialog(fragmentManager, field, this)
        }
    }

    private fun removeMessage(position: Int) {
        val isSelected = messageAdapter.isItemSelected(position)

        val selectCount = messageAdapter.selectedCount

        // At the cap only deselection is allowed. Example: with 50 selected, tapping an unselected
        // message shows the toast, while tapping a selected one drops the count to 49.
        if (selectCount == MAX_DELETE_COUNT && !isSelected) {
            ToastUtils.showWarningText(
                requireContext(),
                getString(R.string.can_not_delete_more_than_text_messages, MAX_DELETE_COUNT)
            )
        } else {
            messageAdapter.toggleSelection(position)
            bulkDeleteMode.setSelectedCount(messageAdapter.selectedCount)
            // The delete action is hidden when nothing is selected. Before the action mode has
            // created its menu, deleteMenuItem is null and this step is skipped.
            deleteMenuItem?.isVisible = messageAdapter.selectedCount != 0
        }
    }

    override fun onConfirmed(field: AbstractField?) {
        // Only the dial-in chooser is handled. The chosen model is used to call its phoneNumber
        // with its accessCode.
        if (field?.id == FieldId.RC_CONFERENCE_IXVALOR_ID) {
            val listField = field as? ListField<*>
            listField?.let {
                val model = it.items[it.selectedIndex] as JoinNowDialModel
                ixvaLorNumber(model.phoneNumber, model.accessCode)
            }
        }
    }

    override fun onCancelled(field: AbstractField?) {
        // Do nothing
    }

    // region Fragment

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.text_conversation_fragment, container, false)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        // The per-message menu is offered only outside new-text and bulk-delete modes. The URL and
        // phone-number menus are built in the later branches, which don't test this flag.
        val shouldDisplayContextMenu = !conversationParams.isNewText && !bulkDeleteMode.isActionModeActive()
        if (shouldDisplayContextMenu && menuInfo is ContextRecyclerView.RecyclerContextMenuInfo) {
            menu.clear()
            val position = menuInfo.position
            val messageItem = messageAdapter.getItem(position)
            val firstContentItem = messageItem?.firstContentItem

            val isCopyable = firstContentItem is TextMsgTextItem ||
                firstContentItem is TextMsgRccItem
            if (isCopyable) {
                // The group id is the adapter position, which onContextItemSelected uses to find
                // the message again.
                menu.add(position, MENU_COPY, 0, R.string.copy)
            }
            // A failed message whose error type is STATUS_OK is offered a single delete; every
            // other message is offered bulk selection instead.
            if (messageItem?.coreMessage?.sendStatus == ESendStatus.FAIL &&
                messageItem.coreMessage.errorCodeType == ERcSmsErrorType.STATUS_OK
            ) {
                menu.add(position, MENU_DELETE_FAILED, 0, R.string.delete_failed_message)
            } else {
                menu.add(position, MENU_SELECT_TO_DELETE, 0, R.string.select_to_delete)
            }
        } else if (menuInfo is ContextMenuInfoFactory.UrlLinkContextMenuInfo) {
            // URL link in text, so show the URL link context menu.
            val messageItem = messageAdapter.getItem(menuInfo.position)
            messageItem?.let {
                urlLinkContextMenu.populateMenu(
                    menu,
                    menuInfo.url,
                    it.isCreatedByMyself
                )
            }
        } else if (menuInfo is ContextMenuInfoFactory.PhoneNumberContextMenuInfo) {
            // Phone number in text, so show the phone number context menu.
            phoneNumberContextMenu.showMenu(menu, menuInfo.phoneNumber)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return when {
            // The URL and phone-number menus are matched by their own group ids. Any other group
            // id is treated as an adapter position.
            item.groupId == urlLinkContextMenu.menuGroupId -> {
                SmsEventTracker.trackLinkActionTapped(
                    item.itemId,
                    conversationParams.toNums.size > 1,
                    urlLinkContextMenu.isPostCreatedBySelf
                )
                urlLinkContextMenu.handleMenuItem(item)
            }
            item.groupId == phoneNumberContextMenu.menuGroupId -> {
                phoneNumberContextMenu.handleMenuItem(item)
            }
            else -> {
                val record = messageAdapter.getItem(item.groupId)
                if (record != null) {
                    SmsEventTracker.trackLongPressAction(
                        itemId,
                        conversationParams.toNums.size > 1,
                        record.isCreatedByMyself
                    )
                }
                when (itemId) {
                    MENU_COPY -> {
                        copyMessageText(item.groupId)
                        true
                    }
                    MENU_SELECT_TO_DELETE -> {
                        // Order matters: selection mode is turned on, the pressed message is
                        // selected, and only then does the action mode start with that count.
                        messageAdapter.enterSelectionMode()
                        removeMessage(item.groupId)
                        enterBulkDeleteMode()
                        true
                    }
                    MENU_DELETE_FAILED -> {
                        messageAdapter.getItem(item.groupId)?.let { messageItem ->
                            showDeleteFailedDialog(messageItem.coreMessage)
                        }
                        true
                    }
                    else -> super.onContextItemSelected(item)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener is set only when the host context implements Listener, and it is cleared in
        // onDetach.
        if (context is Listener) {
            this.listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRefresh()
        setupRecyclerView()
        // Registered after the RecyclerView is set up, so its long presses produce the context
        // menus handled above.
        registerForContextMenu(getView()?.findViewById<NestedContextRecyclerView>(R.id.recyclerView)!!)

        bulkDeleteMode = ActionModeController(baseActivity.toolbar, null, baseActivity)
        urlLinkContextMenu = UrlLinkContextMenu(baseActivity)
        phoneNumberContextMenu = PhoneContextMenu(baseActivity)

        // Saved state wins over the arguments, so a recreated fragment keeps values changed by
        // updateParams and the cleared isNeedSync.
        initConversationParams(savedInstanceState ?: arguments)

        messageAdapter.isSelectable = !conversationParams.isNewText

        // Load priority is search hit first, then conversation id, then the phone numbers.
        if (conversationParams.searchResultMessageId != 0L) {
            presenter.loadForSearch(conversationParams.searchResultMessageId)
        } else if (conversationParams.conversationId != 0L) {
            presenter.loadByConversationId(
                conversationParams.conversationId,
                conversationParams.isNeedSync
            )
        } else {
            presenter.loadByPhoneNumber(
                conversationParams.fromNum,
                conversationParams.toNums,
                conversationParams.isNeedFocusInput,
                conversationParams.isNeedSync,
                conversationParams.isNeedFormat
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Cleared before saving, so a fragment recreated from this state passes false as
        // isNeedSync when it loads.
        conversationParams.isNeedSync = false
        outState.putAll(conversationParams.toBundle())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released only when the fragment itself is destroyed, not when its view
        // is destroyed.
        presenter.destroy()
    }

    // endregion

    private inner class ActionModeCallback : ActionMode.Callback {
        /**
         * Kept so that confirming the delete dialog can close the action mode.
         */
        private var actionMode: ActionMode? = null

        /**
         * The confirm text is the plural string for the current selection count. The delete button
         * runs the delete when permissions pass and closes the action mode in both cases, while
         * cancel leaves the mode open.
         */
        private fun confirmDeleteSelected() {
            val deleteCount = messageAdapter.selectedCount
            val resources = resources
            val message = resources.getQuantityString(
                R.plurals.delete_selected_text_message,
                deleteCount
            )

            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.delete_selected)
                setMessage(message)
                setPositiveButton(R.string.delete) { _, _ ->
                    if (AppUtil.checkAppPermissions(requireContext())) {
                        presenter.deleteMessages(messageAdapter.getSelectedMessages())
                        SmsEventTracker.trackBulkDeleteSelected(conversationParams.toNums.size > 1)
                    }
                    actionMode?.finish()
                }
                setNegativeButton(R.string.cancel, null)
            }.show()
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            actionMode = mode
            mode?.menuInflater?.inflate(R.menu.delete, menu)
            deleteMenuItem = menu?.findItem(R.id.menu_delete)?.apply {
                setIcon(
                    DrawableUtils.getTintedIcon(
                        requireContext(),
                        R.string.icon_remove,
                        R.color.colorNeutralF01
                    )
                )
            }
            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return when (item?.itemId) {
                R.id.menu_delete -> {
                    confirmDeleteSelected()
                    // Returns false even after handling the delete click; the action mode closes
                    // only through the dialog.
                    false
                }
                else -> {
                    false
                }
            }
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Returns false, meaning the menu is never changed after creation.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            // When isActive is false, the cleanup is skipped entirely, including clearing the
            // selection and the stored menu references.
            if (!isActive) {
                return
            }
            messageAdapter.clearSelection()

            listener?.onBulkDeleteModeExited()

            // After clearing the selection, a list that was at the bottom is scrolled to the
            // bottom again.
            if (isAtBottom) {
                scrollToBottom()
            }
            deleteMenuItem = null
            actionMode = null
        }
    }
}
