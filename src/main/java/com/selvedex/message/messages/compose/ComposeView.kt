package com.selvedex.message.messages.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_UNDEFINED
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.attofficeathand.android.R
import com.selvedex.core.IDraftRecord
import com.selvedex.core.IPerson
import com.selvedex.core.ESendStatus
import com.selvedex.message.messages.compose.attachment.AttachmentManager
import com.selvedex.message.messages.compose.attachment.AttachmentStashPresenter
import com.selvedex.message.messages.compose.input.AtMentionInputHandler
import com.selvedex.message.messages.conversation.atmention.AtMentionModel
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.image.ItemSelectorActionButton
import com.selvedex.widgets.text.PostEditText

open class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), ComposeHost {

    private var actions: ComposeActions? = null
    protected var composeInputManager: ComposePluginManager? = null
    override lateinit var attachmentStash: AttachmentManager
    private var screenOrientation: Int = ORIENTATION_UNDEFINED
    private var composeVisible = true
    private var sendEnabled = true
    private var hasContent = true
    private var addEnabled = true
    private var editFocused = false
    private var messageEditHeight = 0

    /**
     * Each lazy lookup runs once, on first access. The cast throws if the id is not found.
     */
    protected val messageEdit by lazy { findViewInflating(R.id.messageEdit) as PostEditText }
    private val addBtn by lazy { findViewInflating(R.id.addButton) as ImageButton }
    private val sendBtn by lazy { findViewInflating(R.id.sendButton) as ItemSelectorActionButton }
    private val editContainer: View by lazy { findViewInflating(R.id.editContainer) as View }

    override fun onFinishInflate() {
        super.onFinishInflate()
        screenOrientation = context.resources.configuration.orientation
        addBtn.setImageResource(android.R.drawable.ic_input_add)
        addBtn.setOnClickListener(
            View.OnClickListener {
                // Whichever view holds focus in the activity loses it; with none, the message
                // field is cleared of focus.
                val activity = context as? Activity
                val focusView = activity?.currentFocus
                if (focusView != null) {
                    focusView.clearFocus()
                } else {
                    messageEdit.clearFocus()
                }
                // The keyboard is hidden and the input panel closed before the host handles the
                // add click.
                setKeyboardVisible(false)
                dispatchInputActive(false)
                actions?.onSendAction()
            }
        )
        sendBtn.setActionButtonDrawable(context.getDrawable(android.R.drawable.ic_menu_send))
        sendBtn.setOnClickListener(
            View.OnClickListener {
                send()
            }
        )
        androidx.core.view.ViewCompat.setAccessibilityDelegate(
            sendBtn,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    val number = if (::attachmentStash.isInitialized) attachmentStash.getAttachments().size else 0
                    // A badge count of 0 keeps the default description.
                    if (number > 0) {
                        val description = String.format(
                            resources.getQuantityString(R.plurals.accessibility_send_photo, number),
                            number
                        )
                        info.contentDescription = description
                    }
                }
            }
        )
        setupMessageEdit()
        AttachmentStashPresenter(this)
        // Send follows the stash: an attachment counts once its copy has finished.
        attachmentStash.setPreviewConfig(object : com.selvedex.message.messages.compose.attachment.AttachmentChangeListener {
            override fun onItemChanged(position: Int) = updateSendButton()
            override fun onDataSetChanged(changeUris: List<android.net.Uri>) = updateSendButton()
            override fun onItemRemoved(changeUri: android.net.Uri, position: Int) = updateSendButton()
            override fun onItemsInserted(changeUris: List<android.net.Uri>) = updateSendButton()
        })
        updateComposeView()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val oldOri = screenOrientation
        // A null config resets the orientation to undefined. An unchanged orientation keeps the
        // stored value.
        if (newConfig == null || oldOri != newConfig.orientation) {
            screenOrientation = newConfig?.orientation ?: ORIENTATION_UNDEFINED
        }
    }

    private fun setupMessageEdit(): PostEditText {
        messageEdit.setOnFocusChangeListener { view, hasFocus ->
            if (view == messageEdit) {
                if (hasFocus) {
                    // Recording the height on focus means the layout listener only reports changes
                    // after this point.
                    messageEditHeight = messageEdit.height
                    if (!isMentionActive()) {
                        // Focus closes the input panel unless a mention is in progress.
                        dispatchInputActive(false)
                    }
                } else {
                    // Losing focus hides the keyboard.
                    setKeyboardVisible(false)
                }
            }
        }
        messageEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Here only characters at or below the space code are trimmed.
                val text = s.toString().trim { it <= ' ' }
                // While a mention is active the send button stays hidden, so it is not refreshed
                // here.
                if (!isMentionActive()) {
                    updateSendButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        messageEdit.setOnKeyListener { v, keyCode, event ->
            // Ctrl/Alt + Enter is consumed without sending when Enter sends
            if (isCtrlAltEnter(keyCode, event)) {
                return@setOnKeyListener true
            }
            // With a mention active, Enter cancels a pending mention; otherwise it is left to the
            // edit text. When nothing can be sent, Enter also falls through to default handling.
            if (isEnterKeyForSend(keyCode, event)) {
                if (isMentionActive()) {
                    composeInputManager?.getPlugin(AtMentionInputHandler::class.java)?.setActive(false)
                    return@setOnKeyListener true
                } else {
                    if (canSend()) {
                        send()
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }
        messageEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (canSend()) {
                    send()
                }
            }
            // Always returns false, so the editor's default action handling still runs after a
            // send.
            return@setOnEditorActionListener false
        }
        messageEdit.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (messageEditHeight != messageEdit.height) {
                messageEditHeight = messageEdit.height
            }
        }
        return messageEdit
    }

    private val keyboardVisibilityListener = KeyboardUtil.VisibilityListener { visible ->
        // editFocused tracks whether the keyboard is visible, not view focus. It gates
        // showKeyboard and hideKeyboard.
        editFocused = visible
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are registered only for an Activity context.
        (context as? Activity)?.let { KeyboardUtil.addVisibilityListener(it, keyboardVisibilityListener) }
    }

    override fun onDetachedFromWindow() {
        KeyboardUtil.removeVisibilityListener(keyboardVisibilityListener)
        super.onDetachedFromWindow()
    }

    fun setKeyboardVisible(visible: Boolean) {
        if (visible) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    override val isEditorFocused: Boolean
        get() = editFocused

    override fun findViewById2(id: Int): View? = findViewInflating(id)

    fun findViewInflating(id: Int): View? {
        val view = findViewById<View>(id)
        // A stub with a parent has not been inflated yet and is replaced by its layout here. Any
        // other view, including a detached stub, is returned as is.
        return if (view is ViewStub && view.parent != null) {
            val inflatedView = view.inflate()
            inflatedView
        } else {
            view
        }
    }

    /**
     * Inflates [layoutId] once into the top or bottom extension container and returns it.
     */
    private val dockViews = HashMap<Int, View>()

    override fun findViewAtPosition(position: Int, dockPosition: ComposeDockPosition): View? {
        val container = findViewById<android.view.ViewGroup>(
            if (dockPosition == ComposeDockPosition.TOP) R.id.topExtensionViewContainer else R.id.bottomExtensionViewContainer
        ) ?: return null
        return dockViews.getOrPut(position) {
            android.view.LayoutInflater.from(context).inflate(position, container, false).also { container.addView(it) }
        }
    }

    /**
     * Whether the key event is an Enter press that should send the message: Enter alone,
     * on key down, so the key-up does not send a second time.
     */
    private fun isEnterKeyForSend(keyCode: Int, event: KeyEvent?): Boolean {
        // A null event never counts as Enter.
        if (event == null) {
            return false
        }
        return keyCode == KeyEvent.KEYCODE_ENTER && !event.isShiftPressed && !event.isCtrlPressed &&
            !event.isAltPressed && event.action == KeyEvent.ACTION_DOWN
    }

    private fun isCtrlAltEnter(keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_ENTER &&
            event != null &&
            (event.isCtrlPressed || event.isAltPressed) &&
            event.action == KeyEvent.ACTION_DOWN
    }

    fun setComposeCallbacks(actions: ComposeActions, inputManager: ComposePluginManager) {
        this.actions = actions
        this.composeInputManager = inputManager
        updateHint()
    }

    /**
     * Calling this with no arguments resets all three flags to enabled.
     */
    fun updateComposeView(
        composeVisible: Boolean = true,
        sendEnabled: Boolean = true,
        addEnabled: Boolean = true
    ) {
        this.composeVisible = composeVisible
        this.sendEnabled = sendEnabled
        this.addEnabled = addEnabled
        // When hiding, updateVisibility closes the keyboard before the view becomes GONE.
        updateVisibility()
        updateHint()
        updateSendButton()
        updateAddButton()
    }

    /**
     * [sendEnabled] is what [isSending] reads back; [hasContent] lets an empty text send.
     */
    fun updateSendState(sendEnabled: Boolean, hasContent: Boolean = this.hasContent) {
        this.sendEnabled = sendEnabled
        this.hasContent = hasContent
        updateSendButton()
    }

    override val isSending: Boolean
        get() = sendEnabled

    var isComposeVisible: Boolean
        get() = composeVisible
        @JvmName("changeComposeVisible") set(value) = setComposeVisible(value)

    override fun setComposeVisible(visible: Boolean) {
        composeVisible = visible
        updateVisibility()
    }

    override fun isComposeEnabled(): Boolean = composeVisible && sendEnabled

    var isManagerFocusable: Boolean = true
        set(value) {
            field = value
            messageEdit.isFocusable = value
            messageEdit.isFocusableInTouchMode = value
        }

    private fun send() {
        // A missing host counts as sent through the ?: true fallback.
        val canSend = actions?.applyDraft(
            ComposeAttachmentState().also {
                it.post = composePost
                it.attachments = attachmentStash.getAttachments()
            }
        ) ?: true
        if (canSend) {
            // Passing true keeps the input active with the keyboard after a successful send.
            dispatchInputActive(true)
            clearComposer()
            actions?.onPostSent()
        }
    }

    private fun canSend(): Boolean {
        val hasAttachments = ::attachmentStash.isInitialized && attachmentStash.hasAttachments()
        val textNonEmpty = messageEdit.text.toString().trim().isNotEmpty()
        // Sending needs sendEnabled plus either attached content or non-blank text, so
        // whitespace-only text alone never enables send.
        return sendEnabled && (hasAttachments || textNonEmpty)
    }

    private fun dispatchInputActive(showKeyboard: Boolean) {
        composeInputManager?.setAllActive(false)
        setKeyboardVisible(showKeyboard)
    }

    private fun updateVisibility() {
        if (!composeVisible) {
            setKeyboardVisible(false)
        }
        visibility = if (composeVisible) View.VISIBLE else View.GONE
    }

    fun updateHint() {
        actions?.getDraftText()?.let { messageEdit.hint = it }
    }

    private fun updateSendButton() {
        sendBtn.isEnabled = canSend()
        sendBtn.visibility = if (isMentionActive()) View.GONE else View.VISIBLE
    }

    private fun updateAddButton() {
        // The add button is also hidden while a mention is active.
        addBtn.visibility = if (addEnabled && !isMentionActive()) View.VISIBLE else View.GONE
    }

    override fun clearComposer() {
        messageEdit.setText("")
        if (::attachmentStash.isInitialized) attachmentStash.clearAttachments()
    }

    override fun resetEditor() {
        clearComposer()
        updateAddButton()
        updateSendButton()
    }

    /**
     * The post carries the ids of the people mentioned in the text.
     */
    override val composePost: Pair<String, ArrayList<Long>>
        get() {
            val entityIds = ArrayList<Long>()
            messageEdit.mentionsText.mentionSpans.forEach { span ->
                (span.mention as? AtMentionModel)?.let { entityIds.add(it.personId) }
            }
            return Pair(messageEdit.text.toString(), entityIds)
        }

    override fun insertMention(person: IPerson, name: String) {
        dispatchInputActive(false)
        setKeyboardVisible(true)
        AtMentionInputHandler.applyMentionsToText(messageEdit, listOf(person), name)
        messageEdit.requestFocus()
        updateAddButton()
        updateSendButton()
    }

    override fun addPosts(posts: List<IPerson>, status: ESendStatus, name: String) {
        AtMentionInputHandler.applyMentionsToText(messageEdit, posts, name)
        messageEdit.setSelection(messageEdit.text.length)
    }

    override fun addRecipient(person: IPerson) {
        // A space is added before "@" unless the text is empty or already ends with a space.
        val prefix = if (messageEdit.text.toString().isNotEmpty() &&
            !messageEdit.text.toString().endsWith(" ")
        ) {
            " @"
        } else {
            "@"
        }
        messageEdit.mentionsText.append(prefix)
        // The cursor is moved to the end so the mention is inserted after the prefix.
        messageEdit.setSelection(messageEdit.text.length)
        messageEdit.insertMention(AtMentionModel.fromPerson(person))
        messageEdit.requestFocus()
        messageEdit.setSelection(messageEdit.mentionsText.length)
        setKeyboardVisible(true)
    }

    private fun isMentionActive(): Boolean =
        composeInputManager?.getPlugin(AtMentionInputHandler::class.java)?.isShown ?: false

    override fun hideAttachments() {
        findViewById<View>(R.id.topExtensionViewContainer)?.visibility = View.GONE
    }

    override fun showAttachments() {
        findViewById<View>(R.id.topExtensionViewContainer)?.visibility = View.VISIBLE
    }

    private fun hideKeyboard() {
        // The keyboard is only hidden while it is reported visible.
        if (editFocused) {
            KeyboardUtil.hideKeyboardFromWindow(context, messageEdit.windowToken)
        }
    }

    private fun showKeyboard() {
        if (!editFocused) {
            messageEdit.requestFocus()
            // toggleSoftInput flips the keyboard's state, so it is only reached while no keyboard
            // is reported. Calling it with the keyboard showing would hide it instead.
            toggleSoftInput2()
        }
    }

    private fun toggleSoftInput2() {
        val imm =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun onActivityResultHandled(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return composeInputManager?.onActivityResult(
            requestCode,
            resultCode,
            data
        ) ?: false
    }

    fun setText(text: String) {
        messageEdit.setText(text)
        // This puts the cursor after the new text.
        messageEdit.setSelection(text.length)
    }

    override val composeEditText: PostEditText
        get() = messageEdit

    override fun setDraft(draft: IDraftRecord) {
        // A draft offered while the view is hidden is dropped.
        if (visibility != View.VISIBLE) return
        AtMentionInputHandler.restoreDraft(messageEdit, draft)
    }

    fun saveState(outState: Bundle) {
        composeInputManager?.saveState(outState)
        if (::attachmentStash.isInitialized) attachmentStash.onSaveInstanceState(outState)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle restores nothing.
        savedInstanceState?.let {
            composeInputManager?.restoreState(it)
            if (::attachmentStash.isInitialized) attachmentStash.restoreState(it)
        }
    }
}
