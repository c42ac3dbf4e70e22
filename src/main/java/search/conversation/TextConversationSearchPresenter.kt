/*
 * Runs a text conversation search through a platform UI controller and updates a SearchView when
 * results arrive. The presenter acts as the controller's delegate, so the controller calls
 * onTextConversationSearchResultUpdated back on it. That callback sets the empty state from the
 * result count and then refreshes the list.
 */
package search.conversation

import com.selvedex.core.ITextConversationSearchUiController
import com.selvedex.core.ITextConversationSearchViewModel
import com.selvedex.core.ITextConversationSearchViewModelDelegate
import com.selvedex.foundation.app.platform.createTextConversationSearchUiController

/**
 * Text conversation search presenter.
 * @param searchView Search View
 */
class TextConversationSearchPresenter(private val searchView: SearchView) :
    ITextConversationSearchViewModelDelegate() {

    /**
     * Declared before viewModel, whose initializer reads this property, so these two must stay in
     * this order.
     */
    private val textConversationsUiController: ITextConversationSearchUiController =
        createTextConversationSearchUiController(this, searchView)

    /**
     * Get view model.
     *
     * @return View model
     */
    val viewModel: ITextConversationSearchViewModel = textConversationsUiController.viewModel

    /**
     * Search.
     */
    fun search(text: String) {
        textConversationsUiController.startSearch(text)
    }

    /**
     * The empty state is set before the refresh, so the view knows whether there are results
     * before it redraws the list.
     */
    override fun onTextConversationSearchResultUpdated() {
        searchView.setEmptyState(viewModel.count == 0)
        searchView.refreshList()
    }

    /**
     * Factory implement of `TextConversationSearchPresenter`.
     */
    companion object Factory {
        /**
         * Same as calling the constructor directly.
         */
        fun create(view: SearchView): TextConversationSearchPresenter {
            return TextConversationSearchPresenter(view)
        }
    }
}
