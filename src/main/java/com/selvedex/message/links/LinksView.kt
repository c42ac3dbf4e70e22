/*
 * Receives each updated link view model for the links screen.
 */
package com.selvedex.message.links

import com.selvedex.core.IItemLinkViewModel
import base.BaseView

interface LinksView : BaseView {
    fun onLinksUpdated(viewModel: IItemLinkViewModel)
}
