/*
 * View for the shelf screen that can tell whether a fragment is the selected page.
 */
package com.selvedex.message.shelf

import androidx.fragment.app.Fragment
import base.BaseView

interface ShelfView : BaseView {
    fun isCurrentFragment(fragment: Fragment): Boolean
}
