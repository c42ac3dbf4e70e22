/*
 * Static helpers that reformat text taken from a TextView or a string. Two of them pass the text's
 * characters, with "," as separator, to StringUtils.join. formatPhoneText strips hyphens and
 * rewrites colon-separated numbers as a duration using localized day, hour, minute and second
 * words.
 */
package contact.addressbook;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.StringRes2;

import us.zoom.androidlib.utils.StringUtils;

public final class PhoneNumberFormatter {
    /**
     * A null view or empty text gives ""; otherwise the text is split into single characters and
     * joined with ",".
     */
    public static String getDigitsFromView(@Nullable TextView textView) {
        if (textView == null) {
            return "";
        } else {
            Context context = textView.getContext();
            String number = textView.getText().toString();
            if (TextUtils.isEmpty(number)) {
                return "";
            }
            return StringUtils.join(number.split(""), ",");
        }
    }

    public static String formatDigits(@Nullable String extensionDigits) {
        // Null or empty input gives "".
        if (TextUtils.isEmpty(extensionDigits)) {
            return "";
        }
        return StringUtils.join(extensionDigits.split(""), ",");
    }

    @NonNull
    public static String formatPhoneText(@Nullable TextView textView) {
        if (textView == null) {
            return "";
        }
        // 0 is View.VISIBLE, so invisible or gone views give "".
        if (textView.getVisibility() != 0) {
            return "";
        }
        String number = textView.getText().toString();
        Context context = textView.getContext();
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if (number.contains("-")) {
            number = number.replaceAll("-", "");
        }
        // Text with no colon is returned with only its hyphens removed.
        if (!number.contains(":")) {
            return number;
        } else {
            String[] part = number.split(":");

            // Each part except the last must be digits only; otherwise the text is returned with
            // only its hyphens removed.
            for (int i = 0; i < part.length - 1; ++i) {
                if (!TextUtils.isDigitsOnly(part[i])) {
                    return number;
                }
            }

            // After reversal, part[0] is read as seconds, part[1] as minutes, part[2] as hours and
            // part[3] as days.
            part = StringUtils.reverse(part);
            StringBuilder builder = new StringBuilder();
            if (part == null) {
                return "";
            } else {
                // Each case falls through to append the smaller units.
                switch (part.length) {
                    case 4:
                        builder.append(part[3]);
                        builder.append(context.getString(StringRes2.durationDays));
                    case 3:
                        builder.append(part[2]);
                        builder.append(context.getString(StringRes2.durationHours));
                    case 2:
                        // For example, "01:02:03" reverses to ["03","02","01"], and length 3
                        // appends "01" with the hours word, then "02" with minutes and "03" with
                        // seconds. A minutes part of "00" is skipped, so "00:45" gives "45" with
                        // the seconds word.
                        if ("00".equals(part[1])) {
                            builder.append(part[0]);
                            builder.append(context.getString(StringRes2.durationSeconds));
                        } else {
                            builder.append(part[1]);
                            builder.append(context.getString(StringRes2.durationMinutes));
                            builder.append(part[0]);
                            builder.append(context.getString(StringRes2.durationSeconds));
                        }
                    // A length of 1 or more than 4 jumps straight here and returns "". For
                    // example, "5:" splits to ["5"] because split drops the trailing empty part.
                    default:
                        return builder.toString();
                }
            }
        }
    }
}
