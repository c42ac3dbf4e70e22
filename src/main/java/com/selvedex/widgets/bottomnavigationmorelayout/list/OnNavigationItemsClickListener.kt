/*
 * Callback that receives the tapped row's item on each click.
 */
package com.selvedex.widgets.bottomnavigationmorelayout.list

import app.menu2.MenuItem2

interface OnNavigationItemsClickListener {
    fun onItemClick(item: MenuItem2)
}
