/*
 * Hosts the compose area for an SMS/MMS conversation and turns what the user enters into send
 * requests. onViewCreated builds the ComposeView, the plugin manager and the send presenter. It
 * then reads arguments or saved state and registers the file, photo, camera and GIF input plugins,
 * which share one AttachmentLimitChecker. A send from the compose view goes through
 * ComposeCallbacks.applyDraft, which checks caller ID, text length, MMS capability and attachment
 * size in that order before handing off to TextMessageSendPresenter. The host activity is told
 * about each outcome through MessageInputListener. Public setters such as setRecipients need the
 * view to exist first, because they touch lateinit fields assigned in onViewCreated.
 */
package com.selvedex.phone.sms.conversation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.core.IGiphyData
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.PhoneInformation
import com.selvedex.foundation.attachment.MimeTypes
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.message.messages.compose.ComposeActions
import com.selvedex.message.messages.compose.ComposeAttachmentState
import com.selvedex.message.messages.compose.ComposePluginManager
import com.selvedex.message.messages.compose.ComposeView
import com.selvedex.message.messages.compose.attachment.AttachmentItem
import com.selvedex.message.messages.compose.input.FileInput
import com.selvedex.message.messages.compose.input.KeyboardGifInput
import com.selvedex.message.messages.compose.input.PhotoInput
import com.selvedex.message.messages.compose.input.TakePhotoInput
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.sms.list.SmsEventTracker
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import java.io.File

class MessageInputFragment : AbstractBaseFragment(), SelectionListener, ConversationBaseView {

    /**
     * Set by readArguments when it gets a non-null bundle, or by setRecipients. Reading it before
     * either has run throws.
     */
    private lateinit var toNums: List<String>
    /**
     * Passed unchanged to every presenter send call. Only setRecipients can change it.
     */
    private var allowSend = true
    /**
     * Stays false until setRecipients runs. updateComposeView uses it, together with a non-empty
     * toNums, to enable adding recipients.
     */
    private var canAddRecipients = false
    private lateinit var composeView: ComposeView
    private var conversationId: Long = 0
    private lateinit var inputManager: ComposePluginManager
    /**
     * When true, attachments are disabled in updateComposeView, and onSendAction does nothing
     * after the permission check.
     */
    private var isMms = false
    private var isNewText = false
    private var listener: MessageInputListener? = null
    private var fromNum = ""
    private var externalShareModel: ExternalShareModel? = null
    /**
     * Read only from the original arguments. It is not written to saved state, so after a restore
     * it is empty and setupComposeView leaves the restored text alone.
     */
    private var preEnterMessage = ""
    private lateinit var sendPresenter: TextMessageSendPresenter

    interface MessageInputListener {
        fun onMessageSent(text: String?, attachments: List<AttachmentItem>?)
        fun onSendingStateChanged(sending: Boolean)
        fun onSendCancelled()
        fun onAttachmentPickerRequested()
        fun checkSendPermission(block: (Boolean) -> Unit)
        fun onComposeDismissed()
    }

    /**
     * Handles the bottom sheet built by getBottomSheetItems. It opens the matching input plugin
     * and records the event. Unknown ids fall through silently.
     */
    override fun onItemSelected(itemId: Int, tag: String) {
        // True for group messages, for example two recipients. The tracker receives it with each
        // share event.
        val mulRecipient = toNums.size > 1
        when (itemId) {
            ITEM_TYPE_FILE -> {
                inputManager.showPluginOf(FileInput::class.java)
                SmsEventTracker.trackShareFile(mulRecipient, isNewText)
            }

            ITEM_TYPE_PHOTO -> {
                inputManager.showPluginOf(PhotoInput::class.java)
                SmsEventTracker.trackSharePhoto(mulRecipient, isNewText)
            }

            ITEM_TYPE_CAMERA -> {
                inputManager.showPluginOf(TakePhotoInput::class.java)
                SmsEventTracker.trackTakePhoto(mulRecipient, isNewText)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to composeView after the base handling, without filtering by request
        // code.
        composeView.onActivityResultHandled(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host activity does not implement the interface, listener stays null and every
        // listener?. call becomes a no-op.
        if (context is MessageInputListener) {
            listener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any send the presenter still has running, so it cannot report back to a destroyed
        // fragment.
        sendPresenter.cancelSend()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_FROM_NUM, fromNum)
        // Copied into an ArrayList because Bundle needs that type for string lists.
        outState.putStringArrayList(ARG_TO_NUMS, ArrayList(toNums))
        outState.putBoolean(ARG_IS_NEW_TEXT, isNewText)
        outState.putLong(ARG_CONVERSATION_ID, conversationId)
        outState.putParcelable(ARG_EXTERNAL_SHARE_MODEL, externalShareModel)

        // The typed text and attachments are saved by composeView itself. onViewStateRestored
        // reads them back.
        composeView.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        composeView = view.findViewById(R.id.composeView)
        inputManager = ComposePluginManager(requireContext())
        // These three must be created before readArguments and setupComposeView, which use them.
        sendPresenter = TextMessageSendPresenter(requireContext(), this)

        // Saved state wins over the original arguments, so recipients changed through
        // setRecipients survive recreation.
        readArguments(savedInstanceState ?: arguments)
        setupComposeView()
        // Gives the presenter the conversation and numbers now known. setRecipients repeats this
        // step whenever they change.
        sendPresenter.setSendParams(conversationId, fromNum, toNums)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Runs before super so the compose view's own state is restored before the base class
        // handles the view hierarchy.
        composeView.restoreState(savedInstanceState)
        super.onViewStateRestored(savedInstanceState)
    }

    fun clearNewTextFlag() {
        isNewText = false
    }

    fun disableComposeSend() {
        composeView.isComposeVisible = false
    }

    fun getComposePostText(): String {
        val data = composeView.composePost

        // composePost is a pair whose first element is the text. A null post gives an empty
        // string.
        return data?.first ?: ""
    }

    fun hasAttachments(): Boolean {
        // Checks the attachments currently held in the compose view's stash.
        return composeView.attachmentStash.getAttachments().isNotEmpty()
    }

    fun setComposeVisible(visible: Boolean) {
        // Changes only isManagerFocusable on the compose view.
        composeView.isManagerFocusable = visible
    }

    fun setRecipients(
        fromNum: String,
        toNums: List<String>,
        isMms: Boolean,
        allowSend: Boolean,
        canAddRecipients: Boolean
    ) {
        this.fromNum = fromNum
        this.toNums = toNums
        this.isMms = isMms
        this.allowSend = allowSend
        this.canAddRecipients = canAddRecipients
        // Refreshes the compose controls first, because attachment permission depends on fromNum
        // and isMms.
        updateComposeView()
        sendPresenter.setSendParams(conversationId, fromNum, toNums)
    }

    fun setDraftText(draftText: String) {
        composeView.composeEditText.setText(draftText)
    }

    override fun showMaxAttachmentSizeDialog() {
        // The same 1,500,000-byte limit as maxFileSize and hasAttachmentsWithinLimit, so the
        // dialog text matches the check.
        val fileSize = FileUtils.formatSizeString(1500000L)
        val msg = getString(R.string.maximum_attachment_size_reached_message, fileSize)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.maximum_attachment_size_reached)
            .setMessage(msg)
            .setPositiveButton(R.string.ok, null)
            .show()
        SmsEventTracker.trackMmsFileAlert("Maximum file size reached when sent")
    }

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.message_input_fragment,
            container,
            false
        )
    }

    /**
     * The camera plugin adds each captured photo URI straight to the attachment stash.
     */
    private fun createCameraHandler(attachmentLimitChecker: AttachmentLimitChecker): TakePhotoInput {
        return TakePhotoInput(
            this,
            composeView,
            object : TakePhotoInput.TakePhotoCallback {
                override fun onPhotoTaken(photo: Uri) {
                    composeView.attachmentStash.addAttachments(listOf(photo))
                }
            },
            attachmentLimitChecker
        )
    }

    private fun createFileAttachmentHandler(attachmentLimitChecker: AttachmentLimitChecker): FileInput {
        return FileInput(
            this,
            composeView,
            object : FileInput.FileSelectListener {
                // The stash's return value is passed back, so the file plugin learns whether the
                // add succeeded.
                override fun onFileSelected(file: Uri): Boolean {
                    return composeView.attachmentStash.addAttachments(listOf(file))
                }
            },
            attachmentLimitChecker
        )
    }

    private fun createGiphyHandler(): KeyboardGifInput {
        return KeyboardGifInput(
            composeView,
            object : KeyboardGifInput.KeyboardGifListener {
                override fun onFileUri(file: Uri) {
                    composeView.attachmentStash.addAttachments(listOf(file))
                }

                // GIF data, as opposed to a file URI, is not supported. The user only sees a
                // toast.
                override fun onGifData(giphyData: IGiphyData) {
                    ToastUtils.showToastShort(requireContext(), R.string.gif_is_not_supported)
                }
            }
        )
    }

    private fun createPhotoHandler(attachmentLimitChecker: AttachmentLimitChecker): PhotoInput {
        return PhotoInput(
            this,
            composeView,
            object : PhotoInput.PhotoInputListener {
                override fun onPhotosSelected(photos: List<Uri>) {
                    composeView.attachmentStash.addAttachments(photos)
                }

                // The gallery is not opened here. The request is handed to the host through the
                // listener.
                override fun onGalleryRequested() {
                    listener?.onAttachmentPickerRequested()
                }
            },
            attachmentLimitChecker
        )
    }

    /**
     * The first value of each item is the id that onItemSelected receives back.
     */
    private fun getBottomSheetItems(): ArrayList<BottomItemModel> {
        val items = ArrayList<BottomItemModel>()

        items.add(
            BottomItemModel(
                ITEM_TYPE_FILE,
                R.string.icon_file,
                R.string.attach_files
            )
        )
        items.add(
            BottomItemModel(
                ITEM_TYPE_PHOTO,
                R.string.icon_item_photo,
                R.string.attach_photos
            )
        )
        items.add(
            BottomItemModel(
                ITEM_TYPE_CAMERA,
                R.string.icon_item_camera,
                R.string.take_photo
            )
        )

        return items
    }

    // Only non-image files and GIFs count towards the size limit.
    private fun hasAttachmentsWithinLimit(attachments: List<AttachmentItem>): Boolean {
        // Example: a 1,000,000-byte PDF plus a 600,000-byte GIF totals 1,600,000 and fails. A
        // 5,000,000-byte JPEG plus that PDF totals 1,000,000 and passes.
        val normalAttachments = attachments.filter {
            !SmsConversationHelper.isImageExtension(it.fileType) || MimeTypes.isGif(it.fileType)
        }
        val totalSize = normalAttachments.sumOf { it.size.toLong() }

        // The comparison is strict, so a total of exactly 1,500,000 bytes is rejected.
        return totalSize < 1500000L
    }

    private fun isPagerOnlyEnabled(): Boolean {
        // True only when SMS sending is off and pager sending is on. updateComposeView then
        // disables attachments.
        return !RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)
    }

    private fun isSmsOrPagerEnabled(): Boolean {
        // Sending counts as available when either the SMS or the pager permission is enabled.
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND) ||
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)
    }

    private fun setupComposeView() {
        if (preEnterMessage.isNotEmpty()) {
            // An empty pre-entered message keeps whatever text the compose view already holds.
            composeView.setText(preEnterMessage)
        }

        val attachmentLimitChecker = AttachmentLimitChecker(
            requireContext(),
            FileSelectLimitation().apply {
                supportedFileTypes = SmsConversationHelper.getAttachmentExtensions()
                // 20,971,520 bytes is 20 × 1024 × 1024. Single images may be larger than the
                // 1,500,000-byte limit used for other files and GIFs.
                maxSingleImageSize = 20971520L
                maxFileSize = 1500000L
                maxGifSize = 1500000L
            }
        )

        // All the plugins except the GIF one share this checker, so every attachment path enforces
        // the same types and sizes.
        inputManager.addPlugin(createFileAttachmentHandler(attachmentLimitChecker))
        inputManager.addPlugin(createPhotoHandler(attachmentLimitChecker))
        inputManager.addPlugin(createCameraHandler(attachmentLimitChecker))
        inputManager.addPlugin(createGiphyHandler())

        // Callbacks are installed only after every plugin is registered, so the compose view gets
        // a complete manager.
        composeView.setComposeCallbacks(ComposeCallbacks(), inputManager)
        updateComposeView()
        // Shared content is added after the compose view is configured, so it lands in the ready
        // attachment stash.
        externalShareModel?.let { model ->
            composeView.attachmentStash.addAttachments(model.contentUris)
        }
    }

    override fun readArguments(arguments: Bundle?) {
        // With a null bundle, every field keeps its default and toNums stays uninitialized.
        if (arguments != null) {
            preEnterMessage = arguments.getString(ARG_PRE_ENTERED_MESSAGE, "")
            fromNum = arguments.getString(ARG_FROM_NUM, "")
            // A missing list becomes empty, which later selects the no-valid-recipient dialog in
            // onSendAction.
            toNums = arguments.getStringArrayList(ARG_TO_NUMS) ?: ArrayList()
            isNewText = arguments.getBoolean(ARG_IS_NEW_TEXT, false)
            // A missing id reads as 0.
            conversationId = arguments.getLong(ARG_CONVERSATION_ID)
            externalShareModel = arguments.getParcelable(ARG_EXTERNAL_SHARE_MODEL)
        }
    }

    private fun sendText(text: String?) {
        // Only non-null text is sent, but the listener is notified in both cases.
        if (text != null) {
            sendPresenter.sendText(text, isMms, allowSend)
        }
        listener?.onMessageSent(text, null)
    }

    private fun sendMessageWithAttachments(text: String?, attachments: List<AttachmentItem>) {
        // Each attachment is sent from its copyPath as a file URI. The original source URI is not
        // used.
        sendPresenter.sendTextWithFiles(text, attachments.map { Uri.fromFile(File(it.copyPath)) }, isMms, allowSend)
        listener?.onMessageSent(text, attachments)
    }

    private fun showTooLongTextDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.too_long_texts)
            .setMessage(getString(R.string.too_long_texts_content, 1000L))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun updateComposeView() {
        val usePagerAsSms = isPagerOnlyEnabled()
        // Attachments need all four conditions: pager-only mode off, the MMS beta flag on, not
        // already MMS, and the presenter allowing attachments for fromNum.
        val allowAttachment = !usePagerAsSms && PhoneInformation.isMmsBetaFlagOn() && !isMms && sendPresenter.canSendAttachments(fromNum)
        Logger2.log(TAG, "updateComposeView $canAddRecipients $allowAttachment")
        // Recipient editing is offered only when there is at least one recipient and
        // canAddRecipients is set.
        composeView.updateComposeView(isSmsOrPagerEnabled(), toNums.size > 0 && canAddRecipients, allowAttachment)
    }

    private inner class ComposeCallbacks : ComposeActions {
        /**
         * Blocks a second permission check while the first callback is still pending. The callback
         * clears it before branching.
         */
        private var isSending = false

        override fun getDraftText(): String {
            return getString(R.string.text_message)
        }

        override fun hideKeyboard() {
            // Hiding the keyboard is reported to the host as a cancelled send.
            listener?.onSendCancelled()
        }

        override fun onSendAction() {
            if (!isSending) {
                isSending = true
                listener?.checkSendPermission { canSend ->
                    isSending = false
                    // Granted permission on a non-MMS conversation opens the attachment bottom
                    // sheet. A refusal picks the recipient dialog depending on whether any
                    // recipients exist.
                    if (isMms) {
                        /* no-op */
                    } else if (canSend) {
                        val builder = RcBottomSheetFragment.Builder(getBottomSheetItems())
                        builder.show(childFragmentManager)
                    } else if (toNums.size > 0) {
                        showInvalidRecipientDialog()
                    } else {
                        showNoValidRecipientDialog()
                    }
                }
            }
        }

        override fun setSendingState(sending: Boolean) {
            listener?.onSendingStateChanged(sending)
        }

        /**
         * Returns true only when text or attachments were handed to the presenter. Every false
         * return first shows a dialog explaining why.
         */
        override fun applyDraft(composePostData: ComposeAttachmentState): Boolean {
            // A blank caller number stops everything, before any length or attachment checks.
            if (fromNum.isEmpty()) {
                showNoCallerIdDialog()
                return false
            }
            val text = composePostData.post?.first
            // A null post counts as length 0. Exactly 1000 characters passes, and 1001 is
            // rejected.
            if ((text?.length ?: 0) > 1000L) {
                showTooLongTextDialog()
                return false
            }
            val attachments = composePostData.attachments
            // Text-only sends skip the MMS and size checks entirely.
            if (attachments.isNullOrEmpty()) {
                sendText(text)
                return true
            }
            // This is checked again at send time, because the permission can differ from when
            // updateComposeView ran.
            if (!sendPresenter.canSendAttachments(fromNum)) {
                showUnableToSendMmsDialog()
                SmsEventTracker.trackMmsFileAlert("No MMS permission")
                return false
            }
            if (!hasAttachmentsWithinLimit(attachments)) {
                showMaxAttachmentSizeDialog()
                return false
            }
            sendMessageWithAttachments(text, attachments)
            return true
        }

        override fun onCancelAction() {
            listener?.onComposeDismissed()
        }

        private fun showInvalidRecipientDialog() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.invalid_recipient)
                .setMessage(R.string.invalid_text_recipient_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }

        private fun showNoCallerIdDialog() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.cannot_send_message)
                .setMessage(R.string.no_sms_caller_id_alert)
                .setPositiveButton(R.string.ok, null)
                .show()
        }

        private fun showNoValidRecipientDialog() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.no_valid_recipient)
                .setMessage(R.string.no_valid_recipient_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }

        private fun showUnableToSendMmsDialog() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.unable_to_send_mms)
                .setMessage(R.string.unable_to_send_mms_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    companion object {
        /**
         * The same keys are used for the newInstance arguments and for saved state. That shared
         * use is why readArguments can read either bundle.
         */
        private const val ARG_FROM_NUM = "from_num"
        private const val ARG_TO_NUMS = "to_nums"
        private const val ARG_IS_NEW_TEXT = "is_new_text"
        private const val ARG_CONVERSATION_ID = "conversation_id"
        private const val ARG_PRE_ENTERED_MESSAGE = "pre_enter_message"
        private const val ARG_EXTERNAL_SHARE_MODEL = "external_share_model"

        private const val TAG = "MessageInputFragment"

        /**
         * The item ids link getBottomSheetItems to onItemSelected, and each must stay unique.
         */
        private const val ITEM_TYPE_PHOTO = 2

        private const val ITEM_TYPE_FILE = 3

        private const val ITEM_TYPE_CAMERA = 1

        /**
         * @param fromNum caller number
         * @param toNums recipients
         * @param preEnterMsg input cache message
         * @param isNewText new message or inner conversation
         * @param conversationId current conversation id
         */
        fun newInstance(
            fromNum: String,
            toNums: List<String>,
            preEnterMsg: String,
            isNewText: Boolean,
            conversationId: Long,
            externalShareModel: ExternalShareModel?
        ): MessageInputFragment {
            // toNums is copied into a new ArrayList, so later changes to the caller's list do not
            // affect the stored arguments.
            val fragment = MessageInputFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARG_CONVERSATION_ID, conversationId)
                putString(ARG_PRE_ENTERED_MESSAGE, preEnterMsg)
                putString(ARG_FROM_NUM, fromNum)
                putStringArrayList(ARG_TO_NUMS, ArrayList(toNums))
                putBoolean(ARG_IS_NEW_TEXT, isNewText)
                putParcelable(ARG_EXTERNAL_SHARE_MODEL, externalShareModel)
            }
            return fragment
        }
    }
}
