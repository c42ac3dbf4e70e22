/*
 * Lists the calls the meeting settings presenter makes to show video services, the host key,
 * virtual background availability, the profile update result, the closed captions summary and E2EE
 * visibility.
 */
package com.selvedex.video.settings

import com.selvedex.core.common.EVideoService
import base.BaseView

interface MeetingSettingView : BaseView {

    fun setE2eeForInstantVisible(visible: Boolean)

    fun showVideoServices(
        videoServices: HashMap<EVideoService, String>,
        currentVideoService: EVideoService
    )

    fun setVbgAvailable(enable: Boolean)

    fun setHostKey(hostKey: String)

    fun setProfileUpdated(success: Boolean)

    fun setClosedCaptionsSummary(show: Boolean, summary: String)
}
