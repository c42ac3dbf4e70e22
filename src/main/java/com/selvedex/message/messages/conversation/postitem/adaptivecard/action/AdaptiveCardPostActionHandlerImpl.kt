/*
 * Handles Adaptive Cards button taps for one conversation post. The bind method stores the card
 * view, post, item id and click listener, and onAction later dispatches by action type. OpenUrl
 * actions go to the scheme router through the hosting activity. Submit actions show the card's
 * loading indicator and pass the listener a scheme built from the item id, along with the post and
 * the collected submit data. Every tapped type is logged, including types neither branch handles.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

import android.content.Context
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.core.IPost
import com.selvedex.foundation.app.AppUtil
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.MessagesUtil
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.message.messages.conversation.postitem.adaptivecard.SubmitLoadingListener
import com.selvedex.uikit.utils.findActivity
import io.adaptivecards.objectmodel.ActionType
import io.adaptivecards.objectmodel.BaseActionElement
import io.adaptivecards.objectmodel.BaseCardElement
import io.adaptivecards.objectmodel.OpenUrlAction
import io.adaptivecards.renderer.RenderedAdaptiveCard

class AdaptiveCardPostActionHandlerImpl : AdaptiveCardPostActionHandler {

    private var post: IPost? = null
    /**
     * -1 marks an unbound item, and submitAction does nothing while itemId is still -1.
     */
    private var itemId: Long = -1
    /**
     * This is read only in submitAction, after post is found to be non-null, and post is set only
     * by bind, so the listener is initialized by then.
     */
    private lateinit var postItemClickListener: ItemClickListener
    private var adaptiveCardView: SubmitLoadingListener? = null

    override fun bind(
        adaptiveCardView: SubmitLoadingListener,
        post: IPost,
        itemId: Long,
        postItemClickListener: ItemClickListener
    ) {
        this.adaptiveCardView = adaptiveCardView
        this.post = post
        this.itemId = itemId
        this.postItemClickListener = postItemClickListener
    }

    fun setLoading(loading: Boolean) {
        adaptiveCardView?.setSubmitLoadingVisible(loading)
    }

    override fun onAction(actionElement: BaseActionElement, card: RenderedAdaptiveCard) {
        if (ActionType.OpenUrl == actionElement.GetElementType()) openUrl(actionElement, card)
        else if (ActionType.Submit == actionElement.GetElementType()) submitAction(actionElement, card)
        MessageActionLogger.logInteractiveButtonTapped(actionElement.GetElementType())
    }

    private fun openUrl(element: BaseActionElement, card: RenderedAdaptiveCard) {
        val context: Context = card.view.context
        // dynamic_cast narrows the element, which onAction has already checked is an OpenUrl
        // action.
        val action: OpenUrlAction = OpenUrlAction.dynamic_cast(element)
        // Routing needs an activity, so if the view's context does not resolve to one, the tap is
        // ignored.
        findActivity(context)?.let {
            SchemeHandler2.route(it, action.GetUrl(), null)
        }
    }

    private fun submitAction(element: BaseActionElement, card: RenderedAdaptiveCard) {
        val view = card.view
        val currentPost = post
        if (currentPost != null && itemId != -1L) {
            // When the permission check fails, the spinner is never shown and nothing is sent.
            if (!AppUtil.checkAppPermissions(view.context)) {
                return
            }
            setLoading(true)
            val scheme = MessagesUtil.buildAdaptiveCardScheme(itemId)
            postItemClickListener.onSchemeClick(
                view,
                scheme,
                PostItemPayload(
                    currentPost,
                    SubmitData(element, card)
                )
            )
        }
    }

    override fun onMediaPlay(element: BaseCardElement, card: RenderedAdaptiveCard) {
    }

    override fun onMediaStop(element: BaseCardElement, card: RenderedAdaptiveCard) {
    }
}
