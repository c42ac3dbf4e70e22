/*
 * Loads the recipients of one message as soon as the presenter is built and hands the resulting
 * view model to the view. `init` creates the controller with an inner delegate, then asks it to
 * load `itemId`. When the controller calls back, the delegate reads `viewModel` from the
 * controller it is given.
 */
package com.selvedex.phone.fax

import com.selvedex.core.IRcMessageRecipientsUiController
import com.selvedex.core.IRcMessageRecipientsUiControllerDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class FaxRecipientsPresenter(
    private val faxReceiverSelectorView: MessageRecipientsView,
    itemId: Long
) {
    private val uiController: IRcMessageRecipientsUiController
    private val recipientsDelegate: RecipientsLoadedDelegate = RecipientsLoadedDelegate()
    /**
     * The class is `inner` so it can reach `faxReceiverSelectorView` of the enclosing presenter.
     */
    private inner class RecipientsLoadedDelegate : IRcMessageRecipientsUiControllerDelegate() {
        override fun onRecipientsLoaded(uiController: IRcMessageRecipientsUiController) {
            val model = uiController.viewModel
            faxReceiverSelectorView.setRecipientsViewModel(model)
        }
    }
    /**
     * Property initializers run in declaration order, so `recipientsDelegate` is already set when
     * it is passed here.
     */
    init {
        uiController = ControllerFacade.createRcMessageRecipientsUi(recipientsDelegate, faxReceiverSelectorView)
        uiController.loadRcMessageRecipients(itemId)
    }
}
