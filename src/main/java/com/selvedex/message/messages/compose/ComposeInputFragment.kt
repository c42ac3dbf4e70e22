/*
 * Hosts a conversation's compose box and connects its input plugins to an event handler supplied
 * by the host activity. On attach it takes a ComposeEventHandler from a context that implements
 * ComposeHost. onViewCreated then reads any pre-entered text, builds a ComposePluginManager
 * holding all plugins, and gives the view callbacks that forward to that handler. The send
 * callback opens a bottom sheet whose items are filtered by isInputAllowed, and onItemSelected
 * expands the plugin that matches the chosen action id and logs the tap. The listener and the
 * manager are both nullable, so any call made through them is skipped while they are absent.
 */
package com.selvedex.message.messages.compose

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.analytics.ConversationEventTracker
import app.binding.ComposePostLayoutBinding
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.core.IGiphyData
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.compose.input.AtMentionInputHandler
import com.selvedex.message.messages.compose.input.ContactsInput
import com.selvedex.message.messages.compose.input.EditModeInputHandler
import com.selvedex.message.messages.compose.input.FileInput
import com.selvedex.message.messages.compose.input.GifInput
import com.selvedex.message.messages.compose.input.GroupInput
import com.selvedex.message.messages.compose.input.GroupInput2
import com.selvedex.message.messages.compose.input.GroupInputHandler
import com.selvedex.message.messages.compose.input.KeyboardGifInput
import com.selvedex.message.messages.compose.input.PhotoInput
import com.selvedex.message.messages.compose.input.TakePhotoInput
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.widgets.tokenautocomplete.Contact

class ComposeInputFragment : AbstractBaseFragment(), SelectionListener {
    /**
     * Set only in onAttach, and only when the context implements ComposeHost. While it is null,
     * forwarded callbacks do nothing and every check falls back to its default value.
     */
    private var listener: ComposeEventHandler? = null
    /**
     * Created in setupInputManager during onViewCreated. Before that, resetInput, consumeBackPress
     * and shouldAutoLoad behave as if no plugin is expanded.
     */
    private var inputManager: ComposePluginManager? = null
    /**
     * When true, isInputAllowed ignores the listener and offers only media items. The flag is read
     * only when a bottom sheet is built, so a change affects the next sheet.
     */
    private var suppressInput = false
    /**
     * Empty means no prefill. It is set only by readPreEnteredMessage.
     */
    private var preEnteredMessage = ""

    interface ComposeHost {
        fun getComposeEventHandler(): ComposeEventHandler?
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, inState: Bundle?): ViewBinding {
        return ComposePostLayoutBinding.inflate(inflater, parent, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ComposeHost) {
            listener = context.getComposeEventHandler()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-reads the max-lines resource so that a value varying by configuration takes effect
        // without recreating the view.
        composePostView.composeEditText.maxLines = resources.getInteger(R.integer.compose_post_input_max_lines)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The compose view writes into the same bundle that onViewStateRestored later hands to
        // restoreState.
        composePostView.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null saved state replaces arguments entirely. If that bundle lacks
        // PRE_ENTER_MESSAGE_KEY, the prefill becomes empty rather than falling back to the
        // argument text.
        readPreEnteredMessage(savedInstanceState ?: arguments)
        // Must run before setupPostView, which passes the manager to setComposeCallbacks and skips
        // that step when the manager is null.
        setupInputManager()
        setupPostView()

        // The handler receives the view only after its callbacks and send state have been set up.
        listener?.setConversationView(composePostView)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        composePostView.restoreState(savedInstanceState)
        super.onViewStateRestored(savedInstanceState)
    }

    fun getPostViewIfBound(): ComposePostView? {
        // Checks the binding first, so callers get null instead of going through
        // requireViewBinding when no view exists.
        return if (getBinding<ComposePostLayoutBinding>() != null) {
            composePostView
        } else {
            null
        }
    }

    fun resetInput(): Unit? {
        // Collapses every plugin. Returns null when the manager has not been created yet.
        return inputManager?.setAllActive(false)
    }

    /**
     * An expanded input plugin is closed by the back press, which is then consumed.
     */
    fun consumeBackPress(): Boolean {
        if (inputManager?.hasExpandedPlugin() == true) {
            // Collapses all plugins, not only the one that was expanded.
            inputManager?.setAllActive(false)
            return true
        }
        return false
    }

    fun setSuppressInput(suppress: Boolean) {
        // Affects only bottom sheets built after this call.
        suppressInput = suppress
    }

    private fun setupInputManager() {
        composePostView.composeEditText.setDisableEditableRestoring(true)
        if (preEnteredMessage.isNotEmpty()) {
            composePostView.setText(preEnteredMessage)
        }
        // Plugins are later chosen by class through showPluginOf. GifInput is registered only when
        // a listener exists, so without one ACTION_GIF finds no plugin.
        inputManager = ComposePluginManager(requireContext()).apply {
            addPlugin(EditModeInputHandler(composePostView, listener))
            addPlugin(GroupInput2(composePostView, 0L))
            addPlugin(GroupInputHandler(composePostView))
            addPlugin(GroupInput(composePostView))
            addPlugin(FileInput(this@ComposeInputFragment, composePostView, object : FileInput.FileSelectListener {
                override fun onFileSelected(uri: Uri): Boolean {
                    // The Boolean from addAttachments goes back to FileInput unchanged. The photo
                    // and camera callbacks below discard it.
                    return composePostView.attachmentStash.addAttachments(listOf(uri))
                }
            }))
            addPlugin(PhotoInput(this@ComposeInputFragment, composePostView, object : PhotoInput.PhotoInputListener {
                override fun onPhotosSelected(photos: List<Uri>) {
                    composePostView.attachmentStash.addAttachments(photos)
                }

                override fun onGalleryRequested() {
                    listener?.onGalleryRequested()
                }
            }, createFileSelector()))
            addPlugin(TakePhotoInput(this@ComposeInputFragment, composePostView, object : TakePhotoInput.TakePhotoCallback {
                override fun onPhotoTaken(uri: Uri) {
                    composePostView.attachmentStash.addAttachments(listOf(uri))
                }
            }))
            listener?.let { listener ->
                addPlugin(GifInput(composePostView, listener))
            }
            addPlugin(KeyboardGifInput(composePostView, object : KeyboardGifInput.KeyboardGifListener {
                override fun onFileUri(uri: Uri) {
                    composePostView.attachmentStash.addAttachments(listOf(uri))
                }

                override fun onGifData(giphyData: IGiphyData) {
                    listener?.onGifSelected(giphyData)
                }
            }))
            addPlugin(ContactsInput(composePostView, null))
            addPlugin(
                AtMentionInputHandler(
                    this@ComposeInputFragment,
                    requireActivity().findViewById(R.id.suggestionsView),
                    composePostView,
                    object : AtMentionInputHandler.AtMentionInput {
                        override val atMentionContacts: List<Contact>
                            get() = listener?.atMentionContacts ?: emptyList()

                        override fun setAtMentionVisible(visible: Boolean) {
                            listener?.setAtMentionVisible(visible)
                        }
                    }
                )
            )
        }
    }

    private fun createFileSelector(): AttachmentLimitChecker {
        val limitation = FileSelectLimitation().apply {
            // Only the normal-mode image count is overridden. Every other limit keeps
            // FileSelectLimitation's own value.
            this.maxImgCountInNormal = Int.MAX_VALUE
        }
        return AttachmentLimitChecker(requireContext(), limitation)
    }

    override fun shouldAutoLoad(): Boolean {
        // An expanded plugin forces auto-load even when the base class would not.
        return inputManager?.hasExpandedPlugin() == true || super.shouldAutoLoad()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the compose view after base handling, whatever the request
        // code.
        composePostView.onActivityResultHandled(requestCode, resultCode, data)
    }

    override fun onItemSelected(position: Int, tag: String) {
        // Matched against the ACTION_ ids that ITEM_MODELS attaches to each BottomItemModel. A
        // value matching none of them is only logged below.
        when (position) {
            // bottom sheet items
            ACTION_CAMERA -> {
                inputManager?.showPluginOf(TakePhotoInput::class.java)
                MessageActionLogger.logTakePhotoTapped(composePostView.getGroup())
            }
            ACTION_PHOTOS -> {
                inputManager?.showPluginOf(PhotoInput::class.java)
                MessageActionLogger.logAttachPhotosTapped(composePostView.getGroup())
            }
            ACTION_FILE -> {
                inputManager?.showPluginOf(FileInput::class.java)
                MessageActionLogger.logAttachFileTapped(composePostView.getGroup())
            }
            ACTION_TASK -> {
                inputManager?.showPluginOf(GroupInput2::class.java)
                MessageActionLogger.logNewTaskTapped(composePostView.getGroup())
            }
            ACTION_EVENT -> {
                inputManager?.showPluginOf(GroupInputHandler::class.java)
                MessageActionLogger.logNewEventTapped(composePostView.getGroup())
            }
            ACTION_GIF -> {
                inputManager?.showPluginOf(GifInput::class.java)
                MessageActionLogger.logSendGifTapped(composePostView.getGroup())
                // A GIF tap records two separate events.
                MessageActionLogger.logGiphyTapped(composePostView.getGroup())
            }
            ACTION_NOTE -> {
                inputManager?.showPluginOf(GroupInput::class.java)
                MessageActionLogger.logNewNoteTapped(composePostView.getGroup())
            }
            ACTION_EXTRA -> {
                inputManager?.showPluginOf(ContactsInput::class.java)
                // ACTION_EXTRA has no entry in ITEM_MODELS, so buildBottomItems never offers it.
                MessageActionLogger.logInviteFromPlusButton()
            }
        }
        // Logged for every value, including unmatched ones. The id is null when no group is set.
        ConversationEventTracker.logBottomSheetTap(composePostView.getGroup()?.id, position)
    }

    private fun readPreEnteredMessage(savedInstanceState: Bundle?) {
        // A null bundle leaves the current value, which is empty by default.
        savedInstanceState?.let {
            preEnteredMessage = savedInstanceState.getString(PRE_ENTER_MESSAGE_KEY, "")
        }
    }

    private fun showBottomSheet() {
        // Items are rebuilt on every opening, so the current suppressInput and listener state
        // decide what is shown.
        RcBottomSheetFragment.Builder(buildBottomItems())
            .show(childFragmentManager)
    }

    private fun setupPostView() {
        // keyboard / compose view manager
        inputManager?.let { manager ->
            val actions = object : ComposeActions {
                override fun onCancelAction() {
                    listener?.onCancelAction()
                }

                override fun applyDraft(composePostData: ComposeAttachmentState): Boolean {
                    // Returns false when there is no listener.
                    return listener?.applyDraft(composePostData) ?: false
                }

                override fun setSendingState(isSending: Boolean) {
                    listener?.setSendingState(isSending)
                }

                override fun onPostSent() {
                    listener?.onPostSent()
                }

                override fun onSendAction() {
                    // The send callback opens the attachment sheet and logs it before forwarding
                    // to the handler.
                    showBottomSheet()

                    MessageActionLogger.logCreateNewDisplayed(composePostView.getGroup())
                    ConversationEventTracker.logOpenAttachmentMenu(composePostView.getGroup()?.id)
                    listener?.onSendAction()
                }

                override fun getDraftText(): String? {
                    return listener?.getDraftText()
                }

                override fun onDismiss() {
                    listener?.onDismiss()
                }
            }
            // Skipped when no manager exists. The view then has no compose callbacks.
            composePostView.setComposeCallbacks(actions, manager)
        }

        // restore sending state
        composePostView.updateSendState(
            composePostView.isSending,
            listener?.hasContent() ?: true
        )
    }

    private fun buildBottomItems(): ArrayList<BottomItemModel> {
        val itemList = ArrayList<BottomItemModel>()
        // This array, not ITEM_MODELS, fixes the sheet order: task, event, note, file, photos,
        // camera, GIF.
        arrayOf(
            GroupInput2::class.java,
            GroupInputHandler::class.java,
            GroupInput::class.java,
            FileInput::class.java,
            PhotoInput::class.java,
            TakePhotoInput::class.java,
            GifInput::class.java
        ).forEach {
            if (isInputAllowed(it)) {
                // Classes without a model are skipped.
                ITEM_MODELS[it]?.let { bottomModel -> itemList.add(bottomModel) }
            }
        }
        return itemList
    }

    private fun isInputAllowed(inputClazz: Class<out ComposePlugin>): Boolean {
        return if (suppressInput) {
            // In suppressed mode the result is fixed by class alone; the listener is never
            // consulted.
            inputClazz == TakePhotoInput::class.java ||
                inputClazz == PhotoInput::class.java ||
                inputClazz == FileInput::class.java ||
                inputClazz == ComposePlugin::class.java
        } else {
            when (inputClazz) {
                TakePhotoInput::class.java,
                PhotoInput::class.java,
                FileInput::class.java,
                -> listener?.isPostable() ?: false
                // The GIF item follows isUploading, not isPostable. For example, isPostable true
                // and isUploading false gives a sheet of task, event, note, file, photos and
                // camera.
                GifInput::class.java -> listener?.isUploading() ?: false
                else -> true
            }
        }
    }

    private val composePostView: ComposePostView
        get() = composeBinding.composeView

    private val composeBinding: ComposePostLayoutBinding
        get() = requireViewBinding()

    companion object {
        // Passed to BottomItemModel and compared in onItemSelected.
        const val ACTION_CAMERA = 1
        const val ACTION_PHOTOS = 2
        const val ACTION_FILE = 3
        const val ACTION_TASK = 4
        const val ACTION_EVENT = 5
        const val ACTION_GIF = 6
        const val ACTION_NOTE = 7
        const val ACTION_EXTRA = 8

        // Used both for the arguments and for the saved-state lookup.
        private const val PRE_ENTER_MESSAGE_KEY = "pre_enter_message"

        // Maps each plugin class to its sheet item. Iteration order here does not matter because
        // buildBottomItems walks its own array.
        private val ITEM_MODELS: ArrayMap<Class<out ComposePlugin>, BottomItemModel> = ArrayMap<Class<out ComposePlugin>, BottomItemModel>().apply {
            put(GroupInput2::class.java, BottomItemModel(ACTION_TASK, R.string.icon_task_filled, R.string.new_task))
            put(GroupInputHandler::class.java, BottomItemModel(ACTION_EVENT, R.string.icon_calendar_drawer, R.string.new_event))
            put(GroupInput::class.java, BottomItemModel(ACTION_NOTE, R.string.icon_detail_description, R.string.new_note))
            put(FileInput::class.java, BottomItemModel(ACTION_FILE, R.string.icon_file, R.string.attach_files))
            put(PhotoInput::class.java, BottomItemModel(ACTION_PHOTOS, R.string.icon_item_photo, R.string.attach_photos))
            put(TakePhotoInput::class.java, BottomItemModel(ACTION_CAMERA, R.string.icon_item_camera, R.string.take_photo))
            put(GifInput::class.java, BottomItemModel(ACTION_GIF, R.string.icon_gif, R.string.share_gif))
        }

        fun newInstance(preEnteredMessage: String?): ComposeInputFragment {
            return ComposeInputFragment().apply {
                arguments = Bundle().apply {
                    // A null message is stored as empty, which means no prefill.
                    putString(PRE_ENTER_MESSAGE_KEY, preEnteredMessage.orEmpty())
                }
            }
        }
    }
}
