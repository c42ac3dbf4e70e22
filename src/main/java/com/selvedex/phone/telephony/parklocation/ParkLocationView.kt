/*
 * Declares the callbacks ParkLocationPresenter uses to drive its screen: refreshing list rows,
 * setting the alerts switch, showing VoIP, country and parking dialogs or toasts, starting a park
 * call and closing the page.
 */
package com.selvedex.phone.telephony.parklocation

import base.BaseView

interface ParkLocationView : BaseView {
    fun closePage()

    fun hideParkedCallAlertsSetting()

    fun notifyItemChangedAt(position: Int)

    fun onPickupBlocked()

    fun refreshAdapter()

    fun setSwitchChecked(checked: Boolean)

    fun showCallParkedDialog(extension: String, name: String?)

    fun showCannotUpdateSettingsDialog()

    fun showCountryBlockedDialog(isTablet: Boolean)

    fun showParkLocationUnavailable()

    fun showTurnOnVoipDialog()

    fun showVoipTurnedOffDialog()

    fun showVoipUnavailableDialog()

    fun startParkCall(number: String, params: HashMap<String, String>)
}
