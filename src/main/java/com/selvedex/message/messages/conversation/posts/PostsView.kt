/*
 * PostsFragment implements every method here, several with empty bodies, and hands itself to the
 * presenter as this view.
 */
package com.selvedex.message.messages.conversation.posts

import base.BaseView
import com.selvedex.core.ELoadModelStatus
import com.selvedex.core.EPostDeleteStatus
import com.selvedex.core.IDraftRecord
import com.selvedex.core.IGroup
import com.selvedex.core.IGroupState
import com.selvedex.core.IItemConference
import com.selvedex.core.RcActionType

/**
 * The conversation screen as PostsPresenter reports to it.
 */
interface PostsView : BaseView {
    fun onRefreshStart()

    fun onRefreshEnd()

    fun setLoadMoreVisible(visible: Boolean)

    fun updateActions(result: HashMap<RcActionType, Boolean>?)

    fun onGroupChanged(guestCount: Int, group: IGroup?, guestViewClosed: Boolean)

    fun onGroupStateChanged(group: IGroup?, groupState: IGroupState?)

    fun setLoadingState(canUseHuddle: Boolean)

    fun onGroupLoaded(group: IGroup)

    fun onLoadStatus(status: ELoadModelStatus)

    fun onConferenceUpdated(success: Boolean, conference: IItemConference?)

    /**
     * A false success marks a failure; the fragment shows a toast only then and ignores errorCode.
     */
    fun onPostError(success: Boolean, errorCode: String)

    fun onSendError(success: Boolean, errorCode: String)

    /**
     * The only query here: the presenter asks before showing who is typing.
     */
    fun canShowTypingIndicator(): Boolean

    fun onScrollToBottom()

    fun onDraftsChanged(typingList: List<String>)

    fun onDraftLoaded(draft: IDraftRecord)

    fun onPostRead(visible: Boolean, postId: Long)

    fun onDataChanged()

    /**
     * True shows the empty view, false the post list content.
     */
    fun setEmptyState(empty: Boolean)

    fun onPostDeleted(status: EPostDeleteStatus, lockerDisplayName: String)

    fun setTypingVisible(success: Boolean)

    fun onPostRangeChanged(success: Boolean, postId: Long, linkId: Long)

    fun onPostUpdated(success: Boolean, postId: Long, bookmarked: Boolean)

    fun onPostPositionChanged(result: Int, postId: Long, pinned: Boolean)

    fun showToast(uri: String?)
}
