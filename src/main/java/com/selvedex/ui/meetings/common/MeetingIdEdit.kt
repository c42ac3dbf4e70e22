/*
 * Text field for entering a meeting ID that narrows what can be typed, caps its length and moves
 * focus in response to keyboard events. Assigning formatConfig rebuilds the input filters, key
 * listener and text watcher through configureFormat, which also runs once at construction.
 * Inserted text passes the accepted-character filter first and then the length filter, whose limit
 * depends on whether the text starts with a letter. meetingId and setMeetingId read and write the
 * value without spaces. The inner connection wrapper tracks the keyboard's call sequence in three
 * flags and requests or clears focus only in multi-window mode.
 */
package com.selvedex.ui.meetings.common

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.attofficeathand.android.R
import com.selvedex.widgets.text.RCEditText
import java.util.regex.Matcher
import java.util.regex.Pattern

class MeetingIdEdit @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = android.R.attr.editTextStyle
) : RCEditText(context, attrs, defStyle) {

    /**
     * Supplies the characters placed inside a regex character class and the maximum ID length
     * counted without spaces.
     */
    interface FormatConfig {
        val acceptedChars: String
        val maxLength: Int
    }

    private class DefaultFormatConfig(context: Context) : FormatConfig {
        /**
         * Unformatted limit; the length filter adds 2 to this for the spaced form.
         */
        override val maxLength: Int = 11
        override val acceptedChars: String =  context.getString(R.string.accepted_letter_and_number_chars)
    }

    private class AcceptedCharsFilter(acceptChars: String) : InputFilter {
        private val invalidCharPattern: Pattern = Pattern.compile("[^" + acceptChars + "\\s]")
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            var fixedInput = source
            // The leading-character stripping applies only when the field is empty; text inserted
            // after existing content keeps its leading characters.
            if (dest.isEmpty()) {
                // Skip leading chars that are not letters or digits; empty if there is none
                val index = source.indexOfFirst { Character.isLetterOrDigit(it) }
                fixedInput = if (index >= 0) source.subSequence(index, source.length).toString() else ""
            }

            return if (invalidCharPattern.matcher(fixedInput).matches()) "" else fixedInput
        }
    }

    /**
     * Chooses between two length limits on each edit by looking at the current first character.
     */
    private class LengthLimitFilter(formattedMaxLength: Int, unformattedMaxLength: Int) : InputFilter {
        /**
         * Each LengthFilter is created on first use only.
         */
        private val lengthFormattedFilter by lazy { InputFilter.LengthFilter(formattedMaxLength) }
        private val lengthUnformattedFilter by lazy { InputFilter.LengthFilter(unformattedMaxLength) }

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Empty or digit-first text gets the formatted limit, which leaves room for two
            // spaces: with maxLength 11 that is 13, fitting 4+1+4+1+3. Text starting with a letter
            // is held to 11.
            return if (dest.isEmpty() || !Character.isLetter(dest[0])) {
                // Len format is XXXX XXXX XXX
                lengthFormattedFilter.filter(source, start, end, dest, dstart, dend)
            } else {
                // Len format is XXXXXXXXXXX
                lengthUnformattedFilter.filter(source, start, end, dest, dstart, dend)
            }
        }
    }

    /**
     * Assigning a new config reapplies the key listener, filters and watcher at once.
     */
    var formatConfig: FormatConfig = DefaultFormatConfig(context)
        set(value) {
            field = value
            configureFormat()
        }

    private var textWatcher: TextWatcher? = null

    init {
        configureFormat()
    }

    private fun configureFormat() {
        // Only replaces the key listener when the input type is plain number.
        setAcceptedChars(this.inputType)
        filters = arrayOf(
                AcceptedCharsFilter(formatConfig.acceptedChars),
                LengthLimitFilter(formatConfig.maxLength + 2, formatConfig.maxLength)
        )

        // The previous watcher is removed first so repeated configuration does not stack watchers
        // on the same field.
        textWatcher?.let { removeTextChangedListener(it) }
        FilterLabels(this, formatConfig.acceptedChars).let {
            textWatcher = it
            addTextChangedListener(it)
        }
    }

    private fun setAcceptedChars(inputType: Int) {
        // Exact equality: a number type combined with any variation or flag leaves the key
        // listener unchanged.
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            // Accept only the configured chars and space
            keyListener = DigitsKeyListener.getInstance(formatConfig.acceptedChars + " ")
        }
    }

    override fun setInputType(type: Int) {
        // Reapplying after super keeps the configured digits listener, since setting an input type
        // installs its own key listener.
        super.setInputType(type)
        setAcceptedChars(type)
    }

    /**
     * Also gates updateFocus in the connection wrapper, which changes focus only while this is
     * true; focus is cleared only when the value actually changes.
     */
    var inMultiWindowMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                // Clear focus
                clearFocus()
            }
        }

    /**
     * Spaces are removed, then any remaining outer whitespace is trimmed; for example "1234 5678
     * 901" gives "12345678901".
     */
    val meetingId: String
        get() = text.toString().replace(" ", "").trim()

    fun setMeetingId(meetingId: CharSequence) {
        // Remove all spaces, trim and set meeting id
        val fixedMeetingId = meetingId.toString().replace(" ", "").trim()

        // Remove all invalid chars.
        val pattern = Pattern.compile("[^" + formatConfig.acceptedChars + "\\s]")
        val matcher: Matcher = pattern.matcher(fixedMeetingId)
        // Drops every character that is neither in the accepted set nor whitespace.
        val fixedMeetingId2 = matcher.replaceAll("")

        // Trim to max length
        setText(fixedMeetingId2.take(formatConfig.maxLength))

        // Set caret at the end of the edit text
        setSelection(text?.length ?: 0)
    }

    /**
     * Keeps the single wrapper pointed at the newest connection from super; the value returned is
     * super's connection itself.
     */
    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(editorInfo)
        connection?.let {
            connectionWrapper.setTarget(it)
        }
        return connection
    }

    // Wraps the input connection to move focus on IME events
    private val connectionWrapper = FocusTrackingConnection(null, true)

    /**
     * The three flags record where the keyboard is in its call sequence so that
     * finishComposingText can decide whether to drop focus.
     */
    private inner class FocusTrackingConnection(connection: InputConnection?, mutable: Boolean) : InputConnectionWrapper(connection, mutable) {
        // Set by getExtractedText and consumed by a later Normal_Mode command or by
        // finishComposingText.
        private var extractedTextRequested = false
        // True between beginBatchEdit and the next endBatchEdit, commitText or getTextAfterCursor.
        private var batchEditing = false
        // True only when Normal_Mode arrived after getExtractedText; while set,
        // finishComposingText keeps focus.
        private var normalMode = false

        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            batchEditing = false
            return super.commitText(text, newCursorPosition)
        }

        // Resets all three flags so no state carries across a fullscreen mode change.
        override fun reportFullscreenMode(enabled: Boolean): Boolean {
            batchEditing = false
            extractedTextRequested = false
            normalMode = false
            return super.reportFullscreenMode(enabled)
        }

        override fun getExtractedText(request: ExtractedTextRequest?, flags: Int): ExtractedText? {
            extractedTextRequested = true
            return super.getExtractedText(request, flags)
        }

        override fun getTextAfterCursor(length: Int, flags: Int): CharSequence {
            batchEditing = false
            return super.getTextAfterCursor(length, flags)
        }

        override fun performPrivateCommand(action: String?, data: Bundle?): Boolean {
            // set Normal_Mode flag in case performPrivateCommand is called after getExtractedText().
            if (action.equals("Normal_Mode")) {
                // Example: getExtractedText followed by Normal_Mode sets this true, while
                // Normal_Mode on its own sets it false.
                normalMode = extractedTextRequested
                extractedTextRequested = false
                updateFocus(false)
            } else {
                normalMode = false
            }

            return super.performPrivateCommand(action, data)
        }

        override fun beginBatchEdit(): Boolean {
            batchEditing = true
            // Take focus while batch editing
            updateFocus(false)
            return super.beginBatchEdit()
        }

        override fun endBatchEdit(): Boolean {
            batchEditing = false
            return super.endBatchEdit()
        }

        override fun finishComposingText(): Boolean {
            // Focus is dropped at the end of composing unless in Normal_Mode or in the middle of a
            // batch edit.
            if (!normalMode) {
                // If it's not Normal_Mode, and not batch editing, lose the focus
                if (!batchEditing) {
                    updateFocus(true)
                }
            }

            extractedTextRequested = false
            return super.finishComposingText()
        }

        private fun updateFocus(loseFocus: Boolean) {
            // Outside multi-window mode the wrapper never changes focus.
            if (!inMultiWindowMode) {
                return
            }

            if (loseFocus) {
                clearFocus()
                // Keeps the caret shown after focus is cleared.
                isCursorVisible = true
            } else {
                requestFocus()
            }
        }
    }
}
