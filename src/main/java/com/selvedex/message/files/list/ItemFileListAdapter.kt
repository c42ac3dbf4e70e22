/*
 * Flattens a sectioned view model into one list of (section, row) pairs, so that a flat position
 * can be turned back into the view model's section and row. Call reload before the other methods.
 * For example, a model with two sections holding 2 rows and 1 row gives positions 0, 1 and 2,
 * which map to (0,0), (0,1) and (1,0).
 */
package com.selvedex.message.files.list

import com.selvedex.core.IItemFile
import com.selvedex.core.IItemFileViewModel
import com.selvedex.message.shelf.CalendarRow

class ItemFileListAdapter {
    private val items = mutableListOf<CalendarRow>()
    private var viewModel: IItemFileViewModel? = null

    fun getCount(): Int = items.size

    /**
     * Returns null until a non-null view model has been given to reload.
     */
    fun getSectionId(position: Int): Long? {
        val section = items[position].section
        return viewModel?.sectionAtIndex(section)
    }

    fun getItem(position: Int): IItemFile? {
        return viewModel?.cellForRowAtIndex(
            items[position].section,
            items[position].row,
            true
        )
    }

    /**
     * Same lookup as getItem, but passes false as the third argument instead of true.
     */
    fun getItemLazy(position: Int): IItemFile? {
        return viewModel?.cellForRowAtIndex(
            items[position].section,
            items[position].row,
            false
        )
    }

    /**
     * The section index doubles as the id, so every row in one section gets the same id.
     */
    fun getItemId(position: Int): Long {
        return items[position].section.toLong()
    }

    /**
     * With a null model the list is emptied but the old model is kept, so getCount returns 0.
     */
    fun reload(viewModel: IItemFileViewModel?) {
        items.clear()
        if (null != viewModel) {
            val maxSection = viewModel.numberOfSections()
            if (0 < maxSection) {
                for (i in 0 until maxSection) {
                    val maxSectionRow = viewModel.numberOfRowsInSection(i)
                    if (0 < maxSectionRow) {
                        for (j in 0 until maxSectionRow) {
                            items.add(CalendarRow(i, j))
                        }
                    }
                }
            }
            this.viewModel = viewModel
        }
    }
}
