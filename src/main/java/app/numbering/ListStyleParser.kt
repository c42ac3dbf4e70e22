package app.numbering

import java.util.regex.Pattern

/**
 * A Util class to parse the `list-style-type` value from css style strings.
 */
object ListStyleParser {

    private val PATTERN by lazy {
        // Needs the property at the string start or after whitespace; e.g. "list-style-type:
        // lower-roman;" yields lower-roman.
        Pattern.compile("(?:\\s+|\\A)list-style-type\\s*:\\s*'*(\\S*)'*\\b")
    }

    @JvmStatic
    fun extractListStyleType(style: String): String {
        val m = getPattern().matcher(style)
        return if (m.find()) m.group(1) ?: "" else ""
    }

    private fun getPattern(): Pattern {
        return PATTERN
    }
}
