package com.selvedex.message.messages.conversation.atmention;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

/**
 *  This tokenizer can find the possible start and end characters for an @mention
 */
public class AtMentionTokenizer implements Tokenizer {

    // a token start character directly preceded by one of these characters is not treated as a token start
    private static final String ALPHANUMERIC =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    // handling @char tokens
    private final WordTokenizerConfig mConfig;

    public AtMentionTokenizer() {
        WordTokenizerConfig.Builder builder = new WordTokenizerConfig.Builder();
        builder.setThreshold(3);
        builder.setMaxNumKeywords(1);
        builder.setWordBreakChars(' ' + System.getProperty("line.separator"));

        mConfig = builder.build();
    }

    /**
     * Only ASCII letters and digits count; accented letters do not.
     */
    public static boolean isAlphanumeric(char s) {
        for (int i = 0; i < ALPHANUMERIC.length(); i++) {
            if (ALPHANUMERIC.charAt(i) == s) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if the text between start and end begins with a token start character.
     *
     * @param textStr The current text under consideration
     * @param start   The start of the text segment.
     * @param end     The end of the text segment.
     * @return `true` if the segment begins with a token start character, else `false`.
     */
    @Override
    public boolean isValidMention(@NonNull Spanned textStr, int start, int end) {
        // An invalid range returns false instead of throwing in subSequence.
        if (start < 0 || end < start) {
            return false;
        }
        CharSequence text = textStr.subSequence(start, end);

        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char startStr = text.charAt(0);
        return this.isExplicitChar(startStr);
    }

    @Override
    public int findTokenStart(@NonNull Spanned textStr, int end) {
        // An out-of-range end returns -1 instead of throwing in charAt.
        if (end < 0 || end > textStr.length()) {
            return -1;
        }

        // Walks back from end - 1, stopping at the token start, to find a start character.
        int start = findSegmentStart(new SpannableStringBuilder(textStr), end);
        int i = end - 1;
        int tokenLength = 0;
        while (i >= start) {
            char s = textStr.charAt(i);
            if (isExplicitChar(s)) {
                // A start character counts only at the beginning of text, after an end character,
                // or after a non-alphanumeric. Right after a letter or digit it gives -1.
                if (i == 0 || isWordBreakingChar(textStr.charAt(i - 1)) || !isAlphanumeric(textStr.charAt(i - 1))) {
                    return i;
                }
                return -1;
            } else if (this.isWordBreakingChar(s)) {
                tokenLength++;
                // Reaching MAX_NUM_KEYWORDS end characters before any start character ends the search
                // with -1.
                if (tokenLength == mConfig.MAX_NUM_KEYWORDS) {
                    return -1;
                }
            }
            i--;
        }
        return -1;
    }

    /**
     * @return if this character is a valid token start character
     */
    @Override
    public boolean isExplicitChar(char c) {
        // Any character of EXPLICIT_CHARS is a start character.
        for (int i = 0; i < mConfig.EXPLICIT_CHARS.length(); i++) {
            if (c == mConfig.EXPLICIT_CHARS.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Given the provided text and where to start looking for end of tokenization from, return the
     * close out index. This could be the next word break character, next line, next mention, or end of document
     *
     * @param text  the text where we are tokenizing text from
     * @param start previous index that we now want to find the end tokenization for
     * @return the end of where this token ends.
     */
    @Override
    public int findTokenEnd(@NonNull Spanned text, int start) {
        // The scan is bounded by findSegmentEnd. It returns the first end character before that
        // bound, or the bound itself.
        int end = findSegmentEnd(text, start);
        // increment i up to the token's end
        int i = start;
        // A negative start skips the loop and is returned unchanged.
        for (; i >= 0 && i < end; i++) {
            char c = text.charAt(i);
            if (isWordBreakingChar(c)) {
                return i;
            }
        }
        return i;
    }

    /**
     * Return true if the character is a valid token ending character.
     *
     * @param c the character to check.
     * @return `true` is this is a valid end character, else `false`.
     */
    @Override
    public boolean isWordBreakingChar(char c) {
        // Any character of WORD_BREAK_CHARS is an end character.
        for (int i = 0; i < mConfig.WORD_BREAK_CHARS.length(); i++) {
            if (c == mConfig.WORD_BREAK_CHARS.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    protected int findSegmentEnd(@NonNull Spanned spanned, int start) {
        int tokenEnd;
        // An out-of-range start falls back to 0.
        if (start < 0 || start > spanned.length()) {
            start = 0;
        }
        MentionSpan[] spans = spanned.getSpans(0, spanned.length(), MentionSpan.class);
        int maxEnd = spanned.length();
        // The nearest mention span starting at or after start caps the token.
        for (MentionSpan span : spans) {
            int segmentStart = spanned.getSpanStart(span);
            if (segmentStart < maxEnd && segmentStart >= start) {
                maxEnd = segmentStart;
            }
        }
        String textSegment = spanned.toString().substring(start, spanned.length());
        // The token ends at the first LINE_SEPARATOR at or after start, else at the end of text.
        if (textSegment.contains(mConfig.LINE_SEPARATOR)) {
            tokenEnd = start + textSegment.indexOf(mConfig.LINE_SEPARATOR);
        } else {
            tokenEnd = spanned.length();
        }
        return Math.min(maxEnd, tokenEnd);
    }

    protected int findSegmentStart(@NonNull Spanned spanned, int start) {
        int tokenStart;
        if (start < 0 || start > spanned.length()) {
            start = 0;
        }
        // Start token either starts after the last span, after the last line separator or at the beginning of the text
        MentionSpan[] spans = spanned.getSpans(0, spanned.length(), MentionSpan.class);
        // Mentions ending at or before start push the token start forward.
        int minStart = 0;
        for (MentionSpan span : spans) {
            int segmentEnd = spanned.getSpanEnd(span);
            if (segmentEnd > minStart && segmentEnd <= start) {
                minStart = segmentEnd;
            }
        }
        String textSegment = spanned.toString().substring(0, start);
        if (textSegment.contains(mConfig.LINE_SEPARATOR)) {
            // +1 steps past the separator itself.
            tokenStart = textSegment.lastIndexOf(mConfig.LINE_SEPARATOR) + 1;
        } else {
            tokenStart = 0;
        }
        return Math.max(minStart, tokenStart);
    }

    @NonNull
    @Override
    public Spanned terminateToken(@NonNull Spanned text) {
        return text;
    }
}
