/*
 * Exposes the link preview and guest visual settings as pairs of LiveData, one for the enabled
 * value and one for the status. A controller created in init with an inner delegate supplies the
 * starting status values. Setter calls go to the controller without touching the LiveData, which
 * change only when the delegate reports back. The controller is destroyed when the ViewModel is
 * cleared.
 */
package com.selvedex.foundation.settings.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EKeyboardShortcut
import com.selvedex.core.IMessageSettingDelegate
import com.selvedex.core.IMessageSettingUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class MessageSettingViewModel : ViewModel() {
    private val linkPreviewsEnabled = MutableLiveData<Boolean>()
    private val linkPreviewsStatus = MutableLiveData<Boolean>()
    private val guestVisualEnabled = MutableLiveData<Boolean>()
    private val guestVisualStatus = MutableLiveData<Boolean>()
    private val delegate: IMessageSettingDelegate by lazy { MessageSettingDelegate() }
    private var controller: IMessageSettingUiController? = null

    init {
        if (controller == null) {
            controller = ControllerFacade.createMessageSettingUi(delegate)
            // Only the status LiveData are seeded here, and the enabled LiveData stay empty until
            // the delegate first reports.
            linkPreviewsStatus.value = controller?.viewModel?.showLinkPreviewsStatus
            guestVisualStatus.value = controller?.viewModel?.visualForGuestsStatus
        }
    }

    fun getLinkPreviewsEnabled(): LiveData<Boolean> {
        return linkPreviewsEnabled
    }

    fun getLinkPreviewsStatus(): LiveData<Boolean> {
        return linkPreviewsStatus
    }

    fun setShowLinkPreviews(enabled: Boolean) {
        controller?.setShowLinkPreviews(enabled)
    }

    fun getGuestVisualEnabled(): LiveData<Boolean> {
        return guestVisualEnabled
    }

    fun setVisualForGuests(enabled: Boolean) {
        controller?.setVisualForGuests(enabled)
    }

    fun getGuestVisualStatus(): LiveData<Boolean> {
        return guestVisualStatus
    }

    override fun onCleared() {
        controller?.onDestroy()
        super.onCleared()
    }

    /**
     * It is an inner class so its callbacks can write the outer LiveData. Each callback uses
     * setValue, so it must arrive on the main thread. The first argument goes to the enabled value
     * and the second to the status.
     */
    inner class MessageSettingDelegate : IMessageSettingDelegate() {
        override fun onShowLinkPreviewSettingUpdated(p0: Boolean, p1: Boolean) {
            linkPreviewsEnabled.value = p0
            linkPreviewsStatus.value = p1
        }

        override fun onVisualForGuestsSettingUpdated(p0: Boolean, p1: Boolean) {
            guestVisualEnabled.value = p0
            guestVisualStatus.value = p1
        }

        override fun onIpadExternalKeyboardShortcutSettingUpdated(
            p0: Boolean,
            p1: EKeyboardShortcut?
        ) {
            // Not used on this screen
        }
    }
}
