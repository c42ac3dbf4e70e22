package app.numbering

class CompositeNumberFormatter : NumberFormatter {
    private val fallbackFormatter = DecimalFormatter()
    private val formatters: Map<NumberStyle, StyleFormatter> = mapOf(
        NumberStyle.DECIMAL to fallbackFormatter,
        NumberStyle.LOWER_LATIN to LatinFormatter(),
        NumberStyle.LOWER_ROMAN to LowerRomanFormatter()
    )

    override fun format(index: Int, style: NumberStyle): String {
        // An unmapped style falls back to decimal output rather than failing.
        return formatters[style]?.format(index) ?: fallbackFormatter.format(index)
    }
}
