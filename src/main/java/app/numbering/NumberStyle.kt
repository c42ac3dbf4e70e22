package app.numbering

/**
 * Styles without a formatter in CompositeNumberFormatter are printed as decimal.
 */
enum class NumberStyle {
    DECIMAL,
    LOWER_LATIN,
    LOWER_ROMAN
}
