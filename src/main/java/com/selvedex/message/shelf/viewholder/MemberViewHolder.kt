package com.selvedex.message.shelf.viewholder

import android.view.View

/** The shelf member row; presence shows only when the remote ids are pushed to the avatar. */
class MemberViewHolder(itemView: View) : ShelfItemViewHolder2(itemView) {
    fun setShowPresence(showPresence: Boolean): MemberViewHolder {
        setRemoteIdEnabled(showPresence)
        return this
    }
}
