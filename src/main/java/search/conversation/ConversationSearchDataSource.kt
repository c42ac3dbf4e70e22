package search.conversation

import com.selvedex.core.IRcConversation
import com.selvedex.core.ITextConversationSearchViewModel
import com.selvedex.uikit.base.fragment.list.ListDataSource

/**
 * Search data source.
 *
 * @param viewModel View model of search
 */
class ConversationSearchDataSource(
    private val viewModel: ITextConversationSearchViewModel
) : ListDataSource {

    /**
     * Get conversation at index.
     *
     * @param index Index
     * @return Conversation
     */
    override fun getItem(index: Int, preload: Boolean): IRcConversation {
        // preload is passed on unchanged. The adapter passes true by default when binding rows.
        return viewModel.textConversationForRowAtIndex(index, preload)
    }

    /**
     * Read from the view model on each access and never cached.
     */
    override fun getCount(): Int = viewModel.count
}
