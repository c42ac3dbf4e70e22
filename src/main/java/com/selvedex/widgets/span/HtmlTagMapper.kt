package com.selvedex.widgets.span

/**
 * Maps HTML tag names to replacement names; unknown names are returned unchanged.
 */
object HtmlTagMapper {
    /**
     * Lookup is case-sensitive, so "H1" or "LI" are returned unchanged; any tag name not listed
     * here passes through as is.
     */
    private val TAG_NAMES =
        mapOf(
            "ol" to "ol1",
            "ul" to "ul1",
            "li" to "li1",
            "p" to "p1",
            "blockquote" to "blockquote1",
            "h1" to "hh1",
            "h2" to "hh2",
            "h3" to "hh3",
            "h4" to "hh4",
            "h5" to "hh5",
            "h6" to "hh6"
        )

    @JvmStatic
    fun mapTagName(localName: String): String {
        return TAG_NAMES[localName] ?: localName
    }
}
