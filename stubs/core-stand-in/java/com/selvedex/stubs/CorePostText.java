// Stand-in for the native core's post text formatting: the formatted text of a post is its text with each web address
// and each phone number made a link (a phone number's link is a tel: link that holds its digits); its web addresses are its link items.
package com.selvedex.stubs;

import java.util.ArrayList;
import java.util.List;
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

    /** The web addresses a post's text holds, in order (the link items the core makes of a post). */
    static List<String> webAddresses(String text) {
        List<String> urls = new ArrayList<>();
        Matcher m = LINKABLE.matcher(text == null ? "" : text);
        while (m.find()) if (m.group(1) != null) urls.add(m.group(1));
        return urls;
    }
}
