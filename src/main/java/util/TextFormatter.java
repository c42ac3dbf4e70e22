package util;

import android.text.util.Linkify;
import android.widget.TextView;

/** Makes the web addresses, e-mail addresses and phone numbers of a message's text tappable. */
public class TextFormatter {

    public void linkify(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }
}
