package com.selvedex.foundation.settings.callingmode

import android.content.Context
import com.selvedex.core.EAddPickUpNumberErrorType
import com.selvedex.core.ECallingModeType
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.DeviceUtils

/**
 * Presenter for the ValdaRix pick-up number list; all reads and writes go through the phone
 * settings UI controller.
 */
class PickUpNumberPresenter(private val context: Context, private val valdaRixNumberView: ValdaRixNumberView) {

    private val uiController = ControllerFacade.createPhoneSettingsUi(null, valdaRixNumberView)

    fun loadPickUpNumberList() {
        val dataList = uiController.pickUpNumberList
        valdaRixNumberView.setValdaRixNumbers(dataList)
    }

    fun isCurrentPickUpNumber(number: String) = (number == uiController.pickUpNumber)

    fun isValidNumber(number: String) = uiController.isValidNumber(number)

    fun updateAddButton() {
        if (uiController.canAddPickUpNumber()) {
            valdaRixNumberView.onAddNumberClick()
        } else {
            valdaRixNumberView.showNumberLimitReached()
        }
    }

    /**
     * Choosing a pick-up number also switches the calling mode to RING_OUT, written only when it
     * differs from the current mode.
     */
    fun setValdaRixNumber(number: String) {
        if (uiController.callingModeType != ECallingModeType.RING_OUT) {
            uiController.callingModeType = ECallingModeType.RING_OUT
        }
        uiController.pickUpNumber = number
    }

    fun setCallingModeType(type: ECallingModeType) {
        uiController.callingModeType = type
    }

    fun addPickUpNumber(number: String): EAddPickUpNumberErrorType = uiController.addPickUpNumberToList(number)

    private fun hasCallingPermission(): Boolean {
        // check voip/valdarix/device permission.
        val hasVoipPermission = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING)
        val hasValdarixPermission = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VALDARIX_CALL)
        val hasDeviceCallingPermission = DeviceUtils.hasDeviceCallingPermission(context)
        // Returns false only when ValdaRix is the sole calling path: ValdaRix is allowed but neither
        // VoIP nor device calling is available.
        if (hasValdarixPermission && !hasVoipPermission && !hasDeviceCallingPermission) {
            return false
        }
        return true
    }

    // The current pick-up number in the list needs an extra check before it is removed.
    fun checkPickUpNumberList(numberList: ArrayList<String>) {
        // Deleting the current pick-up number needs a calling-mode change first, or is refused
        // when no other calling path exists.
        if (numberList.contains(uiController.pickUpNumber)) {
            updateViewState()
        } else {
            valdaRixNumberView.showDeleteConfirmation()
        }
    }

    private fun updateViewState() {
        if (hasCallingPermission()) {
            valdaRixNumberView.showChangeCallingModeDialog()
        } else {
            valdaRixNumberView.showCannotDeleteNumber()
        }
    }

    fun deletePickUpNumbers(numberList: ArrayList<String>) {
        uiController.deletePickUpNumber(numberList)
    }
}
