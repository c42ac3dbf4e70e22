/*
 * Presenter for one fax's detail screen. Construction creates the detail UI controller with itself
 * as delegate and asks it to load the given fax. The controller's callbacks then drive
 * FaxPreviewView. Delete and read-status requests go to the same controller, while the
 * pending-delete and read flags are kept locally.
 */
package com.selvedex.phone.fax.preview

import com.selvedex.core.IFaxDetailDelegate
import com.selvedex.core.IFaxDetailUiController
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade

class FaxDetailPresenter(private val faxPreviewView: FaxPreviewView, faxId: Long) :
    IFaxDetailDelegate() {
    private val faxDetailUiController = ControllerFacade.createFaxDetailUiController(this, faxPreviewView).apply {
        loadFaxDetail(faxId)
    }

    /**
     * Set only through markToDelete, and the presenter itself never acts on it.
     */
    var hasPendingDelete = false
        private set
    /**
     * Starts true and is overwritten before the request is forwarded. Since onFaxReadStatusChanged
     * does nothing, it always holds the last requested state.
     */
    var isRead = true

    fun isDeletePending(): Boolean = hasPendingDelete

    fun deleteFax() {
        faxDetailUiController.deleteFax()
    }

    fun changeReadStatus(read: Boolean) {
        isRead = read
        faxDetailUiController.changeFaxReadStatus(isRead)
    }

    fun markToDelete(pendingDelete: Boolean) {
        hasPendingDelete = pendingDelete
    }

    override fun onFaxDetailUpdated(errorCode: Int, faxDetailUiController: IFaxDetailUiController?) {
        if (AppUtil.isNotBinaryFlag(errorCode)) {
            faxPreviewView.showLoadError()
        } else {
            // Reads the model from the presenter's own controller rather than from the callback
            // argument.
            val faxDetail = this.faxDetailUiController.faxDetailViewModel
            faxPreviewView.showFaxDetail(faxDetail)
        }
    }

    override fun onFaxDeleted(errorCode: Int, faxDetailUiController: IFaxDetailUiController) {
        if (AppUtil.isNotBinaryFlag(errorCode)) {
            faxPreviewView.closeView()
        } else {
            faxPreviewView.showDeleteMessage()
        }
    }

    override fun onFaxReadStatusChanged(errorCode: Int, faxDetailUiController: IFaxDetailUiController) {
        // The read flag is already updated locally in changeReadStatus.
    }
}
