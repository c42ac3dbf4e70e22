/*
 * Screen contract that the two-leg call presenter drives with call states, errors and the pick-up
 * number.
 */
package app.valdarix

import base.BaseView

interface ValdaRixView : BaseView {
    fun showCallState(isConnected: Int)
    fun showCallFailed()
    fun showInvalidNumber()

    fun setPickUpNumber(pickUpNumber: String)
    fun showInvalidCall()
    fun showBusy()
    fun showNoAnswer()
}
