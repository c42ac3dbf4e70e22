/*
 * Holds the chosen cover page for a fax and tells FaxInfoView how to show it. initialize must run
 * first. It loads coverPageList, which selectCoverPage indexes into, and then shows the current
 * page and its notes.
 */
package com.selvedex.phone.fax

import android.content.Context

class FaxCoverPagePresenter(
    private val coverPageView: FaxInfoView,
    selectedCoverPage: FaxCoverPageListItem
) {
    lateinit var coverPageList: ArrayList<FaxCoverPageListItem>
    var selectedCoverPage: FaxCoverPageListItem
        private set
    init {
        this.selectedCoverPage = selectedCoverPage
    }
    /**
     * A page counts here only when its icon resource is positive. That choice decides between icon
     * and subtitle display, and whether notes are kept.
     */
    private fun hasPages(): Boolean {
        return selectedCoverPage.iconRes > 0
    }

    private fun showSelectedCover() {
        if (hasPages()) {
            coverPageView.showStatusIcon(selectedCoverPage.title!!, selectedCoverPage.iconRes)
        } else {
            coverPageView.showSubtitle(selectedCoverPage.title!!)
        }
    }

    /**
     * Writes the notes onto the selected page object itself and returns that same object. When the
     * page has no icon, the notes are cleared to an empty string instead.
     */
    fun applyNotes(notes: String): FaxCoverPageListItem {
        if (hasPages()) {
            selectedCoverPage.notes = notes
        } else {
            selectedCoverPage.notes = ""
        }
        return selectedCoverPage
    }

    fun initialize(context: Context) {
        coverPageList = FaxCoverPageLoader.getCoverPageList(context)
        showSelectedCover()
        coverPageView.showTitle(selectedCoverPage.notes)
    }

    /**
     * position must be a valid index into coverPageList, which exists only after initialize.
     */
    fun selectCoverPage(position: Int) {
        selectedCoverPage = coverPageList[position]
        showSelectedCover()
    }
}
