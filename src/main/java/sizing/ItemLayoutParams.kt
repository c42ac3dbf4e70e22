/*
 * Holds a span size, a width and a height; as a data class it compares by value.
 */
package sizing

data class ItemLayoutParams(val spanSize: Int, val width: Int, val height: Int)
