/*
 * Accepts the delegate that receives table data source change notifications.
 */
package com.selvedex.message.messages.preview

import com.selvedex.core.ITableDataSourceChangeNotificationDelegate

interface PostListChangeListener {
    fun setChangeNotificationDelegate(delegate: ITableDataSourceChangeNotificationDelegate)
}
