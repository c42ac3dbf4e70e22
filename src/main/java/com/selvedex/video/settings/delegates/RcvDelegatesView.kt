/*
 * Contract that a delegates screen implements, so callers can push the full list, single-row
 * updates, a selected delegate, disabled contact ids, filter changes and failure messages to it;
 * this interface sets no order for these calls.
 */
package com.selvedex.video.settings.delegates

import com.selvedex.core.rcv.IRecentsParticipantModel
import base.BaseView

/**
 * View for the delegates screen: the list, its add/remove results and error states.
 */
interface RcvDelegatesView : BaseView {
    fun showErrorMessage(count: Int, lastAddedName: String)
    fun showDelegatesLoadError()
    fun showAddDelegatesError()
    fun showDeleteDelegateError()

    fun onFilterChanged(removedName: String)

    fun updateDelegate(delegate: IRecentsParticipantModel, position: Int)

    fun showDelegates(delegates: List<IRecentsParticipantModel>)

    fun onDelegateSelected(delegate: IRecentsParticipantModel)

    fun showDisabledContacts(disabledContactIds: List<Long>)
}
