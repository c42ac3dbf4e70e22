/*
 * Fetches the caller ID list for one select type and passes it, with that type's default entry, to
 * the selection listener. Later index lookups read the cached list, and reads and writes of the
 * default go through the UI controller.
 */
package com.selvedex.foundation.settings.callerids

import app.debug.ui.DebugNavigator
import com.selvedex.core.phone.telephony.CallerIdSelectType
import com.selvedex.core.phone.telephony.ICallerIdDelegate
import com.selvedex.core.phone.telephony.ICallerIdItem
import com.selvedex.core.phone.telephony.ICallerIdUiController
import com.selvedex.core.phone.telephony.ILoadCallerIdCallback
import com.selvedex.foundation.app.platform.createCallerIdUiController
import com.selvedex.foundation.app.platform.wrapLoadCallerId

class CallerIdPresenter constructor(private val callerIdsView: CallerIdSelectionListener, private val callerIdSelectType: CallerIdSelectType) : ICallerIdDelegate() {
    private var callerIds: ArrayList<ICallerIdItem>? = null

    private val uiController: ICallerIdUiController = createCallerIdUiController(this, callerIdsView)

    /**
     * Caches the fetched list before notifying the view, so getCallerIdAt can resolve the
     * positions the view reports.
     */
    private val loadCallback: ILoadCallerIdCallback by lazy {
        object : ILoadCallerIdCallback() {
            override fun onCallerIdFetched(callerIdList: ArrayList<ICallerIdItem>?) {
                callerIds = callerIdList
                val defaultCallerId = uiController.defaultCallerId(callerIdSelectType)
                callerIdsView.onCallerIdSelected(callerIdList, defaultCallerId)
            }
        }
    }

    override fun onCallerIdChanged() {
    }

    fun loadCallerIds() {
        uiController.loadCallerIds(callerIdSelectType, wrapLoadCallerId(loadCallback, callerIdsView))
    }

    /**
     * Returns null until a list has arrived. Out-of-range indexes also raise a debug assertion;
     * for example, index 3 on a three-item list.
     */
    fun getCallerIdAt(index: Int): ICallerIdItem? {
        val items = callerIds ?: return null
        if (index >= items.size || index < 0) {
            DebugNavigator.assertTrue("setSelection: Invalid selection $index", false)
            return null
        }
        return items[index]
    }

    fun getDefaultCallerId(): ICallerIdItem {
        return uiController.defaultCallerId(callerIdSelectType)
    }

    /**
     * Saves the choice through the controller for this presenter's select type.
     */
    fun setCallerId(callerIdItem: ICallerIdItem) {
        uiController.setCallerId(callerIdItem, callerIdSelectType)
    }
}
