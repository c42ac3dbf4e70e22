/*
 * Accumulates arbitrary objects for one cell. merge appends items only from another
 * ObjectCellModel, and getContent returns the live ArrayList.
 */
package com.selvedex.message.messages.content.model

class ObjectCellModel : ContentItem {
    private val items: ArrayList<Any> = ArrayList()

    constructor(file: Any) : super(file) {
        items.add(file)
    }

    override fun merge(other: ContentItem) {
        if (other is ObjectCellModel) {
            items.addAll(other.items)
        }
    }

    override fun getContent(): ArrayList<Any> {
        return items
    }
}
