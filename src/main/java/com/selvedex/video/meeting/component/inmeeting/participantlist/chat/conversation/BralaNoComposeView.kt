/*
 * Chat compose bar with an edit field and send button from a view binding. The send button is
 * enabled only while the trimmed text is non-empty. Enter, the IME send action and the button all
 * call sendMessage, which passes text to Host.send unless DebugNavigator takes it as a debug
 * command. The host is also told when the keyboard shows or hides and when the edit field's height
 * changes. beginSending saves and clears the draft and locks input; restoreInput unlocks and can
 * put the draft back. Keyboard listeners are added on attach, only when the context is an
 * Activity, and removed on detach.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.image.ItemSelectorActionButton
import com.selvedex.widgets.text.PostEditText
import com.selvedex.widgets.utils.ItemHeightCalculator
import app.binding.BralaNoComposeBinding
import app.debug.ui.DebugNavigator
import drawable.DrawableUtils

class BralaNoComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    interface Host {
        fun onFocusChanged(hasFocus: Boolean)
        fun onLayoutHeightChanged()
        fun send(textToSend: String)
    }

    private val viewBinding: BralaNoComposeBinding =
        BralaNoComposeBinding.inflate(LayoutInflater.from(context), this, true)

    private var hint: String? = null
    private var host: Host? = null
    /**
     * Last known edit height; the layout listener compares against it so the host hears only real
     * height changes.
     */
    private var editHeight = 0
    private var draftText: String? = null
    /**
     * Follows keyboard visibility, not view focus; hideKeyboardIfFocused depends on it.
     */
    private var inputFocused = false

    private var orientation = 0

    /**
     * Passes the current orientation with each value from the keyboard height listener to
     * ItemHeightCalculator.
     */
    private val keyboardVisibilityListener = KeyboardUtil.HeightListener {
        ItemHeightCalculator.getInstance().onOrientationChanged(orientation, it)
    }

    private val keyboardStateListener = KeyboardUtil.VisibilityListener { show ->
        inputFocused = show
        host?.onFocusChanged(show)
    }

    /**
     * viewBinding is declared above, so it is already inflated here; messageEdit and sendButton
     * are getters and do not depend on declaration order.
     */
    init {
        setupMessageEdit()
        setupSendButton()
    }

    private fun updateSendButtonState() {
        // Whitespace-only text such as "  " trims to empty and keeps the button disabled.
        sendButton.isEnabled = messageEdit.text.toString().trim().isNotEmpty()
    }

    private val messageEdit: PostEditText
        get() = viewBinding.messageEdit

    /**
     * True only for Enter key-down with Ctrl or Alt held on a hardware keyboard.
     */
    private fun isSendShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        return KeyboardUtil.hasHardwareKeyboard(context) &&
            keyCode == KeyEvent.KEYCODE_ENTER &&
            event != null &&
            (event.isCtrlPressed || event.isAltPressed) &&
            event.action == KeyEvent.ACTION_DOWN
    }

    private fun setupMessageEdit(): PostEditText {
        messageEdit.run {
            // Recording the height on focus gives the layout listener a baseline for its
            // comparison.
            onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
                if (view == this@BralaNoComposeView.messageEdit && hasFocus) {
                    editHeight = this@BralaNoComposeView.messageEdit.height
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    updateSendButtonState()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

            setOnKeyListener { _, keyCode, event ->
                when {
                    // Ctrl or Alt plus Enter is consumed here without sending, and is checked
                    // before isSendKey, which would also reject it.
                    isSendShortcut(keyCode, event) -> true
                    isSendKey(keyCode, event) -> {
                        sendMessage();true
                    }
                    else -> false
                }
            }

            // Sends on IME_ACTION_SEND but always returns false, so the action is reported as
            // unhandled.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> sendMessage()
                }
                false
            }

            // Fires on every layout; e.g. a second line of text grows the height from 48 to 96,
            // which updates editHeight and calls onLayoutHeightChanged once.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                with(messageEdit) {
                    if (editHeight != height) {
                        editHeight = height
                        host?.onLayoutHeightChanged()
                    }
                }
            }
        }
        return messageEdit
    }

    private fun setupSendButton(): ItemSelectorActionButton {
        sendButton.run {
            setActionButtonDrawable(
                DrawableUtils.createIconDrawable(
                    context,
                    R.string.icon_send,
                    R.dimen.conversation_bottom_icon_size,
                    R.color.colorInteractiveF01,
                    R.color.colorDisabledF02
                )
            )
            setOnClickListener {
                sendMessage()
            }
            isEnabled = false
        }
        return sendButton
    }

    /**
     * A null event is never a send. With a hardware keyboard only plain Enter key-down counts.
     * Otherwise Enter key-down counts without Shift, unless isVirtualKeyEvent is true for it.
     * Shift plus Enter returns false, so default handling goes on.
     */
    private fun isSendKey(keyCode: Int, event: KeyEvent?): Boolean {
        return if (event != null) {
            if (KeyboardUtil.hasHardwareKeyboard(context)) {
                keyCode == KeyEvent.KEYCODE_ENTER &&
                    !event.isShiftPressed &&
                    !event.isCtrlPressed &&
                    !event.isAltPressed &&
                    event.action == KeyEvent.ACTION_DOWN
            } else {
                keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN && !event.isShiftPressed && !KeyboardUtil.isVirtualKeyEvent(
                    event
                )
            }
        } else {
            false
        }
    }

    private val sendButton: ItemSelectorActionButton
        get() = viewBinding.sendButton

    fun getHint() = hint

    fun getHost() = host

    /**
     * Does nothing when the keyboard listener never reported the keyboard as shown.
     */
    fun hideKeyboardIfFocused() {
        if (inputFocused) {
            KeyboardUtil.hideKeyboardFromWindow(context, messageEdit.windowToken)
        }
    }

    /**
     * The draft is saved before the field is cleared; clearing runs the text watcher, which also
     * leaves the button disabled. The background colour marks the sending state until restoreInput
     * clears it.
     */
    fun beginSending() {
        hideKeyboardIfFocused()
        sendButton.isEnabled = false
        draftText = messageEdit.text.toString()
        messageEdit.setText("")
        messageEdit.isEnabled = false
        sendButton.isEnabled = false
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralB02))
    }

    /**
     * With restoreDraft false the field stays empty but draftText is kept, so a later call with
     * true can still restore it. Setting the text runs the watcher, which re-enables the send
     * button for non-blank drafts.
     */
    fun restoreInput(restoreDraft: Boolean = true) {
        messageEdit.isEnabled = true
        if (restoreDraft && !draftText.isNullOrEmpty()) {
            messageEdit.setText(draftText)
            draftText = null
        }
        background = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerKeyboardListeners()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration stores ORIENTATION_UNDEFINED.
        if (newConfig == null || orientation != newConfig.orientation) {
            this.orientation = newConfig?.orientation ?: Configuration.ORIENTATION_UNDEFINED
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterKeyboardListeners()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Seeds orientation from the current configuration, since onConfigurationChanged only runs
        // on later changes.
        this.orientation = this.context.resources.configuration.orientation
        setupMessageEdit()
    }

    fun setHint(hint: String?) {
        // A null hint is ignored, so the hint cannot be cleared through this method.
        if (hint != null && hint != this.hint) {
            this.hint = hint
            messageEdit.setHint(this.hint)
        }
    }

    fun setHost(host: Host?) {
        this.host = host
    }

    /**
     * For a non-Activity context nothing is registered, so inputFocused stays false and the host
     * gets no focus calls.
     */
    private fun registerKeyboardListeners() {
        (context as? Activity)?.run {
            KeyboardUtil.addHeightListener(this, keyboardVisibilityListener)
            KeyboardUtil.addVisibilityListener(this, keyboardStateListener)
        }
    }

    /**
     * The text is passed untrimmed, and the field is cleared in every case, even when nothing was
     * sent or no host is set.
     */
    private fun sendMessage() {
        messageEdit.text?.toString()?.run {
            if (isNotEmpty()) {
                if (!DebugNavigator.handleDebugCommand(this, context)) {
                    host?.send(this)
                }
            }
        }
        messageEdit.setText("")
    }

    private fun unregisterKeyboardListeners() {
        KeyboardUtil.removeHeightListener(keyboardVisibilityListener)
        KeyboardUtil.removeVisibilityListener(keyboardStateListener)
    }
}
