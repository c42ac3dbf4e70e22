package com.selvedex.widgets.span

/**
 * Replaces a space that follows a space or a non-breaking space with a non-breaking space.
 * The last character seen is kept between calls.
 */
class NonBreakingSpaceConverter {
    /**
     * Kept between calls, so a run of spaces split across two calls is still converted.
     */
    private var previousChar: Char? = null

    fun replaceSpacesWithNbsp(ch: CharArray, start: Int, length: Int) {
        for (i in 0 until length) {
            // The first space of a run stays breakable; e.g. three spaces become a space followed
            // by two non-breaking spaces.
            if (previousChar == ' ' || previousChar == '\u00A0') {
                if (ch[i + start] == ' ') {
                    ch[i + start] = '\u00A0'
                }
            }
            previousChar = ch[i + start]
        }
    }
}
