/*
 * Shows conversation search results in a RecyclerView, reading the count and items from
 * ConversationSearchDataSource on each bind. Every row uses one view holder type. Row clicks are
 * passed to itemClickListener with the position the row was bound at.
 */
package search.conversation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.attofficeathand.android.R
import com.selvedex.core.IRcConversation
import com.selvedex.phone.sms.list.ConversationItemViewHolder
import com.selvedex.widgets.recyclerview.OnItemClickListener

/**
 * Conversation list adapter.
 *
 * @param viewModel Data source
 */
class ConversationListAdapter(private val viewModel: ConversationSearchDataSource) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List item click listener.
     */
    var itemClickListener: OnItemClickListener? = null

    /**
     * Get conversation at position.
     *
     * @param position Position
     * @param loadingFeed Whether loading feed
     * @return Conversation
     */
    fun getConversation(position: Int, loadingFeed: Boolean = true): IRcConversation? {
        // loadingFeed is passed to the data source as its preload flag, and defaults to true.
        return viewModel.getItem(position, loadingFeed)
    }

    override fun getItemCount() = viewModel.getCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ConversationItemViewHolder, so this check always passes
        // for holders made by this adapter.
        if (holder is ConversationItemViewHolder) {
            // When no conversation is returned, bind is skipped, but the avatar and click setup
            // below still run.
            getConversation(position)?.let {
                holder.bind(it, false)
            }
            holder.avatarFrame.isEnabled = false
            // The position is captured at bind time, so the listener gets that value, not a
            // position looked up on click.
            holder.itemView.setOnClickListener { itemClickListener?.onItemClick(it, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_group_item, parent, false)
        return ConversationItemViewHolder(view)
    }
}
