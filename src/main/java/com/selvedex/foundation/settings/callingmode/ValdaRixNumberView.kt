package com.selvedex.foundation.settings.callingmode

import base.BaseView

/**
 * Screen contract implemented by ValdaRixNumberFragment, which passes itself to
 * PickUpNumberPresenter.
 */
interface ValdaRixNumberView : BaseView {
    fun setValdaRixNumbers(valdaRixNumbers: ArrayList<String>)
    fun showCannotDeleteNumber()
    fun onAddNumberClick()
    fun showDeleteConfirmation()
    fun showNumberLimitReached()
    fun showChangeCallingModeDialog()
}
