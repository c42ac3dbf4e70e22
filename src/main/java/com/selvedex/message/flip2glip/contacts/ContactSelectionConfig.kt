/*
 * Holds the search, selection-mode and display flags for a contact selection screen. Being
 * Serializable, it can be passed whole through a Bundle or Intent extra.
 */
package com.selvedex.message.flip2glip.contacts

import com.selvedex.core.ELocalSearchCategory
import com.selvedex.core.ELocalSearchType
import com.selvedex.message.flip2glip.filter.SelectableItemsViewModel
import java.io.Serializable

data class ContactSelectionConfig(
    val searchCategory: ELocalSearchCategory,
    val searchType: ELocalSearchType,
    val selectorType: SelectableItemsViewModel.SelectionMode,
    val searchKey: String,
    val isViewMore: Boolean,
    val isShowCreateTeam: Boolean,
    val isShowSection: Boolean,
    val isShowScrollBar: Boolean
) : Serializable
