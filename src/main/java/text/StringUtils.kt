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
}
