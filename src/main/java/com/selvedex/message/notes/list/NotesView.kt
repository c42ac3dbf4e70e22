package com.selvedex.message.notes.list

import w7.BaseView

/**
 * Callbacks through which NotesPresenter pushes list data and post permission into the UI.
 */
interface NotesView : BaseView {
    fun setAddEnabled(enabled: Boolean)
    fun bindViewModel(viewModel: NotesListModel)
}
