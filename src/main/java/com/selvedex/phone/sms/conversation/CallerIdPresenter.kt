package com.selvedex.phone.sms.conversation

import base.BaseView
import com.selvedex.core.phone.telephony.CallerIdSelectType
import com.selvedex.core.phone.telephony.ICallerIdDelegate
import com.selvedex.core.phone.telephony.ICallerIdItem
import com.selvedex.core.phone.telephony.ILoadCallerIdCallback
import com.selvedex.foundation.app.platform.createCallerIdUiController
import com.selvedex.foundation.app.platform.wrapLoadCallerId

/**
 * The SMS caller IDs of a text conversation: the default one to send from, and whether any can be
 * picked.
 */
class CallerIdPresenter(private val view: BaseView) : ICallerIdDelegate() {
    private val uiController = createCallerIdUiController(this, view)

    val defaultCallerId: ICallerIdItem?
        get() = uiController.defaultCallerId(CallerIdSelectType.SMS)

    /** Reports true once the SMS caller IDs are fetched and there is at least one. */
    fun loadCallerIds(onLoaded: (Boolean) -> Unit) {
        uiController.loadCallerIds(CallerIdSelectType.SMS, wrapLoadCallerId(object : ILoadCallerIdCallback() {
            override fun onCallerIdFetched(data: ArrayList<ICallerIdItem>?) {
                onLoaded(!data.isNullOrEmpty())
            }
        }, view))
    }

    override fun onCallerIdChanged() {
    }
}
