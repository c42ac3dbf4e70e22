/*
 * Starts with one IItemFile and appends files only from another FileListCellModel. getFiles
 * returns the same mutable list, typed as a read-only List.
 */
package com.selvedex.message.messages.content.model

import com.selvedex.core.IItemFile

class FileListCellModel : ContentItem {
    private var files: MutableList<IItemFile> = mutableListOf()

    constructor(cardItem: IItemFile) : super(cardItem) {
        files.add(cardItem)
    }

    override fun merge(other: ContentItem) {
        if (other is FileListCellModel) {
            files.addAll(other.files)
        }
    }

    override fun getContent(): Any {
        return files
    }

    fun getFiles(): List<IItemFile> {
        return files
    }
}
