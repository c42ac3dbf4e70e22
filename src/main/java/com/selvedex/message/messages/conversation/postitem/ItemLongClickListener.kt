package com.selvedex.message.messages.conversation.postitem

import android.view.View

interface ItemLongClickListener {
    /**
     * Long-click counterpart of onSchemeClick; tag and payload may be null.
     */
    fun onItemLongClick(view: View, tag: String?, payload: PostItemPayload?): Boolean
}
