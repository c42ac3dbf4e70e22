/*
 * Screen contract the presenter drives: edit outcomes, new view model snapshots and moved rows.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import com.selvedex.core.ICloudFavoriteViewModel
import base.BaseView

interface FavoriteContactEditorView : BaseView {

    fun onEditFailed()

    fun onEditSucceeded()

    fun updateViewModel(viewModel: ICloudFavoriteViewModel)

    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
