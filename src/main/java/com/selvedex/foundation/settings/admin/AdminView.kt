/*
 * A view that is told when admin items are ready.
 */
package com.selvedex.foundation.settings.admin

import base.BaseView

interface AdminView : BaseView {
    fun onItemsReady()
}
