/*
 * Media source whose name is the given numeric id written as decimal text.
 */
package com.selvedex.foundation.gallery.loader

class NumericIdSourceAlt(id: Long) : MediaSource() {
    init {
        name = id.toString()
    }
}
