/*
 * Formats a meeting-id text field while the user types, and keeps the cursor where the user
 * expects it. beforeTextChanged records whether the edit is a deletion or a mid-text insertion and
 * where it started. afterTextChanged then rewrites the field: text that starts with a letter only
 * loses disallowed characters, and any other text is also trimmed to maxLength and regrouped by
 * AvUtils.formatMeetingId. Finally the cursor is moved back past a separator space that the
 * reformatting placed just before it. The updating flag stops the watcher from reacting to its own
 * edits.
 */
package com.selvedex.video.meeting.common.views;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.selvedex.core.rcv.AvUtils;
import com.selvedex.widgets.text.RCEditText;

public class MeetingIdTextWatcher implements TextWatcher {
    private final RCEditText editText;
    private final String allowedChars;
    private final int maxLength;

    /**
     * deleting, inserting and previousCursor are set in beforeTextChanged and read only in the
     * afterTextChanged call that follows, so they describe the latest user edit.
     */
    private boolean deleting = false;
    private boolean inserting = false;
    private int previousCursor = 0;
    /**
     * Edits made inside afterTextChanged fire the watcher callbacks again; while this is true
     * those nested calls return at once, so the formatting does not run again on its own output.
     */
    private boolean updating = false;

    // Whether all chars are allowed
    private boolean allowAllChars = false;

    public MeetingIdTextWatcher(RCEditText editText, String allowedChars, int maxLength) {
        this.editText = editText;
        this.allowedChars = allowedChars;
        this.maxLength = maxLength;
    }

    public MeetingIdTextWatcher(
        RCEditText editText,
        String allowedChars,
        int maxLength,
        boolean allowAllChars
    ) {
        this.editText = editText;
        this.allowedChars = allowedChars;
        this.maxLength = maxLength;
        this.allowAllChars = allowAllChars;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (updating) {
            return;
        }
        // Backspace over one character gives count 1 and after 0, so deleting is true. Typing into
        // "123 456" at start 2 gives count 0 and length 7 > 2, so inserting is true. Appending at
        // start 7 is not counted as an insertion.
        deleting = count > 0 && after == 0;
        inserting = s.length() > start && count == 0;
        previousCursor = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        updating = true;

        // The cursor position is read before the text is rewritten, so the character the user was
        // next to can be checked afterwards.
        int selectionEnd = Selection.getSelectionEnd(s);
        Editable mutable = editText.getEditableText();
        if (mutable.length() > 0 && Character.isLetter(mutable.charAt(0))) {
            // Text starting with a letter is not formatted as a meeting id, only disallowed chars are removed.
            removeDisallowedChars(mutable);
        } else {
            formatText(mutable);
        }

        int newSelectionEnd = Selection.getSelectionEnd(mutable);
        // Deleting next to a space that formatting added moves the cursor one step left. A
        // mid-text insertion that leaves the cursor right after a space, past its old position,
        // also steps back one, so the cursor sits before the separator.
        if (newSelectionEnd > 0 && newSelectionEnd <= mutable.length()) {
            if (deleting
                && mutable.charAt(newSelectionEnd - 1) == ' '
                && s.charAt(selectionEnd - 1) != ' ') {
                --newSelectionEnd;
            }
            if (inserting
                && previousCursor < newSelectionEnd
                && mutable.charAt(newSelectionEnd - 1) == ' ') {
                --newSelectionEnd;
            }
        }
        Selection.setSelection(mutable, newSelectionEnd);

        updating = false;
    }

    private void removeDisallowedChars(Editable mutable) {
        // After a delete, i is decremented so that the character shifted into position i is
        // checked on the next pass.
        for (int i = 0; i < mutable.length(); i++) {
            char ch = mutable.charAt(i);
            if (isDisallowedChar(ch)) {
                mutable.delete(i, i + 1);
                i--;
            }
        }
    }

    private boolean isDisallowedChar(char ch) {
        // All chars are allowed, no disallowed char, return false
        if (allowAllChars) return false;
        // Membership is tested per character, so allowedChars is a set of single characters, not a
        // pattern.
        return !allowedChars.contains(String.valueOf(ch));
    }

    private void formatText(Editable mutable) {
        if (mutable == null) {
            return;
        }
        for (int i = 0; i < mutable.length(); i++) {
            char ch = mutable.charAt(i);
            if (isDisallowedChar(ch)) {
                mutable.delete(i, i + 1);
                i--;
            }
        }
        // With a plain cursor, start equals end and each pass deletes the one character before it.
        // For example, maxLength 11, length 12 and cursor 12 remove index 11 and stop. The loop
        // also ends when the cursor reaches 0 or there is no selection (-1), even if the text is
        // still too long.
        int selectionStart = Selection.getSelectionStart(mutable);
        int selectionEnd = Selection.getSelectionEnd(mutable);
        // Drop chars before the cursor until the text fits the max length
        while (mutable.length() > maxLength
            && isValidRange(mutable.length(), selectionStart - 1, selectionEnd)) {
            mutable.delete(--selectionStart, selectionEnd);
            selectionEnd--;
        }

        // Existing spaces are stripped first, so grouping always starts again from bare
        // characters, and the whole field is replaced by the formatted result.
        final String raw = mutable.toString();
        final String formatted = AvUtils.formatMeetingId(raw.replace(" ", ""));
        mutable.replace(0, raw.length(), formatted);
    }

    /**
     * Both bounds must lie within 0..length and start must not exceed end. Otherwise
     * Editable.delete would throw.
     */
    private boolean isValidRange(int length, int start, int end) {
        return start >= 0 && end >= 0 && end >= start && start <= length && end <= length;
    }
}
