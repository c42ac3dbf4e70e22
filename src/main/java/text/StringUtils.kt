package text

object StringUtils {

    @JvmStatic
    fun contains(text: CharSequence, part: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(part, ignoreCase)

    @JvmStatic
    fun contains(text: CharSequence, c: Char): Boolean = text.contains(c)

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    /** First digit of the year a version is named after ("21.4.20" gives '2'); '0' for none. */
    @JvmStatic
    fun getYearFull(version: String): Char = version.firstOrNull()?.takeIf { it.isDigit() } ?: '0'

    /** True when both locale tags ("en-US", "en_GB", "en") name the same language. */
    @JvmStatic
    fun isSameLanguage(a: String?, b: String?): Boolean {
        if (a.isNullOrEmpty() || b.isNullOrEmpty()) return false
        return java.util.Locale.forLanguageTag(a.replace('_', '-')).language ==
            java.util.Locale.forLanguageTag(b.replace('_', '-')).language
    }
}
