package app.privalin.status

import com.selvedex.core.joinnow.IPrivaLinStatusDelegate
import com.selvedex.core.joinnow.IPrivaLinStatusUiController
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Team associate status presenter.
 */
class PrivaLinStatusPresenter(private val statusView: PrivaLinStatusView2) :
    IPrivaLinStatusDelegate() {

    /**
     * The last subscribed identifier is kept so callbacks for other events can be told apart.
     */
    private var subscribedIdentifier: String? = null

    private val controller: IPrivaLinStatusUiController =
        ControllerFacade.createPrivaLinStatusUiController(this, statusView)


    /**
     * Subscribes to the associate status of the given identifier.
     * @param identifier Event identifier
     */
    fun subscribe(identifier: String?) {
        // Stored before subscribing, so an update delivered during the call is matched.
        subscribedIdentifier = identifier
        controller.subscribe(identifier)
    }

    /**
     * Stops listening to associate status changes.
     */
    fun unsubscribe() {
        controller.unsubscribe()
    }

    override fun onPrivaLinStatusChange(eventIdentifier: String, status: Long) {
        // Updates for other identifiers are dropped. After subscribe(null) no update matches,
        // because eventIdentifier is non-null.
        if (eventIdentifier == subscribedIdentifier) {
            statusView.showAssociateStatus(status)
        }
    }
}
