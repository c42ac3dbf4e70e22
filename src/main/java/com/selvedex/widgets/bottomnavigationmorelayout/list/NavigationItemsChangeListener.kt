package com.selvedex.widgets.bottomnavigationmorelayout.list

import android.view.View
import app.menu2.MenuItem2

/**
 * Called on every bind, including rebinds from notifyItemChanged, after the holder's views are
 * filled.
 */
interface NavigationItemsChangeListener {
    /**
     * Notified when navigation item has been bound view. Can be used as a time
     * point to change navigation item views.
     */
    fun onItemBound(itemView: View, item: MenuItem2)
}
