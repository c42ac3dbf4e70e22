package app.numbering

class LowerRomanFormatter : StyleFormatter {
    override fun format(index: Int): String {
        // Indices below 1 produce an empty string, since RomanNumerals has no key for them.
        return RomanNumerals.toRoman(index).lowercase()
    }
}
