/*
 * Runs fax searches through a search UI controller and republishes its result model as LiveData.
 * The controller calls the inner delegate when results change, and the delegate posts the
 * controller's current model. onCleared destroys the controller when the owner goes away.
 */
package com.selvedex.phone.fax.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IFax
import com.selvedex.core.IFaxSearchUiController
import com.selvedex.core.IFaxSearchViewModel
import com.selvedex.core.IFaxSearchViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class FaxSearchViewModel : ViewModel() {
    private val resultsLiveData = MutableLiveData<IFaxSearchViewModel>()
    fun getResultsLiveData(): LiveData<IFaxSearchViewModel> = resultsLiveData

    /**
     * Created before the controller because the controller is built with it.
     */
    private val delegate = SearchViewModelDelegate()
    private val searchUiController: IFaxSearchUiController = ControllerFacade.createFaxSearchUi(delegate)

    fun resendFax(faxItem: IFax) {
        searchUiController.resendFailedFax(faxItem)
    }

    fun startSearch(keywords: String) {
        searchUiController.startSearch(keywords)
    }

    override fun onCleared() {
        searchUiController.onDestroy()
        super.onCleared()
    }

    inner class SearchViewModelDelegate : IFaxSearchViewModelDelegate() {
        override fun onFaxSearchResultUpdated() {
            // Uses setValue, so this callback has to arrive on the main thread.
            resultsLiveData.value = searchUiController.viewModel
        }
    }
}
