/*
 * Groups IItemLink entries into one cell, starting with the constructor item. merge appends links
 * only from another LinkCellModel, and linkList returns the same list typed as read-only.
 */
package com.selvedex.message.messages.content.model

import com.selvedex.core.IItemLink

class LinkCellModel : ContentItem {
    private val links: MutableList<IItemLink> = mutableListOf()

    constructor(cardItem: IItemLink) : super(cardItem) {
        links.add(cardItem)
    }

    override fun merge(other: ContentItem) {
        if (other is LinkCellModel) {
            links.addAll(other.links)
        }
    }

    override fun getContent(): Any {
        return links
    }

    val linkList: List<IItemLink>
        get() = links
}
