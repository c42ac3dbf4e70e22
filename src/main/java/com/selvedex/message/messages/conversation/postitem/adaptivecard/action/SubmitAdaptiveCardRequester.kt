/*
 * Sends submit data through a controller from ControllerFacade, passing the action and input JSON
 * strings. Both the controller and the delegate are lazy, so the delegate is created on first
 * controller use and reports results back through submitActionCallBack.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

import com.selvedex.core.ISubmitAdaptiveCardDataController
import com.selvedex.foundation.app.platform.ControllerFacade
import base.BaseView

class SubmitAdaptiveCardRequester(internal val submitActionCallBack: SubmitActionCallback, uiView: BaseView) {
    private val controller: ISubmitAdaptiveCardDataController by lazy {
        ControllerFacade.createSubmitAdaptiveCardDataController(
            delegate,
            uiView
        )
    }

    private val delegate: SubmitDataDelegate by lazy {
        SubmitDataDelegate(this)
    }

    fun submitAdaptiveCardData2(groupId: Long, postId: Long, submitData: SubmitData) {
        controller.submitAdaptiveCardData(groupId, postId, submitData.actionData, submitData.inputData)
    }
}
