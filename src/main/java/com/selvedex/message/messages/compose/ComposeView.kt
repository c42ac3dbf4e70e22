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
import androidx.core.view.inputmethod.InputContentInfoCompat

import com.attofficeathand.android.R
import com.selvedex.core.IDraftRecord
import com.selvedex.core.IGiphyData
import com.selvedex.core.IGiphyMobileUrlData
import com.selvedex.core.IPerson
import com.selvedex.ui.debug.DebugAssertions
import com.selvedex.ui.messages.MessageUtils
import com.selvedex.ui.messages.compose.mention.MentionDraftHelper
import com.selvedex.ui.messages.compose.mention.MentionState
import com.selvedex.ui.messages.conversation.atmention.AtMentionModel
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.util.KeyboardUtils
import com.selvedex.widgets.util.AccessibilityUtils
import com.selvedex.widgets.util.DeviceUtils
import com.selvedex.widgets.util.KeyboardHeightStore
import com.selvedex.widgets.image.ItemSelectorActionButton
import com.selvedex.widgets.text.PostEditText

class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), ComposeSurface {

    private var postViewHost: ComposePostViewHost? = null
    private var inputManager: ComposeInputManager? = null
    private var screenOrientation: Int = ORIENTATION_UNDEFINED
    private var composeVisible = true
    private var sendEnabled = true
    private var addEnabled = true
    private var editFocused = false
    private var messageEditHeight = 0

    /**
     * Each lazy lookup runs once, on first access. The cast throws if the id is not found.
     */
    private val messageEdit by lazy { findViewInflating(R.id.messageEdit) as PostEditText }
    private val addBtn by lazy { findViewInflating(R.id.addButton) as ImageButton }
    private val sendBtn by lazy { findViewInflating(R.id.sendButton) as ItemSelectorActionButton }
    private val editContainer: View by lazy { findViewInflating(R.id.editContainer) as View }

    override fun onFinishInflate() {
        super.onFinishInflate()
        screenOrientation = context.resources.configuration.orientation
        addBtn.setImageDrawable(
            IconDrawableFactory.createIconDrawable(
                context,
                R.string.icon_add,
                R.dimen.conversation_bottom_icon_size,
                R.color.colorPaletteOnBgIII200
            )
        )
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
                postViewHost?.onAddClick()
            }
        )
        sendBtn.setActionButtonDrawable(
            IconDrawableFactory.createSelectorIconDrawable(
                context,
                R.string.icon_send,
                R.dimen.conversation_bottom_icon_size,
                R.color.colorPalettePrimary,
                R.color.colorPaletteOnBgIII400
            )
        )
        sendBtn.setOnClickListener(
            View.OnClickListener {
                send()
            }
        )
        AccessibilityUtils.setDelegate(
            sendBtn,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    val number = sendBtn.number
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
        updateState()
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
        messageEdit.setOnCommitContentListener { inputContentInfo, _, _, _ ->
            inputContentInfo?.let { handleContentInserted(it) }
            return@setOnCommitContentListener false
        }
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
                if (text.isEmpty()) {
                    postViewHost?.onTextEmpty()
                } else {
                    postViewHost?.onTextNonEmpty()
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
                    if (isMentionPending()) {
                        inputManager?.findHelper(MentionState::class.java)?.cancelMention()
                        return@setOnKeyListener true
                    }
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
                postViewHost?.onMessageEditHeightChanged()
            }
        }
        return messageEdit
    }

    private val softKeyboardListener = object : KeyboardUtils.SoftKeyboardHeightListener {
        override fun onSoftKeyboardHeightChanged(height: Int) {
            // Heights are stored per orientation, so screenOrientation must be current when the
            // keyboard reports a new height.
            KeyboardHeightStore.getInstance().saveHeight(screenOrientation, height)
        }
    }

    private val keyboardVisibilityListener = object : KeyboardUtils.KeyboardVisibilityListener {
        override fun onKeyboardVisibilityChanged(visible: Boolean) {
            // editFocused tracks whether the keyboard is visible, not view focus. It gates
            // showKeyboard and hideKeyboard.
            editFocused = visible
            postViewHost?.onKeyboardVisibilityChanged(visible)
        }
    }

    fun registerKeyboardListeners() {
        // Listeners are registered only for an Activity context. Unregistering needs no context.
        context.let {
            if (it is Activity) {
                KeyboardUtils.addSoftKeyboardHeightListener(it, softKeyboardListener)
                KeyboardUtils.addKeyboardVisibilityListener(it, keyboardVisibilityListener)
            }
        }
    }

    fun unregisterKeyboardListeners() {
        KeyboardUtils.removeSoftKeyboardHeightListener(softKeyboardListener)
        KeyboardUtils.removeKeyboardVisibilityListener(keyboardVisibilityListener)
    }

    override fun setKeyboardVisible(visible: Boolean) {
        if (visible) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    fun isEditFocused(): Boolean = editFocused

    override fun findViewInflating(id: Int): View? {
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
     * Whether the key event is an Enter press that should send the message.
     */
    private fun isEnterKeyForSend(keyCode: Int, event: KeyEvent?): Boolean {
        // A null event never counts as Enter.
        if (event == null) {
            return false
        }

        // With send-on-Enter, Enter with Shift, Ctrl or Alt never sends. Only ACTION_DOWN counts,
        // so the key-up does not send a second time.
        return if (KeyboardUtils.isSendOnEnter(context)) {
            keyCode == KeyEvent.KEYCODE_ENTER && !event.isShiftPressed && !event.isCtrlPressed &&
                !event.isAltPressed && event.action == KeyEvent.ACTION_DOWN
        } else {
            keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN &&
                !event.isShiftPressed && !KeyboardUtils.hasModifierKey(event)
        }
    }

    private fun isCtrlAltEnter(keyCode: Int, event: KeyEvent?): Boolean {
        return KeyboardUtils.isSendOnEnter(context) &&
            keyCode == KeyEvent.KEYCODE_ENTER &&
            event != null &&
            (event.isCtrlPressed || event.isAltPressed) &&
            event.action == KeyEvent.ACTION_DOWN
    }

    fun bindHost(postViewHost: ComposePostViewHost, inputManager: ComposeInputManager) {
        this.postViewHost = postViewHost
        this.inputManager = inputManager
    }

    fun unbindHost() {
        this.postViewHost = null
        this.inputManager = null
    }

    /**
     * Calling this with no arguments resets all three flags to enabled.
     */
    fun updateState(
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

    private fun send() {
        // A debug command counts as sent: the text is cleared and nothing is submitted. A missing
        // host also counts as sent through the ?: true fallback.
        val canSend = if (DebugAssertions.isDebugCommand(messageEdit.text.toString(), context)) {
            true
        } else {
            postViewHost?.submitPost(
                ComposePostPayload().also {
                    it.setPost(getComposePost())
                    it.setExtra(inputManager?.extra)
                }
            ) ?: true
        }
        if (canSend) {
            val maintainFocus = true
            // Passing true keeps the input active with the keyboard after a successful send.
            dispatchInputActive(maintainFocus)
            clearMessage()
        }
    }

    private fun canSend(): Boolean {
        val hasContent = inputManager?.hasContent ?: false
        val textNonEmpty = getComposeEditText().text.toString().trim().isNotEmpty()
        // Sending needs sendEnabled plus either attached content or non-blank text, so
        // whitespace-only text alone never enables send.
        return sendEnabled && (hasContent || textNonEmpty)
    }

    private fun dispatchInputActive(showKeyboard: Boolean) {
        inputManager?.dispatchInputActive(showKeyboard)
    }

    private fun updateVisibility() {
        if (!composeVisible) {
            setKeyboardVisible(false)
        }
        visibility = if (composeVisible) View.VISIBLE else View.GONE
    }

    fun updateHint() {
        messageEdit.hint = postViewHost?.getHint()
    }

    private fun updateSendButton() {
        sendBtn.isEnabled = canSend()
        sendBtn.visibility = if (isMentionActive()) View.GONE else View.VISIBLE
    }

    private fun updateAddButton() {
        // The add button is also hidden while a mention is active.
        addBtn.visibility = if (addEnabled && !isMentionActive()) View.VISIBLE else View.GONE
    }

    override fun clearMessage() {
        messageEdit.setText("")
    }

    /**
     * With a MentionDraftHelper the post carries its mention entity ids. Without one, the raw text
     * goes with an empty id list.
     */
    override fun getComposePost(): Pair<String, ArrayList<Long>> {
        val mentionComposeHandler = inputManager?.findHelper(MentionDraftHelper::class.java)
        return if (mentionComposeHandler != null) {
            mentionComposeHandler.post
        } else {
            val entityIds = ArrayList<Long>()
            val content = messageEdit.text.toString()
            Pair(content, entityIds)
        }
    }

    fun insertMentions(persons: List<IPerson>, mentionText: String) {
        dispatchInputActive(false)
        setKeyboardVisible(true)
        MentionDraftHelper.applyMentions(messageEdit, persons, mentionText)

        // On tablets the keyboard is shown after 1000 ms instead of requesting focus right away.
        if (DeviceUtils.isTablet(context)) {
            DeviceUtils.showKeyboardDelayed(messageEdit, 1000L)
        } else {
            messageEdit.requestFocus()
        }
        inputManager?.findHelper(MentionState::class.java)?.also { state ->
            state.rawText = mentionText
            // This marks that the mention was just inserted.
            state.pendingAfterInsert = true
        }
        updateAddButton()
        updateSendButton()
    }

    override fun resetCompose() {
        inputManager?.findHelper(MentionState::class.java)?.also { state ->
            state.rawText = ""
            // This marks that the mention was reset, before the text is cleared.
            state.pendingAfterReset = true
        }
        clearMessage()
        updateAddButton()
        updateSendButton()
    }

    override fun isMentionActive(): Boolean = inputManager?.findHelper(MentionState::class.java)?.isActive ?: false

    private fun isMentionPending(): Boolean = inputManager?.findHelper(
        MentionState::class.java
    )?.isPending ?: false

    override fun hideEditContainer() {
        editContainer.visibility = View.GONE
    }

    override fun showEditContainer() {
        editContainer.visibility = View.VISIBLE
    }

    private fun hideKeyboard() {
        // The keyboard is only hidden while it is reported visible.
        if (editFocused) {
            KeyboardUtils.hideKeyboard(context, messageEdit.windowToken)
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

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return inputManager?.onActivityResult(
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

    fun quote(obj: IPerson?, text: String) {
        dispatchInputActive(false)
        setKeyboardVisible(true)

        val persons: MutableList<IPerson> = ArrayList()
        // With no person this is the quote-of-self header, and no one is mentioned.
        var mentionText = context.getString(R.string.quote_message_by_myself)
        obj?.let { person ->
            mentionText = context.getString(R.string.quote_message_by_others, person.displayName)
            persons.add(person)
        }
        MentionDraftHelper.applyMentions(messageEdit, persons, mentionText)
        // The quoted text follows the mention header.
        messageEdit.editableText.append(text)
        messageEdit.requestFocus()
    }

    override fun getComposeEditText(): PostEditText {
        return messageEdit
    }

    override fun setSelectedImageCount(count: Int) {
        sendBtn.setNumberIndicator(count)
        updateSendButton()
    }

    fun mentionPerson(person: IPerson) {
        // A space is added before "@" unless the text is empty or already ends with a space: "hi"
        // becomes "hi @" and "hi " becomes "hi @".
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
        val mentionPersonById = AtMentionModel.fromPerson(person)
        messageEdit.insertMention(mentionPersonById)
        messageEdit.requestFocus()
        messageEdit.setSelection(messageEdit.mentionsText.length)
        setKeyboardVisible(true)
    }

    fun restoreDraft(draft: IDraftRecord?) {
        // A draft offered while the view is hidden is dropped. A null draft leaves the current
        // text unchanged.
        if (visibility != View.VISIBLE) return
        draft?.also {
            MentionDraftHelper.applyDraft(messageEdit, it)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        inputManager?.onSaveInstanceState(outState)
    }

    fun onViewStateRestored(savedInstanceState: Bundle?) {
        // A null bundle restores nothing.
        savedInstanceState?.let {
            inputManager?.onViewStateRestored(it)
        }
    }

    private fun buildGiphyData(info: InputContentInfoCompat): IGiphyData {
        val mobileUrl = info.linkUri.toString()
        val urlData = IGiphyMobileUrlData(mobileUrl, 0, 0)
        return IGiphyData(
            info.description.label.toString(),
            info.linkUri.toString(),
            info.hashCode().toString(),
            0L,
            urlData
        )
    }

    private fun handleContentInserted(info: InputContentInfoCompat) {
        var extension: String? = null
        // A non-empty link Uri takes precedence and is sent as a Gif item even when the view is
        // detached. A content Uri is sent as Files only while attached.
        if (info.linkUri != null && info.linkUri.toString().isNotEmpty()) {
            // A link Uri is sent as a Giphy item
            extension = info.linkUri.toString()
            postViewHost?.submitPost(
                ComposePostPayload().also {
                    it.setPost(getComposePost())
                    it.setItem(
                        ComposePostPayload.PayloadKind.Gif,
                        buildGiphyData(info)
                    )
                }
            )
        } else if (info.contentUri.toString().isNotEmpty()) {
            extension = info.contentUri.toString()
            val composePostPayload = ComposePostPayload().also {
                it.setPost(getComposePost())
                it.setItem(
                    ComposePostPayload.PayloadKind.Files,
                    listOf(info.contentUri)
                )
            }
            if (isAttachedToWindow) {
                postViewHost?.submitPost(composePostPayload)
            }
        }
        extension?.let {
            if (it.isNotEmpty()) {
                val index = it.indexOf('.')
                val end = it.length
                val extensionStr = it.substring(index + 1, end)
                if (extensionStr.isNotEmpty()) {
                    MessageUtils.handleFileExtension(extensionStr)
                }
            }
        }
    }
}
