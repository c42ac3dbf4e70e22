package search.conversation

import base.BaseView

/**
 * View side of conversation search, driven by TextConversationSearchPresenter.
 */
interface SearchView : BaseView {

    /**
     * Set empty state.
     *
     * @param empty Whether empty or not
     */
    fun setEmptyState(empty: Boolean)

    /**
     * Refresh list.
     */
    fun refreshList()
}
