package app.numbering

class LatinFormatter : StyleFormatter {
    override fun format(index: Int): String {
        // Non-positive indices have no letter form, so they print as 0.
        if (index <= 0) {
            return "0"
        }

        // Bijective base 26: 1 gives a, 26 gives z, 27 gives aa, 28 gives ab.
        return toLatinLetters(index - 1)
    }

    private fun toLatinLetters(num: Int): String {
        val q = num / ALPHABET_SIZE
        val c = ((num % ALPHABET_SIZE) + 'a'.code).toChar()
        return if (q == 0) {
            "$c"
        } else {
            toLatinLetters(q - 1) + c
        }
    }

    companion object {
        private const val ALPHABET_SIZE = 26
    }
}
