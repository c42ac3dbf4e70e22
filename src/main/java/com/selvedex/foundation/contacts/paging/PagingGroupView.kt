/*
 * Contract through which loaded paging-group data reaches the list.
 */
package com.selvedex.foundation.contacts.paging

import base.BaseView

interface PagingGroupView : BaseView {
    fun updateViewModel(viewModel: PagingGroupViewModel)
}
