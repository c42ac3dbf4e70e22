/*
 * Immutable float width and height compared by value. Equal sizes share a hash, but the XOR also
 * makes swapped sizes such as 2x3 and 3x2 collide, and toString gives 2.0x3.0.
 */
package com.selvedex.foundation.document.preview

class FloatSize(val width: Float, val height: Float) {
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        if (this === other) {
            return true
        }

        if (other is FloatSize) {
            return width == other.width && height == other.height
        }

        return false
    }

    override fun hashCode(): Int {
        return width.hashCode() xor height.hashCode()
    }

    override fun toString(): String {
        return "${width}x$height"
    }
}
