package com.selvedex.message.shelf

import androidx.fragment.app.Fragment
import mvp.BaseView

/**
 * Lets shelf pages ask whether they are the page currently shown.
 */
interface ShelfView : BaseView {
    fun isCurrentFragment(fragment: Fragment): Boolean
}
