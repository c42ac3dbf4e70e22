/*
 * Runs call-log searches through a controller from ControllerFacade and publishes its result
 * object as LiveData. search forwards the keywords. When the controller signals an update, the
 * delegate reads the controller's current viewModel and posts it. onCleared destroys the
 * controller.
 */
package com.selvedex.phone.calllog.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IRcCalllogSearchUiController
import com.selvedex.core.IRcCalllogSearchViewModel
import com.selvedex.core.IRcCalllogSearchViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class CallLogsSearchViewModel : ViewModel() {
    private val resultsLiveData = MutableLiveData<IRcCalllogSearchViewModel>()
    val results: LiveData<IRcCalllogSearchViewModel>
        get() = resultsLiveData

    /**
     * This must be declared above uiController, because initializers run in order and the
     * controller is built with this delegate.
     */
    private val delegate = SearchResultsDelegate()

    private val uiController: IRcCalllogSearchUiController =
        ControllerFacade.createRcCalllogSearchUi(delegate)

    fun search(keywords: String) {
        uiController.startSearch(keywords)
    }

    override fun onCleared() {
        uiController.onDestroy()
        super.onCleared()
    }

    inner class SearchResultsDelegate : IRcCalllogSearchViewModelDelegate() {
        override fun onRcCalllogSearchResultUpdated() {
            // Sets the value directly, so the callback must run on the main thread.
            resultsLiveData.value = uiController.viewModel
        }
    }
}
