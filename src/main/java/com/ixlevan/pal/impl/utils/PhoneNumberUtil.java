/*
 * Finds phone-number-like runs in free text and wraps each one in an HTML tel: link.
 * findNumbersInString scans the text once, left to right, and grows one candidate run at a time in
 * a shared StringBuffer. A run opens on a digit, '+' or '(' and continues through digits and
 * single separators. When a run ends, convertPhoneData checks its length and digit count, trims
 * separators at its edges, and returns start and end offsets or null. formatPhone then copies the
 * text between these ascending, non-overlapping ranges and replaces each range with a formatted
 * link.
 */
package com.ixlevan.pal.impl.utils;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberUtil {

    /**
     * Minimum run length and digit count for a run that starts with '+'. Runs without '+' use
     * GENERAL_NUMBERS_LENGTH (7) instead, and NUMBER_MAX (15) caps the digit count in both cases.
     */
    private static final int NUMBERS_WITH_PLUS_LENGTH = 10;
    private static final int GENERAL_NUMBERS_LENGTH = 7;
    private static final int NUMBER_MAX = 15;
    /**
     * formatPhone returns inputs shorter than this without scanning them.
     */
    private static final int MIN_PHONE_NUMBER_LEBGTH = 7;

    /**
     * The matched text fills both %s slots, once as the link target and once as the visible text,
     * without any change.
     */
    private static final String PHONE_NUMBER_FORMAT = "<a href=\"tel:%s\">%s</a>";

    /**
     * Offsets into the scanned string, with startIndex inclusive and endIndex exclusive, as
     * formatPhone passes them to subSequence.
     */
    public static class PhoneData {
        public int startIndex;
        public int endIndex;

        PhoneData(int startIndex, int endIndex) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }
    }

    /**
     * Returns null when the run is too short or has too few or too many digits. Otherwise it
     * returns the offsets, moved inward by two at either edge when the separator checks below
     * match. The buffer holds exactly the characters from startIndex up to endIndex, so its length
     * equals endIndex - startIndex.
     */
    private static PhoneData convertPhoneData(StringBuffer stringBuffer, boolean hasPlus, int startIndex, int endIndex) {
        int bufferLength = stringBuffer.length();
        // A quick length check before counting digits. The digit count can't exceed the length, so
        // a shorter buffer could never pass the digit rule.
        if (bufferLength < (hasPlus ? NUMBERS_WITH_PLUS_LENGTH : GENERAL_NUMBERS_LENGTH)) {
            return null;
        }
        int digitCount = 0;
        for (int i = 0; i < bufferLength ; i++) {
            if (Character.isDigit(stringBuffer.charAt(i))) {
                digitCount++;
            }
        }
        // Example: "555-1234" has 7 digits and no '+', which passes (7 ≤ 7 ≤ 15). "+1 555 1234"
        // has 8 digits with '+', fewer than 10, so it is rejected.
        boolean validLength = digitCount >= (hasPlus ? NUMBERS_WITH_PLUS_LENGTH : GENERAL_NUMBERS_LENGTH)
                && digitCount <= NUMBER_MAX;

        if (!validLength) {
            return null;
        }
        // skip two leading separator characters
        if (!hasPlus && isNonBlankAndDigitChar(stringBuffer.charAt(0))
                && isNonBlankAndDigitChar(stringBuffer.charAt(1))) {
            startIndex += 2;
        }
        // trim two trailing separator characters
        if (isNonBlankAndDigitChar(stringBuffer.charAt(bufferLength - 1))) {
            bufferLength -= 2;
            if (isNonBlankAndDigitChar(stringBuffer.charAt(bufferLength))) {
                endIndex -= 2;
            }
        }
        return new PhoneData(startIndex, endIndex);
    }

    /**
     * Never returns null; an empty string or text with no accepted run gives an empty list.
     * Example: "Tel 555-1234" opens a run at offset 4 and keeps all eight characters, and the
     * check after the loop returns offsets 4 and 12.
     */
    public static List<PhoneData> findNumbersInString(String str) {
        List<PhoneData> phoneNumbers = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        // -1 means no run is open; any other value is the start offset of the open run.
        int index = -1;
        boolean hasPlus = false;
        char lastChar = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // While no run is open, characters are skipped until one can start a number.
            if (index == -1) {
                if (isValidFirstChar(ch)) {
                    index = i;
                    stringBuffer.append(ch);
                    hasPlus = ch == '+';
                }
                continue;
            }
            if (isValidChar(ch, lastChar)) {
                stringBuffer.append(ch);
            } else {
                // This character breaks the run but can itself start one, such as a '+' or a
                // second '(' in a row. It closes the current run and opens a new run at this
                // offset.
                if (isValidFirstChar(ch)) {
                    PhoneData phoneData = convertPhoneData(stringBuffer, hasPlus, index, i);
                    if (phoneData != null) {
                        phoneNumbers.add(phoneData);
                    }
                    stringBuffer.setLength(0);
                    index = i;
                    stringBuffer.append(ch);
                    hasPlus = ch == '+';
                } else {
                    // Any other breaking character closes the run and returns to scanning.
                    PhoneData phoneData = convertPhoneData(stringBuffer, hasPlus, index, i);
                    if (phoneData != null) {
                        phoneNumbers.add(phoneData);
                    }
                    stringBuffer.setLength(0);
                    index = -1;
                    hasPlus = false;
                }
            }
            lastChar = ch;
        }
        // Closes a run that is still open at the end of the text, using the text length as its
        // end.
        if (index != -1) {
            PhoneData phoneData = convertPhoneData(stringBuffer, hasPlus, index, str.length());
            if (phoneData != null) {
                phoneNumbers.add(phoneData);
            }
        }
        return phoneNumbers;
    }

    /**
     * Null, empty or short input is returned as the same reference, and so is text with no
     * accepted run.
     */
    public static String formatPhone(String input) {
        if (input == null || input.isEmpty() || input.length() < MIN_PHONE_NUMBER_LEBGTH) {
            return input;
        }
        List<PhoneData> phoneData = findNumbersInString(input);
        if (!phoneData.isEmpty()) {
            StringBuilder formatedString = new StringBuilder();
            int endSymbol = 0;
            for (PhoneData data : phoneData) {
                // Copies the plain text between the previous link and this one. endSymbol starts
                // at 0, so text before the first link is kept.
                formatedString.append(input.subSequence(endSymbol, data.startIndex));
                CharSequence charSequence = input.subSequence(data.startIndex, data.endIndex);
                formatedString.append(String.format(PHONE_NUMBER_FORMAT, charSequence, charSequence));
                endSymbol = data.endIndex;
            }
            // Appends any text that follows the last link.
            if (endSymbol != input.length()) {
                formatedString.append(input.subSequence(endSymbol, input.length()));
            }
            return formatedString.toString();
        }
        return input;
    }

    /**
     * Accepts digits and the separators '(', ')', ' ' and '-'. It rejects the same separator twice
     * in a row and a space right after a comma.
     */
    private static boolean isValidChar(char ch, char lastChar) {
        return  Character.isDigit(ch) ||
                (ch == '(' && lastChar != '(')||
                (ch == ')' && lastChar != ')') ||
                (ch == ' ' && lastChar != ' ' && lastChar != ',') ||
                (ch == '-' && lastChar != '-');
    }

    /**
     * True for '(', ')', '-' and ','. These are the characters convertPhoneData trims from run
     * edges; a space is not one of them.
     */
    private static boolean isNonBlankAndDigitChar(char ch) {
        return  (ch == '(' ) ||
                 (ch == ')') ||
                 (ch == '-') ||
                 (ch == ',');
    }

    /**
     * Characters that may open a run; '-' and space can only continue one.
     */
    private static boolean isValidFirstChar(char ch) {
        return  Character.isDigit(ch) ||
                ch == '+' ||
                ch == '(';
    }
}
