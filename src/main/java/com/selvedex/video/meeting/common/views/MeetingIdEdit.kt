package com.selvedex.video.meeting.common.views

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.attofficeathand.android.R
import com.selvedex.settings.base.preference.LowerCaseInputFilter
import com.selvedex.widgets.text.RCEditText
import java.util.regex.Pattern

class MeetingIdEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : RCEditText(context, attrs, defStyleAttr) {

    /**
     * acceptedChars is placed inside a regex character class and into DigitsKeyListener, so it
     * must be valid in both. maxLength is the cap for letter-first text, and text that does not
     * start with a letter gets maxLength plus nonLetterExtraLength.
     */
    interface FormatConfig {
        val isSpacingEnabled: Boolean
        val maxLength: Int
        val isLetterFirstAllowed: Boolean
        val acceptedChars: String
    }

    private var inMultiWindowMode: Boolean = false
    private var formatConfig: FormatConfig? = null
    private val initialFormatConfig: FormatConfig = DefaultFormatConfig(context)
    private var formatWatcher: TextWatcher? = null

    init {
        applyFormatConfig()
    }

    /**
     * Creates the default config on first use and caches it in formatConfig.
     */
    private fun getFormatConfig(): FormatConfig =
        formatConfig ?: DefaultFormatConfig(context).also { formatConfig = it }

    private fun setAcceptedChars(inputType: Int) {
        when (inputType) {
            InputType.TYPE_CLASS_NUMBER -> {
                // Only TYPE_CLASS_NUMBER gets this listener, and the appended space lets spaces be
                // typed; other input types keep the listener that the superclass set.
                keyListener = DigitsKeyListener.getInstance("${getFormatConfig().acceptedChars} ")
            }
            else -> Unit
        }
    }

    private fun applyFormatConfig() {
        setAcceptedChars(inputType)

        // Android runs these filters in array order, each receiving the previous one's output.
        // With the default maxLength of 12, the length filter allows 15 characters for text that
        // does not start with a letter and 12 for letter-first text.
        filters = arrayOf(
            AcceptedCharsFilter(
                getFormatConfig().acceptedChars,
                getFormatConfig().isLetterFirstAllowed
            ),
            LengthSwitchFilter(
                getFormatConfig().maxLength + nonLetterExtraLength,
                getFormatConfig().maxLength
            ),
            UrlAwareInputFilter(
                getFormatConfig().isSpacingEnabled
            )
        )
        // The previous watcher is removed first, so repeated setFormatConfig calls do not stack
        // watchers.
        formatWatcher?.apply {
            removeTextChangedListener(this)
        }
        MeetingIdTextWatcher(
            this,
            getFormatConfig().acceptedChars,
            getFormatConfig().maxLength,
            getFormatConfig().isLetterFirstAllowed
        ).also {
            formatWatcher = it
            addTextChangedListener(it)
        }
    }

    val meetingId: String
        get() {
            // Example: "123 456 789" becomes "123456789" and is returned because it is all digits,
            // while "ab 12" fails the digit check and is returned trimmed, with its space kept.
            val meetingIdStr = text.toString().replace(" ", "").trim()
            return meetingIdStr
                .takeIf { TextUtils.isDigitsOnly(it) } ?: text.toString().trim()
        }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        // Every connection handed to the IME is wrapped as a full editor.
        return ComposingInputConnection(connection, true)
    }

    /**
     * setFormatConfig Set the format of editing.
     */
    fun setFormatConfig(formatConfig: FormatConfig) {
        // Replaces the key listener, filters and watcher; text already in the field is not run
        // through the new filters.
        this.formatConfig = formatConfig
        applyFormatConfig()
    }

    fun setInMultiWindowMode(boolean: Boolean) {
        // Focus is cleared only when the mode actually changes.
        if (inMultiWindowMode != boolean) {
            inMultiWindowMode = boolean
            this.clearFocus()
        }
    }

    override fun setInputType(type: Int) {
        super.setInputType(type)
        // super.setInputType installs its own key listener, so the digits listener must be applied
        // afterwards.
        setAcceptedChars(type)
    }

    fun setMeetingId(text: CharSequence) {
        val meetingIdStr = text.toString().replace(" ", "").trim()
        var newText: CharSequence = text
        // Matches any single character that is neither in acceptedChars nor whitespace.
        val pattern = Pattern.compile("[^${getFormatConfig().acceptedChars}\\s]")
        // When letter-first is not allowed, the spaces are stripped and disallowed characters are
        // removed before the result is cut to maxLength. If digits are accepted, "123 456 789
        // 0123" becomes "123456789012" with the default of 12. Otherwise the text is set as given,
        // and setText still applies the filters.
        if (!getFormatConfig().isLetterFirstAllowed) {
            newText = pattern.matcher(meetingIdStr).replaceAll("")
            newText = newText.take(getFormatConfig().maxLength)
        }
        setText(newText)
        // Places the cursor at the end of whatever text survived filtering.
        setSelection(this.text?.length ?: 0)
    }

    /**
     * Tracks three flags from IME calls. In multi-window mode, finishComposingText clears focus
     * unless a batch edit or a pending normal mode is active, while beginBatchEdit and the
     * normal-mode private command request focus.
     */
    private inner class ComposingInputConnection(
        connection: InputConnection?,
        fullEditor: Boolean
    ) :
        InputConnectionWrapper(connection, fullEditor) {

        /**
         * Set by beginBatchEdit and cleared by commitText, endBatchEdit, getTextAfterCursor and
         * reportFullscreenMode.
         */
        private var batchEditing = false
        private var extractedTextRequested = false
        /**
         * Set only when the normal-mode command arrives after getExtractedText was requested, and
         * it suppresses the next focus-out.
         */
        private var normalModePending = false

        private fun updateFocus(shouldFocusOut: Boolean) {
            // All focus changes here are no-ops outside multi-window mode.
            if (!inMultiWindowMode) {
                return
            }
            if (shouldFocusOut) {
                this@MeetingIdEdit.clearFocus()
                // The cursor stays visible even after focus is cleared.
                this@MeetingIdEdit.isCursorVisible = true
            } else {
                this@MeetingIdEdit.requestFocus()
            }
        }

        override fun beginBatchEdit(): Boolean {
            batchEditing = true
            updateFocus(false)
            return super.beginBatchEdit()
        }

        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            if (text != null && text.startsWith(httpsPrefix)) {
                handlePaste()
                return false
            }
            batchEditing = false
            return super.commitText(text, newCursorPosition)
        }

        override fun endBatchEdit(): Boolean {
            batchEditing = false
            return super.endBatchEdit()
        }

        override fun finishComposingText(): Boolean {
            if (!normalModePending && !batchEditing) {
                updateFocus(true)
            }
            extractedTextRequested = false
            return super.finishComposingText()
        }

        override fun getExtractedText(request: ExtractedTextRequest?, flags: Int): ExtractedText? {
            extractedTextRequested = true
            return super.getExtractedText(request, flags)
        }

        override fun getTextAfterCursor(n: Int, flags: Int): CharSequence? {
            batchEditing = false
            return super.getTextAfterCursor(n, flags)
        }

        override fun performPrivateCommand(action: String?, data: Bundle?): Boolean {
            if (action.equals(normalModeCommand)) {
                // Example: getExtractedText followed by the "Normal_Mode" command sets pending to
                // true; the same command without a prior extraction request sets it to false.
                normalModePending = extractedTextRequested
                extractedTextRequested = false
                updateFocus(false)
            } else {
                // Any other private command cancels a pending normal mode.
                normalModePending = false
            }
            return super.performPrivateCommand(action, data)
        }

        override fun reportFullscreenMode(enabled: Boolean): Boolean {
            batchEditing = false
            extractedTextRequested = false
            // A fullscreen mode change resets all three flags.
            normalModePending = false
            return super.reportFullscreenMode(enabled)
        }
    }

    // Drops a single typed character outside the accepted set, unless everything is allowed.
    private class AcceptedCharsFilter(acceptChars: String, private val allowAll: Boolean) : InputFilter {
        /**
         * matches() needs the whole source to be one such character. A single disallowed keystroke
         * is therefore dropped, while a multi-character source such as a paste passes unchanged,
         * even if it contains disallowed characters.
         */
        private val acceptedPattern: Pattern = Pattern.compile("[^$acceptChars\\s]")
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // allowAll comes from isLetterFirstAllowed, so letter-first configs skip this check
            // entirely.
            if (!allowAll && acceptedPattern.matcher(source).matches()) {
                return ""
            }
            return source
        }
    }

    private class UrlAwareInputFilter(private val allowUrlPrefix: Boolean) : LowerCaseInputFilter() {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            spanned: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? =
            when {
                !allowUrlPrefix -> source
                source.startsWith(httpsPrefix) -> source
                else -> super.filter(source, start, end, spanned, dstart, dend)
            }
    }

    private class LengthSwitchFilter(nonLetterLength: Int, letterLength: Int) : InputFilter {

        /**
         * Each LengthFilter is built on first use.
         */
        private val nonLetterLengthFilter = lazy { InputFilter.LengthFilter(nonLetterLength) }
        private val letterLengthFilter = lazy { InputFilter.LengthFilter(letterLength) }

        private fun getNonLetterLengthFilter(): InputFilter.LengthFilter = nonLetterLengthFilter.value
        private fun getLetterLengthFilter(): InputFilter.LengthFilter = letterLengthFilter.value

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            // The choice rests on the first character of the existing text, before the edit.
            // Example with defaults: "abc" continues under the 12 limit and "123" under the 15
            // limit, even when the edit replaces that first character.
            val isLetterFirst = dest.length > 0 && Character.isLetter(dest[0])

            val filter = if (isLetterFirst) {
                getLetterLengthFilter()
            } else {
                getNonLetterLengthFilter()
            }
            return filter.filter(source, start, end, dest, dstart, dend)
        }
    }

    private class DefaultFormatConfig(context: Context) : FormatConfig {
        /**
         * Defaults: 12 characters, no letter-first, spacing disabled, and accepted characters
         * taken from a string resource.
         */
        override val maxLength: Int = 12
        override val isLetterFirstAllowed: Boolean = false
        override val acceptedChars: String =
            context.getString(R.string.accepted_letter_and_number_chars)
        override val isSpacingEnabled: Boolean = false
    }

    companion object {
        /**
         * Compared against the action passed to performPrivateCommand; httpsPrefix is checked by
         * commitText and UrlAwareInputFilter.
         */
        private const val normalModeCommand = "Normal_Mode"
        private const val httpsPrefix = "https://"

        // Extra length allowed when the id does not start with a letter
        private const val nonLetterExtraLength = 3
    }
}
