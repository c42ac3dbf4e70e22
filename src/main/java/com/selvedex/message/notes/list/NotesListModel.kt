/*
 * Flattens a sectioned note view model into one list of (section, row) pairs, so a RecyclerView
 * can address notes by a single position; the accessors turn a position back into that pair and
 * query the stored view model.
 */
package com.selvedex.message.notes.list

import com.selvedex.core.IItemNote
import com.selvedex.core.IItemNoteViewModel
import com.selvedex.message.shelf.CalendarRow

class NotesListModel {

    private var viewModel: IItemNoteViewModel? = null
    private val rows = ArrayList<CalendarRow>()

    val rowCount: Int
        get() = rows.size

    fun getSectionIdAt(position: Int): Long? {
        val section = rows[position].section
        return viewModel?.sectionAtIndex(section)
    }

    fun getNoteAt(position: Int): IItemNote? {
        return viewModel?.cellForRowAtIndex(rows[position].section, rows[position].row, true)
    }

    fun getItemIdAt(position: Int): Long {
        return rows[position].section.toLong()
    }

    // Flattens the sectioned view model into one list of (section, row) positions.
    fun rebuildIndex(viewModel: IItemNoteViewModel?) {
        // A null argument leaves rows empty but keeps the earlier view model. Sections with zero
        // rows add nothing, so sections of 2, 0 and 1 rows yield (0,0), (0,1), (2,0).
        rows.clear()

        if (viewModel != null) {
            val sectionCount = viewModel.numberOfSections()
            if (sectionCount > 0) {
                for (i in 0 until sectionCount) {
                    val rowCount = viewModel.numberOfRowsInSection(i)
                    if (rowCount > 0) {
                        for (j in 0 until rowCount) {
                            rows.add(CalendarRow(i, j))
                        }
                    }
                }
            }
            this.viewModel = viewModel
        }
    }
}
