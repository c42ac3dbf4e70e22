/*
 * Turns an integer index into the text that an implementing style shows for it.
 */
package app.numbering

interface StyleFormatter {
    fun format(index: Int): String
}
