package com.selvedex.video.meeting.common.action

import base.BaseView
import com.selvedex.core.rcv.IRecentsMeetingModel

/**
 * A view that can show the recent meetings
 */
interface RecentsMeetingActions : BaseView {

    /**
     * Shows the list as a whole, with no particular meeting.
     */
    fun showRecents()

    /**
     * Shows one recent meeting from its model.
     */
    fun showRecentsMeeting(recentsModel: IRecentsMeetingModel)
}
