/*
 * Maps flat list positions to section and row pairs of a link view model, so a flat list can ask
 * for the link, the section index or the section id at a position. rebuild fills that mapping and
 * must run before the position lookups, which index straight into it.
 */
package com.selvedex.message.links

import com.selvedex.core.IItemLink
import com.selvedex.core.IItemLinkViewModel
import com.selvedex.message.shelf.CalendarRow

class LinkIndex {
    private var viewModel: IItemLinkViewModel? = null
    private val sections = mutableListOf<CalendarRow>()

    fun getCount(): Int {
        return viewModel?.count ?: 0
    }

    fun getLinkAt(position: Int): IItemLink? {
        return viewModel?.cellForRowAtIndex(sections[position].section, sections[position].row, true)
    }

    fun getSectionIndex(position: Int): Int {
        return sections[position].section
    }

    fun getSectionId(position: Int): Long? {
        return viewModel?.sectionAtIndex(sections[position].section)
    }

    fun rebuild(linkViewModel: IItemLinkViewModel) {
        viewModel = linkViewModel
        sections.clear()
        // Add all links into the index
        val numOfSections = linkViewModel.numberOfSections()
        for (sectionIndex in 0 until numOfSections) {
            val numOfRows = linkViewModel.numberOfRowsInSection(sectionIndex)
            for (rowIndex in 0 until numOfRows) {
                // Positions run through each section's rows in order, so sections holding 2 and 1
                // rows give position 0 as (0,0), 1 as (0,1) and 2 as (1,0).
                sections.add(CalendarRow(sectionIndex, rowIndex))
            }
        }
    }
}
