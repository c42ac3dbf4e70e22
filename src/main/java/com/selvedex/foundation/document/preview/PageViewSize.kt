/*
 * Immutable integer width and height compared by value. The hash swaps the width's 16-bit halves
 * before the XOR with height, so width 1 and height 2 give 65536 xor 2 = 65538.
 */
package com.selvedex.foundation.document.preview

class PageViewSize(val width: Int, val height: Int) {
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        if (this === other) {
            return true
        }

        if (other is PageViewSize) {
            return width == other.width && height == other.height
        }

        return false
    }

    override fun hashCode(): Int {
        return height xor ((width ushr 16) or (width shl 16))
    }

    override fun toString(): String {
        return "${width}x$height"
    }
}
