/*
 * Base holder for What's New rows: subclasses bind an item, and the position is stored as a tag on
 * the root view.
 */
package com.selvedex.foundation.settings.whatsnew

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.whatsnew.WhatsNewItem
import com.attofficeathand.android.R

abstract class WhatsNewItemViewHolder(protected val view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindItem(whatsNewItem: WhatsNewItem)

    open fun setItemPosition(position: Int) {
        view.setTag(R.id.list_item_position_tag, position)
    }
}
