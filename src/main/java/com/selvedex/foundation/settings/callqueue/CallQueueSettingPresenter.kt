/*
 * Connects the call queue settings screen to a controller. Fetch and update requests go out with
 * the same wrapped callback, and each reply becomes a success flag on the view. A reply counts as
 * success only when its error code equals NONE, and the fetched list is still passed to
 * showCallQueueList when it fails.
 */
package com.selvedex.foundation.settings.callqueue

import com.selvedex.core.EUIControllerCommonErrorCode
import com.selvedex.core.ICallQueuePresenceViewModel
import com.selvedex.core.ICallQueueSettingCallback
import com.selvedex.core.ICallQueueSettingUiController
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class CallQueueSettingPresenter(private val view: CallQueueSettingsView) {

    private val controller: ICallQueueSettingUiController = ControllerFacade.createCallQueueSettingUi()

    private val callback: ICallQueueSettingCallback = object : ICallQueueSettingCallback() {
        override fun onCallQueueListFetched(
            err: EUIControllerCommonErrorCode,
            list: ArrayList<ICallQueuePresenceViewModel>
        ) {
            view.showCallQueueList(list, err == EUIControllerCommonErrorCode.NONE)
        }

        override fun onCallQueueListUpdate(
            err: EUIControllerCommonErrorCode,
            list: ArrayList<ICallQueuePresenceViewModel>
        ) {
            // The list returned with the update is ignored; only the outcome reaches the view.
            view.showUpdateResult(err == EUIControllerCommonErrorCode.NONE)
        }
    }

    fun fetchCallQueueList() {
        controller.getCallQueuePresenceList(CallbackWrappers.wrapCallQueueSetting(callback, view))
    }

    fun updateCallQueueList(items: ArrayList<ICallQueuePresenceViewModel>?) {
        // A null or empty list sends no request, so the view gets no showUpdateResult in that
        // case.
        items?.let {
            if (it.isNotEmpty()) {
                controller.updateCallQueuePresenceList(it, CallbackWrappers.wrapCallQueueSetting(callback, view))
            }
        }
    }
}
