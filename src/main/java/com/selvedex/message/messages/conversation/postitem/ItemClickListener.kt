/*
 * Receives clicks on a post item's view, tag and payload.
 */
package com.selvedex.message.messages.conversation.postitem

import android.view.View

interface ItemClickListener {
    fun onSchemeClick(view: View, tag: String, payload: PostItemPayload)
}
