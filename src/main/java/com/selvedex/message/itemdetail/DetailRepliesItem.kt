/*
 * Base pager item that carries a detail type, readable anywhere but writable only inside this
 * class.
 */
package com.selvedex.message.itemdetail

import android.content.Context
import com.selvedex.widgets.viewpage.PagerItem

abstract class DetailRepliesItem(context: Context, type: DetailType, enabled: Boolean) : PagerItem(context) {

    var type: DetailType = type
        private set

    private var enabled: Boolean = enabled

}
