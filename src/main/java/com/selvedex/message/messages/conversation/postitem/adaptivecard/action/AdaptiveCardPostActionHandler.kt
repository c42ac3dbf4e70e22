/*
 * Extends the Adaptive Cards renderer's action handler with a bind step that supplies the card
 * view, post, item id and click listener used when actions arrive.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

import com.selvedex.core.IPost
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.adaptivecard.SubmitLoadingListener
import io.adaptivecards.renderer.actionhandler.ICardActionHandler

interface AdaptiveCardPostActionHandler : ICardActionHandler {
    fun bind(
        adaptiveCardView: SubmitLoadingListener,
        post: IPost,
        itemId: Long,
        postItemClickListener: ItemClickListener
    )
}
