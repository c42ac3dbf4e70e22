/*
 * Picks the outbound caller ID for a callback call. fetchCallerIds stores the callback number and
 * asks the controller for the available caller IDs. The lazily built callback then either hands a
 * single ID straight to showCallFallback or builds a ListField for the view to show as a picker.
 * When the user confirms, onCallerIdSelected maps the chosen index back to its number and also
 * calls showCallFallback. fetchCallerIds must run first, because both paths read the stored
 * callback number.
 */
package com.selvedex.phone.telephony.makecall

import android.content.Context
import call.launcher.CallAnalyticsTracker
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.ICallbackCallerIdCallback
import com.selvedex.core.ICallbackCallerIdItem
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.ListField

class CallbackCallerIdPresenter(
    private val context: Context,
    private val view: MakeCallAlertView
) {

    private val callerIdController = ControllerFacade.createCallbackCallerIdUi()

    private var callbackNumber = ""

    /**
     * Created on first use in fetchCallerIds and reused afterwards; a null or empty list leaves
     * the view untouched.
     */
    private val callerIdCallback: ICallbackCallerIdCallback by lazy {
        object : ICallbackCallerIdCallback() {
            override fun onCallerIdFetched(callerIdList: ArrayList<ICallbackCallerIdItem>?) {
                callerIdList?.let { list ->
                    if (list.size == 1) {
                        val outboundCallerId: String = list[0].phoneNumber()
                        view.showCallFallback(callbackNumber, outboundCallerId)
                    } else if (list.size > 1) {
                        // displayList and items are mapped from the same list in the same order,
                        // so a row index in the picker is also an index into items. Each row shows
                        // the local canonical form of the number plus the last-used label where it
                        // applies, while items keep the flag and the raw number.
                        val field = ListField<Pair<Boolean, String>>(FieldId.CALLBACK_CALLER_ID, 0, false, true, R.string.select_outbound_caller_id, false)
                        val displayList = list.map {
                            "${PhoneNumberUtil2.getInstance().getLocalCanonical(it.phoneNumber())} ${if (it.isLastUsedNumber) context.getString(R.string.bracket_last_used) else ""}"
                        }
                        val items = list.map {
                            Pair(it.isLastUsedNumber, it.phoneNumber())
                        }
                        field.items = items
                        field.setListItems(displayList.map { ListItem(it, "") }.toTypedArray())
                        view.observeValidation(field)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onCallerIdSelected(field: AbstractField) {
        (field as? ListField<Pair<Boolean, String>>)?.let {
            // selectedIndex indexes the items built in onCallerIdFetched. With three IDs and the
            // second row picked, items[1].second is passed on, and items[1].first tells the
            // tracker whether that was the last used one.
            val item = it.items[it.selectedIndex]
            CallAnalyticsTracker.trackCallBackCallerIdSelected(item.first)
            view.showCallFallback(callbackNumber, item.second)
        }
    }

    fun fetchCallerIds(callbackNumber: String, lastUsedNumber: String?) {
        this.callbackNumber = callbackNumber
        // A null last used number is passed as an empty string.
        callerIdController.getCallbackCallerIds(lastUsedNumber.orEmpty(), CallbackWrappers.wrapCallerId(callerIdCallback, view))
    }

    companion object {
        const val LAST_OUTBOUND_ID_KEY = "last_outbound_id"
    }
}
