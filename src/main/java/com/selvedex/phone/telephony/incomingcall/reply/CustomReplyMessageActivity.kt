/*
 * Lets the user type a free-form reply during the countdown and reports the outcome to the calling
 * screen with result code 1001. The edit text takes up to 80 characters, only letters, digits,
 * spaces and the listed punctuation. It is pre-filled from the REPLY_CUSTOM_MESSAGE_SAVED_CONTENT
 * extra and refreshes the options menu on every change, so the send item is enabled only while
 * trimmed text exists. Sending hands the text to the presenter, sets a result marked finished and
 * closes. Back returns the draft with the back flag so it can be restored, while the error and
 * close paths return empty content marked finished and pass the draft to showShadowMask instead.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.attofficeathand.android.R
import com.attofficeathand.android.R.id as ResourceIds
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.uikit.utils.StringFormatUtils
import com.selvedex.widgets.text.CleanableEditText
import com.ixlevan.pal.impl.utils.NetworkUtil
import text.StringUtils
import drawable.DrawableUtils

class CustomReplyMessageActivity : AbstractCallCountdownActivity() {
    override val countdownLayoutRes: Int get() {
        return R.layout.reply_custom_message_view
    }

    override fun getCountdownHint(seconds: Int): CharSequence {
        // A value of 1 or less uses the _odd string and 2 or more the _plural one; for example 1
        // gives _odd and 5 gives _plural.
        return if (seconds <= 1) {
            StringFormatUtils.getFormattedString(this, R.string.reply_with_message_custom_message_hint_odd, seconds)
        } else {
            StringFormatUtils.getFormattedString(this, R.string.reply_with_message_custom_message_hint_plural, seconds)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupMessageEditText() {
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which enables or disables
        // the send item according to hasText.
        findViewById<TextView>(ResourceIds.messageEditText).addAfterTextChangedListener {
            invalidateOptionsMenu()
        }
        // Filters apply in array order, so AllowedCharsFilter strips rejected characters before
        // the 80-character cap counts them.
        findViewById<CleanableEditText>(ResourceIds.messageEditText).filters = arrayOf(AllowedCharsFilter(), InputFilter.LengthFilter(80))
        // Pre-fill the last time edited text
        val savedContent = intent?.getStringExtra("REPLY_CUSTOM_MESSAGE_SAVED_CONTENT")
        if (!TextUtils.isEmpty(savedContent)) {
            findViewById<CleanableEditText>(ResourceIds.messageEditText).setText(savedContent)
            // Puts the cursor at the end of the restored text so typing continues after it.
            findViewById<CleanableEditText>(ResourceIds.messageEditText).setSelection(savedContent?.length ?: 0)
        }

        // Keep the parent from intercepting touches on the edit text
        findViewById<CleanableEditText>(ResourceIds.messageEditText).setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        findViewById<CleanableEditText>(ResourceIds.messageEditText).requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupMessageEditText()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done, menu)

        // set the done button
        val doneMenuItem = menu?.findItem(R.id.menu_done)
        doneMenuItem?.setIcon(DrawableUtils.getIcon(this, R.string.icon_send))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val doneMenuItem = menu?.findItem(R.id.menu_done)
        doneMenuItem?.isEnabled = hasText()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With a network but no text the tap is consumed and nothing is sent. Without a network
        // the dialog is shown and the tap still goes to super.
        return if (item.itemId == R.id.menu_done) {
            if (NetworkUtil.hasNetwork(this)) {
                if (hasText()) {
                    submitMessage()
                }
                true
            } else {
                showNoInternetDialog()
                super.onOptionsItemSelected(item)
            }
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun hasText(): Boolean {
        // Text made only of whitespace counts as empty; for example three spaces give false.
        return !TextUtils.isEmpty(StringUtils.trim(findViewById<CleanableEditText>(ResourceIds.messageEditText).text.toString()).toString())
    }

    private fun submitMessage() {
        callEnded = true

        val content = findViewById<CleanableEditText>(ResourceIds.messageEditText).text.toString()
        // The untrimmed text is sent and returned; trimming only decides whether sending is
        // allowed.
        presenter.sendCustomMessage(content)

        setCustomMessageResult(content, cancelReply = false, hasSubmitted = true)

        finish()
    }

    private inner class AllowedCharsFilter : InputFilter {

        private val allowedPunctuation = ",.!:'?"

        private fun isAllowedChar(char: Char): Boolean {
            return char.isLetterOrDigit() || Character.isSpaceChar(char) || StringUtils.contains(allowedPunctuation, char)
        }

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning null tells the framework to accept source unchanged. A mixed source such
            // as "hi;" returns "hi", and a source with no allowed character, such as ";", returns
            // an empty string so the input is dropped.
            if (source.all { isAllowedChar(it) }) {
                return null
            }

            if (source.any { isAllowedChar(it) }) {
                return with(StringBuilder()) { source.forEach { if (isAllowedChar(it)) append(it) }; this }
            }

            return ""
        }
    }

    /**
     * Returns empty content marked as submitted so the calling screen finishes, while the draft
     * goes to showShadowMask with callEnded false.
     */
    override fun showErrorToast() {
        val savedMessage = findViewById<CleanableEditText>(ResourceIds.messageEditText).text.toString()
        setCustomMessageResult("", cancelReply = false, hasSubmitted = true)
        showShadowMask(false, savedMessage)
    }

    /**
     * Same as showErrorToast, except that true is the first showShadowMask argument.
     */
    override fun closeReplyView() {
        val savedMessage = findViewById<CleanableEditText>(ResourceIds.messageEditText).text.toString()
        setCustomMessageResult("", cancelReply = false, hasSubmitted = true)
        showShadowMask(true, savedMessage)
    }

    /**
     * The calling screen reads code 1001 and these extras in onActivityResult. The flags are only
     * put when true, so an absent flag reads as false there.
     */
    private fun setCustomMessageResult(content: String?, cancelReply: Boolean, hasSubmitted: Boolean) {
        val intent = Intent()
        intent.putExtra("REPLY_MESSAGE_CONTENT", content)
        if (cancelReply) {
            intent.putExtra("REPLY_CUSTOM_MESSAGE_BACK", true)
        }
        if (hasSubmitted) {
            intent.putExtra("REPLY_CUSTOM_MESSAGE_FINISHED", true)
        }
        setResult(1001, intent)
    }

    /**
     * Marks the result as backed out and not submitted, with the current draft as content, so the
     * calling screen keeps the draft for the next launch of this page.
     */
    override fun onBackPressed() {
        val savedMessage = findViewById<CleanableEditText>(ResourceIds.messageEditText).text.toString()
        setCustomMessageResult(savedMessage, true, false)
        finish()
    }
}
