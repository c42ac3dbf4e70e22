/*
 * Binds posts supplied by a PostPreviewPresenter into RecyclerView rows of ShelfPostViewHolder.
 * The item count and the items themselves come from the presenter. Content models live in the
 * presenter's ItemContentModelManager and are filled lazily at bind time for any post that has
 * none yet. Each holder is created in search-result mode with the meta and emoji listeners, then
 * bound with the shared PostItemViewCache and the click listeners.
 */
package com.selvedex.message.messages.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IPost
import com.selvedex.message.messages.content.model.ItemContentModel
import com.selvedex.message.messages.conversation.emoji.EmojiReactionItemClickListener
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.ItemLongClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemListener
import com.selvedex.message.messages.conversation.postitem.PostItemViewCache
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import app.content.ItemContentModelManager
import post.shelf.ShelfPostViewHolder
import base.BaseView

open class PostPreviewAdapter(
    private val postPreviewPresenter: PostPreviewPresenter,
    private val onPostItemClickListener: ItemClickListener,
    private val postItemAuxListener: ItemLongClickListener?,
    val metaClickListener: PostItemListener,
    val emojiReactionItemClickListener: EmojiReactionItemClickListener,
    private val uiReadyChecker: BaseView
) : ItemClickAdapter<ShelfPostViewHolder>() {

    companion object {
        private const val NO_POSITION = -1
    }

    /**
     * This is the presenter's own manager instance, so a model cached by either side is visible to
     * both.
     */
    private var viewModel: ItemContentModelManager = postPreviewPresenter.viewModel
    private val postItemState = PostItemViewCache()

    var showUnread = true

    override fun getItemCount(): Int {
        return postPreviewPresenter.getCount()
    }

    /**
     * Stable ids come from the post ids; any position without an IPost maps to RecyclerView.NO_ID.
     */
    override fun getItemId(position: Int): Long {
        val post = getPostAt(position)
        return post?.id ?: RecyclerView.NO_ID
    }

    fun getPostModelById(postId: Long): ItemContentModel? {
        return viewModel.getModel(postId)
    }

    fun getPostAt(position: Int): IPost? {
        // Passes true as the second argument of getItem; any item that is not an IPost yields
        // null.
        return postPreviewPresenter.getItem(position, true) as? IPost
    }

    override fun onBindViewHolder(viewHolder: ShelfPostViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        viewHolder.itemView.isLongClickable = true
        val post = getPostAt(position)
        // The model is built only once per post id, and later binds reuse the cached one.
        if (post != null && viewModel.getModel(post.id) == null) {
            viewModel.cacheModel(post)
        }
        viewHolder.setShowHeader(showUnread)
        viewHolder.setBackgroundColorRes(R.color.colorNeutralB01)
        // A null post is still bound, and its model is looked up with id 0.
        viewHolder.bind(
            post,
            getPostModelById(post?.id ?: 0),
            postItemState,
            onPostItemClickListener,
            postItemAuxListener,
            uiReadyChecker
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfPostViewHolder {
        val viewHolder = ShelfPostViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.post_item, parent, false)
        )
        // The listeners set here at creation stay with the holder every time it is recycled and
        // rebound.
        viewHolder.setSearchResultMode(true)
        viewHolder.setListener(metaClickListener)
        viewHolder.setEmojiReactions(emojiReactionItemClickListener)
        return viewHolder
    }

}
