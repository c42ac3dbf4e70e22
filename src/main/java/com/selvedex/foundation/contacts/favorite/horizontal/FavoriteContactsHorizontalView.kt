/*
 * Defines the screen operations the horizontal favorites presenter calls: opening messaging, video
 * or a profile for a contact, refreshing the favorites view model, and showing the bottom sheet or
 * number picker.
 */
package com.selvedex.foundation.contacts.favorite.horizontal

import base.BaseView
import com.selvedex.core.ICloudFavoriteViewModel
import com.selvedex.core.IContact
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.bottomsheet.BottomItemModel

interface FavoriteContactsHorizontalView : BaseView {
    fun openMessages(contact: IContact)
    fun startVideo(contact: IContact)
    fun updateViewModel(viewModel: ICloudFavoriteViewModel)
    fun showBottomSheet(models: ArrayList<BottomItemModel>, title: String)
    fun showFieldPicker(field: FieldItem)
    fun openProfile(contact: IContact)
}
