/*
 * Lets the presenter show the country, number and call status, and show or hide a progress dialog.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout

import com.selvedex.core.rcv.ICountryItem
import base.BaseView
import ui.ConversationDataView

interface CallMeOutView : BaseView, ConversationDataView {
    fun updateCallStatus(phoneNumber: String?, isFirstStartBound: Boolean)
    fun setPhoneNumber(phoneNumber: String)
    fun setCountry(selectedCountry: ICountryItem)
    fun showProgressDialog()
    fun hideProgressDialog()
}
