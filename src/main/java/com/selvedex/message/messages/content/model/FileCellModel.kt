/*
 * Collects IItemFile entries for one cell, starting with the constructor item. merge appends files
 * from another FileCellModel and ignores other types, and getContent returns the live list.
 */
package com.selvedex.message.messages.content.model

import com.selvedex.core.IItemFile

class FileCellModel : ContentItem {
    private var files: ArrayList<IItemFile> = ArrayList()

    constructor(cardItem: IItemFile) : super(cardItem) {
        files.add(cardItem)
    }

    override fun merge(other: ContentItem) {
        if (other is FileCellModel) {
            files.addAll(other.files)
        }
    }

    override fun getContent(): Any {
        return files
    }

    fun getFiles(): ArrayList<IItemFile> {
        return files
    }
}
