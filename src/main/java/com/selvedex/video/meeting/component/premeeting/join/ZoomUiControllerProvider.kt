/*
 * Supplies an IZoomMeetingUiController from ControllerFacade as a function object, serving as the
 * lazy initializer in IxvaLorMeetingPresenter.
 */
package com.selvedex.video.meeting.component.premeeting.join

import com.selvedex.core.video.IZoomMeetingUiController
import com.selvedex.foundation.app.platform.ControllerFacade

internal object ZoomUiControllerProvider : () -> IZoomMeetingUiController {
    override fun invoke(): IZoomMeetingUiController {
        return ControllerFacade.createZoomMeetingUi()
    }
}
