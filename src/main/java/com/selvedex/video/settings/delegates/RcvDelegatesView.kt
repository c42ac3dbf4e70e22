package com.selvedex.video.settings.delegates

import com.selvedex.core.rcv.IRecentsParticipantModel
import base.BaseView

/**
 * View for the delegates screen: loading, empty, error and list states.
 */
interface RcvDelegatesView : BaseView {
    fun showErrorMessage(code: Int, message: String?)
    fun showLoading()
    fun hideLoading()
    fun showEmptyView()

    fun onFilterChanged(searchTerm: String)

    /**
     * position is the list index of the delegate being replaced.
     */
    fun updateDelegate(after: IRecentsParticipantModel?, position: Int)

    fun showDelegates(delegates: List<IRecentsParticipantModel>?)

    fun onDelegateSelected(target: IRecentsParticipantModel?)

    fun showDisabledContacts(ids: MutableList<Long>)
}
