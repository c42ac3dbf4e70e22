/*
 * Callbacks the notes presenter uses to enable adding and to deliver list data.
 */
package com.selvedex.message.notes.list

import base.BaseView

interface NotesView : BaseView {
    fun setAddEnabled(enabled: Boolean)
    fun bindViewModel(viewModel: NotesListModel)
}
