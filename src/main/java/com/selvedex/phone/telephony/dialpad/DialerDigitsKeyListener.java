/*
 * A dialer key listener that turns digits from any script into ASCII digits and keypad letters
 * into digits before the standard dialer filtering runs; one shared INSTANCE is created
 * statically.
 */
package com.selvedex.phone.telephony.dialpad;

import android.telephony.PhoneNumberUtils;
import android.text.Spanned;
import android.text.method.DialerKeyListener;

public class DialerDigitsKeyListener extends DialerKeyListener
{
    // Replaces every decimal digit of any script with its ASCII digit
    public static String normalizeDigits(String digitString)
    {
        StringBuilder result = new StringBuilder(digitString.length());
        for (char ch : digitString.toCharArray()) {
            // Character.digit accepts any Unicode decimal digit, so an Arabic-Indic three becomes
            // 3; each char maps to one char, which keeps start and end valid on the rewritten
            // text.
            int resultDigit = Character.digit(ch, 10);
            if (resultDigit != -1) {
                result.append(resultDigit);
            } else {
                result.append(ch);
            }
        }

        return result.toString();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Normalize digits and keypad letters before the dialer filtering
        String filteredSource = normalizeDigits(source.toString());
        filteredSource = PhoneNumberUtils.convertKeypadLettersToDigits(filteredSource);

        CharSequence result = super.filter(filteredSource, start, end, dest, dstart, dend);
        // A null result means the parent accepted the text as is; if the rewrite changed it, the
        // converted slice is returned to replace the typed characters.
        if (result == null) {
            if (source.equals(filteredSource)) {
                result = null;
            } else {
                result = filteredSource.subSequence(start, end);
            }
        }

        return result;
    }

    public static final DialerDigitsKeyListener INSTANCE;
    static {
        INSTANCE = new DialerDigitsKeyListener();
    }
}
