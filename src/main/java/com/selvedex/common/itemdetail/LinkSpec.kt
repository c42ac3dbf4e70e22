/*
 * Holds one link found in text: the URL to attach plus the start and end character offsets of its
 * span. Equality and hashing both use all three values, so two specs with the same URL over the
 * same range compare equal.
 */
package com.selvedex.common.itemdetail

internal class LinkSpec(
    val url: String,
    val start: Int,
    val end: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LinkSpec) {
            return false
        }

        if (url != other.url) {
            return false
        }
        if (start != other.start) {
            return false
        }
        if (end != other.end) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinkSpec(url=$url, start=$start, end=$end)"
    }
}
