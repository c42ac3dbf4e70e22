/*
 * Lets the user type a free-text reply to an incoming call and reports the outcome to the
 * launching activity as result code 1001 with extras. Input is limited to letters, digits, space
 * separators and a few punctuation marks, capped at 80 characters, and the field is prefilled from
 * a saved-content extra. Every text change invalidates the options menu, so the done item stays
 * enabled only while isMessageValid holds. Done sends through the presenter and returns a finished
 * result. Back returns the typed text flagged as back so it can be offered again later.
 */
package com.selvedex.ui.phone.incomingcall.reply

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.attofficeathand.android.R
import com.selvedex.ui.R as UiR
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.utils.StringResourceUtils
import com.selvedex.widgets.text.CleanableEditText
import com.ixlevan.pal.impl.utils.NetworkUtil

/**
 * Activity to display reply action with a custom message.
 */
class CustomReplyMessageActivity : AbstractCallCountdownActivity(), ReplyActionHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEditText()
    }

    /**
     * Returns the typed text with only the back flag, so VoipReplyMessageActivity stores it as
     * customMessage and stays open.
     */
    override fun onBackPressed() {
        val messageEditText = findViewById<CleanableEditText>(UiR.id.messageEditText)
        val message = messageEditText.text.toString()
        sendReply(message, true, false)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        val doneItem = menu?.findItem(R.id.menu_done)
        doneItem?.icon = IconDrawableFactory.getIconDrawable(this, R.string.icon_send)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val doneItem = menu?.findItem(R.id.menu_done)
        // Recomputed on every text change because initEditText invalidates the menu.
        doneItem?.isEnabled = isMessageValid()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_done) {
            return super.onOptionsItemSelected(item)
        }
        // Without network the item goes to the superclass instead of being consumed, and the text
        // stays in the field.
        if (!NetworkUtil.hasNetwork(this)) {
            showNoInternetDialog()
            return super.onOptionsItemSelected(item)
        }
        // Blank text consumes the tap without sending anything.
        if (isMessageValid()) {
            sendCustomMessage()
        }
        return true
    }

    override fun getCountdownMessage(count: Int): CharSequence {
        // A count of 1 or less, including 0, uses the singular string; 2 and above use the plural
        // one.
        return if (count <= 1) {
            StringResourceUtils.getFormattedText(this, R.string.reply_with_message_custom_message_hint_odd, count)
        } else {
            StringResourceUtils.getFormattedText(this, R.string.reply_with_message_custom_message_hint_plural, count)
        }
    }

    override fun onVoicemailSelected() {
        val messageEditText = findViewById<CleanableEditText>(UiR.id.messageEditText)
        val message = messageEditText.text.toString()
        // The result has an empty message but the finished flag, so the list activity closes too
        // when this one returns; the typed text reaches only the dialog.
        sendReply("", false, true)
        showReplyDialog(false, message)
    }

    override fun onSendMessage() {
        val messageEditText = findViewById<CleanableEditText>(UiR.id.messageEditText)
        val message = messageEditText.text.toString()
        sendReply("", false, true)
        showReplyDialog(true, message)
    }

    /**
     * Sends the custom reply message and closes this activity.
     */
    private fun sendCustomMessage() {
        setSending(true)
        val messageEditText = findViewById<CleanableEditText>(UiR.id.messageEditText)
        val message = messageEditText.text.toString()
        // The presenter sends first; the finished result set next is delivered when finish() runs.
        presenter.replyWithCustomMessage(message)
        sendReply(message, false, true)
        finish()
    }

    /**
     * Sets the result with the custom message content for VoipReplyMessageActivity.
     * @param message the custom message content.
     * @param isBack whether the back button was pressed.
     * @param isFinished whether the reply flow is finished.
     */
    private fun sendReply(message: String?, isBack: Boolean, isFinished: Boolean) {
        val intent = Intent()
        intent.putExtra("REPLY_MESSAGE_CONTENT", message)
        if (isBack) {
            intent.putExtra("REPLY_CUSTOM_MESSAGE_BACK", true)
        }
        if (isFinished) {
            intent.putExtra("REPLY_CUSTOM_MESSAGE_FINISHED", true)
        }
        // VoipReplyMessageActivity ignores any other result code. False flags are left out, and
        // the reader treats a missing flag as false.
        setResult(1001, intent)
    }

    /**
     * Initialize the EditText which allows users to update a new message.
     */
    private fun initEditText() {
        val messageEditText = findViewById<CleanableEditText>(UiR.id.messageEditText)
        // Each edit re-runs onPrepareOptionsMenu.
        EditTextUtils.afterTextChanged(messageEditText) { invalidateOptionsMenu() }

        val messageEditTextInput = findViewById<CleanableEditText>(UiR.id.messageEditText)
        // The character filter runs before LengthFilter, so only allowed characters count toward
        // the 80-character cap.
        messageEditTextInput.filters = arrayOf(AllowedCharsFilter(), InputFilter.LengthFilter(80))

        val intent = this.intent
        val message = intent?.getStringExtra("REPLY_CUSTOM_MESSAGE_SAVED_CONTENT")
        if (!TextUtils.isEmpty(message)) {
            val input: CleanableEditText = findViewById(UiR.id.messageEditText)
            input.setText(message)
            val messageEditTextCursor = findViewById<CleanableEditText>(UiR.id.messageEditText)
            // Moves the cursor to the end of the restored text. The non-null assertion holds
            // because isEmpty was false.
            messageEditTextCursor.setSelection(message!!.length)
        }

        // Keeps parents from taking over touches so the field can scroll its own text.
        messageEditText.setOnTouchListener(DisallowInterceptTouchListener)
        messageEditText.requestFocus()
    }

    /**
     * Check if the message content is valid.
     */
    private fun isMessageValid(): Boolean {
        val messageEditText = findViewById<CleanableEditText>(UiR.id.messageEditText)
        val message = messageEditText.text.toString()
        // Trimming makes whitespace-only text such as "   " invalid.
        return !TextUtils.isEmpty(message.trim())
    }

    override fun getContentLayoutId(): Int {
        return R.layout.reply_custom_message_view
    }

    /**
     * Strips disallowed characters from each inserted chunk. It checks the whole source and
     * ignores start and end.
     */
    private class AllowedCharsFilter : InputFilter {
        private val allowedPunctuation = ",.!:'?"

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning null keeps the source unchanged. Mixed input keeps only allowed
            // characters, so pasting "hi@you!" gives "hiyou!". Input with no allowed characters
            // becomes "", which rejects the insertion.
            return if (source.all { isAllowedChar(it) }) {
                null
            } else if (source.any { isAllowedChar(it) }) {
                val result = StringBuilder()
                source.forEach {
                    if (isAllowedChar(it)) {
                        result.append(it)
                    }
                }
                return result
            } else {
                ""
            }
        }

        private fun isAllowedChar(char: Char): Boolean {
            // isSpaceChar accepts Unicode space, line and paragraph separators, but not control
            // characters such as a newline or tab.
            return char.isLetterOrDigit() || Character.isSpaceChar(char) || allowedPunctuation.contains(char)
        }
    }
}
