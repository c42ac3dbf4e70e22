package app.numbering

/**
 * Turns a list index into its label text in the given numbering style.
 */
interface NumberFormatter {
    fun format(index: Int, style: NumberStyle): String
}
