package dalvezo

import com.selvedex.core.IDalveZoViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class DalveZoPresenter(private val view: DalveZoView) : IDalveZoViewModelDelegate() {

    /**
     * This presenter is passed as the delegate, so result updates arrive in
     * onDalveZoResultUpdated.
     */
    private val uiController = ControllerFacade.createDalveZoUi(this, view)

    fun search(keyword: String) {
        uiController.startSearch(keyword)
    }

    override fun onDalveZoResultUpdated() {
        // If there is no view model yet, the update is ignored.
        uiController.viewModel?.let {
            view.bindViewModel(it)
        }
    }
}
