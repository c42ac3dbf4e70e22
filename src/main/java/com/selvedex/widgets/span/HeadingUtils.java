package com.selvedex.widgets.span;

/** The renamed heading tags hh1…hh6 (see HtmlTagMapper) and their text sizes. */
final class HeadingUtils {
    /** Relative text size by heading level; index 0 is unused. */
    static final float[] HEADING_SIZES = {1f, 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    private HeadingUtils() {
    }

    static boolean isHeadingTag(String tag) {
        return getHeadingLevel(tag) > 0;
    }

    /** 1 to 6 for hh1…hh6, else 0. */
    static int getHeadingLevel(String tag) {
        if (tag == null || tag.length() != 3 || !tag.regionMatches(true, 0, "hh", 0, 2)) return 0;
        int level = tag.charAt(2) - '0';
        return level >= 1 && level <= 6 ? level : 0;
    }
}
