/*
 * Supplies an IRcvUiController from ControllerFacade as a function object, serving as the lazy
 * initializer in IxvaLorMeetingPresenter.
 */
package com.selvedex.video.meeting.component.premeeting.join

import com.selvedex.core.rcv.IRcvUiController
import com.selvedex.foundation.app.platform.ControllerFacade

internal object RcvUiControllerProvider : () -> IRcvUiController {
    override fun invoke(): IRcvUiController {
        return ControllerFacade.createRcvUi()
    }
}
