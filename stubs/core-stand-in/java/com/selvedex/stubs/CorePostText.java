// Stand-in for the native core's post text formatting: the formatted text of a post is its text with each web address
// and each phone number made a link (a phone number's link is a tel: link that holds its digits).
package com.selvedex.stubs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CorePostText {
    private static final Pattern LINKABLE = Pattern.compile("(https?://[^\\s<>\"]+)|(\\+?\\d[\\d().-]{5,20}\\d)");

    private CorePostText() {}

    static String formatted(String text) {
        if (text == null) return "";
        Matcher m = LINKABLE.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String href = m.group(1) != null ? m.group(1) : "tel:" + m.group(2).replaceAll("[^+\\d]", "");
            m.appendReplacement(out, Matcher.quoteReplacement("<a href=\"" + href + "\">" + m.group() + "</a>"));
        }
        return m.appendTail(out).toString();
    }
}
