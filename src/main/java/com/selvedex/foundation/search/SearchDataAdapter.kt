/*
 * Renders SearchResultData in a RecyclerView with sticky section headers and the top and bottom
 * loading rows of InfiniteLoadingAdapter. Each data row's view type comes from
 * searchResultData.getItemSpanCount. createItemViewHolder and bindItem map the same three values:
 * 2 to a member row, 3 to a post and 4 to a recent-search entry. Header ids and item ids also come
 * from searchResultData, so the adapter holds no row state of its own. postItemCallback is read
 * only when a post holder is created, so it must be set before the list first inflates posts.
 */
package com.selvedex.foundation.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.search2.SearchResultData
import com.attofficeathand.android.R
import com.selvedex.core.IPost
import com.selvedex.message.messages.conversation.emoji.EmojiReactionItemClickListener
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemListener
import com.selvedex.message.messages.conversation.postitem.PostItemViewHolder
import com.selvedex.message.shelf.viewholder.MemberViewHolder
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.recyclerview.InfiniteLoadingAdapter
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter
import search.viewholder.RecentSearchViewHolder
import search.viewholder.SearchSectionViewHolder
import base.BaseView

class SearchDataAdapter(
    private val searchResultData: SearchResultData,
    private val uiView: BaseView,
    private val lifeCycle: Lifecycle
) : InfiniteLoadingAdapter(), StickyHeaderAdapter<RecyclerView.ViewHolder> {
    private var postItemListener: ItemClickListener? = null
    private var itemClickListener2: OnItemClickListener? = null
    private var postItemCallback: PostItemListener? = null
    private var emojiHelper: EmojiReactionItemClickListener? = null
    /**
     * Applied to each member holder when it is created; nothing in this class changes it from
     * true.
     */
    private var showPresence = true

    /**
     * The click listener is attached on every bind and captures the position being bound, so a
     * holder reused for another row reports its new position.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder == null) return
        // Set listener before binding
        if (itemClickListener2 != null) {
            holder.itemView.setOnClickListener { v -> itemClickListener2?.onItemClick(v, position) }
        }
        val viewType = getItemViewType(position)
        when (viewType) {
            2 -> {
                val model = searchResultData.getMessageItem(position)
                val itemViewHolder = holder as MemberViewHolder
                itemViewHolder.bindMessageContent(itemViewHolder.itemView.context, model)
            }
            3 -> {
                // A missing item ends binding early and leaves the holder showing its previous
                // content; a non-null item must be an IPost or the cast throws.
                val post = (searchResultData.getItem(position) ?: return) as IPost
                val messageModel = searchResultData.getMessageItem(position)
                val itemViewHolder = holder as PostItemViewHolder
                itemViewHolder.bindSearchResult(
                    post,
                    messageModel,
                    null,
                    postItemListener,
                    null,
                    uiView
                )
            }
            4 -> {
                val viewModel = searchResultData.getMessageItem(position)
                (holder as RecentSearchViewHolder).bind(viewModel)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener2 = onItemClickListener
    }

    fun setPostItemCallback(listener: PostItemListener) {
        postItemCallback = listener
    }

    fun setPostItemListener(listener: ItemClickListener) {
        postItemListener = listener
    }

    /**
     * The holder receives the hasMore flag when it is created, so a header holder made earlier
     * keeps the value that was current then.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_result_section_item, parent, false)
        return SearchSectionViewHolder(view, searchResultData.getHasMore())
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position equal to the data count is one past the last data row and has no section, so
        // it is logged and skipped; a null search type for the position is skipped as well.
        if (searchResultData.getCount() == position) {
            Logger2.i(TAG, "(SearchDataAdapter.kt:59) onBindHeaderViewHolder Error position, dataCount ${searchResultData.getCount()}")
            return
        }
        val sType = searchResultData.getSearchType(position) ?: return
        val count = searchResultData.getSectionCount(position)
        val itemViewHolder = holder as SearchSectionViewHolder
        itemViewHolder.bind(sType, count)
    }

    /**
     * Rows that share a section id share one sticky header.
     */
    override fun getHeaderId(position: Int) = searchResultData.getSectionId(position)

    override fun getItemId(position: Int) = searchResultData.getItemId(position)

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            2 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.shelf_members_item, parent, false)
                return MemberViewHolder(view).setShowPresence(showPresence)
            }
            3 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.post_item, parent, false)
                val viewHolder = PostItemViewHolder(view)
                viewHolder.setListener(postItemCallback)
                viewHolder.setEmojiReactions(emojiHelper)
                return viewHolder
            }
            4 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.home_recent_search_item, parent, false)
                return RecentSearchViewHolder(view)
            }
        }
        // Any view type other than 2, 3 or 4 throws, so getItemSpanCount must return only those
        // values for data rows.
        return throw RuntimeException("Unknown view type: $viewType")
    }

    /**
     * The bottom row uses LoadingViewHolder and the top row uses LoadingFooterViewHolder; both
     * inflate the same loading layout.
     */
    override fun createBottomLoadingViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.loading_item_view, parent, false)
        return LoadingViewHolder(view)
    }

    override fun createTopLoadingViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.loading_item_view, parent, false)
        return LoadingFooterViewHolder(view)
    }

    override fun getDataCount(): Int {
        return searchResultData.getCount()
    }

    /**
     * The span count reported by searchResultData doubles as the view type that bindItem and
     * createItemViewHolder switch on.
     */
    override fun getDataItemViewType(position: Int): Int {
        return searchResultData.getItemSpanCount(position)
    }

    /**
     * No first-item holder is created here, and the matching bind does nothing.
     */
    override fun createFirstItemViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder? {
        return null
    }

    override fun bindFirstItemPlaceholder(holder: RecyclerView.ViewHolder?) {}

    companion object {
        private const val TAG = "SearchDataAdapter"
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LoadingFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
