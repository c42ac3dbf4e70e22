package app.numbering

/**
 * Plain base-10 output, also the composite formatter's fallback; zero and negatives print
 * unchanged.
 */
class DecimalFormatter : StyleFormatter {
    override fun format(index: Int): String {
        return index.toString()
    }
}
