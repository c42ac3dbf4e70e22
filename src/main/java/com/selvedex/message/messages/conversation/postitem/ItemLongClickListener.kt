package com.selvedex.message.messages.conversation.postitem

import android.view.View

interface ItemLongClickListener {
    /**
     * Long-click counterpart of onItemClick3; tag and payload may be null.
     */
    fun onItemLongClick(view: View, tag: String?, payload: PostItemPayload?): Boolean
}
