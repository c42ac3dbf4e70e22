package com.selvedex.message.itemdetail;

import java.util.Locale;

/** Takes the body of a note file's HTML; content without a body tag is the body itself. */
public final class NoteBodyParser {
    private NoteBodyParser() {
    }

    public static String parse(String fileContent) {
        if (fileContent == null) {
            return null;
        }
        String lower = fileContent.toLowerCase(Locale.ROOT);
        int open = lower.indexOf("<body");
        if (open < 0) {
            return fileContent;
        }
        int start = lower.indexOf('>', open) + 1;
        int end = lower.lastIndexOf("</body>");
        return start > 0 && end >= start ? fileContent.substring(start, end) : fileContent.substring(start);
    }
}
