/*
 * Connects an RcvDelegatesView to a delegate-management controller. Public methods pass user
 * actions to the controller, and results come back through one callback object that load
 * registers. Each add, delete or load result goes through handleResult, which then redraws the
 * list from controller.delegates.
 */
package com.selvedex.video.settings.delegates

import com.selvedex.core.rcv.IManageDelegatesDelegate
import com.selvedex.core.rcv.IManageDelegatesUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRecentsParticipantModel
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.foundation.app.platform.createManageDelegatesUiController
import com.selvedex.foundation.app.platform.wrap

class DelegatesPresenter(
    private val view: RcvDelegatesView,
) {

    private val controller: IManageDelegatesUiController = createManageDelegatesUiController()

    /**
     * Built on first use in load. onAdd, onDelete and onLoad pass through handleResult, while
     * onDelegateUpdate redraws only the row at the given position.
     */
    private val listener: IManageDelegatesDelegate by lazy {
        object : IManageDelegatesDelegate() {
            override fun onAdd(personId: Long, lastAddedName: String, error: IMeetingError?) {
                handleResult(
                    result = error,
                    onSucceedTodo = { view.showErrorMessage(personId.toInt(), lastAddedName) },
                    onFailedTodo = view::showAddDelegatesError,
                )
            }

            override fun onDelegateUpdate(model: IRecentsParticipantModel, position: Int) {
                view.updateDelegate(model, position)
            }

            override fun onDelete(removedName: String, error: IMeetingError?) {
                handleResult(
                    result = error,
                    onSucceedTodo = {
                        view.onFilterChanged(removedName)
                    },
                    onFailedTodo = view::showDeleteDelegateError,
                )
            }

            override fun onLoad(error: IMeetingError?) {
                handleResult(
                    result = error,
                    onFailedTodo = view::showDelegatesLoadError
                )
            }
        }
    }

    private fun handleResult(
        result: IMeetingError?,
        onSucceedTodo: () -> Unit = {},
        onFailedTodo: () -> Unit = {},
    ) {
        // A null error and an error of type STATUS_OK both count as success, and any other type
        // runs the failure action. onLoad passes no success action, so a good load only redraws
        // the list.
        if (result == null || result.type() == MeetingErrorType.STATUS_OK) {
            onSucceedTodo()
        } else {
            onFailedTodo()
        }
        view.showDelegates(controller.delegates)
    }

    fun submitPersonIds() {
        // Gives the view the person ids of the current delegates, converted to Long.
        view.showDisabledContacts(controller.delegates.map { it.personId.toLong() })
    }

    fun addDelegates(personIds: ArrayList<Long>) {
        controller.addDelegates(personIds)
    }

    fun load() {
        // The callback is registered before load is requested, so the load result has a receiver.
        controller.setUiDelegate(listener.wrap(view))
        controller.load()
    }

    fun removeDelegate(delegate: IRecentsParticipantModel) {
        controller.removeDelegate(delegate)
    }

    fun selectDelegate(position: Int) {
        // getOrNull turns a position outside the current list into a no-op instead of an
        // exception.
        controller.delegates.getOrNull(position)?.let { view.onDelegateSelected(it) }
    }
}
