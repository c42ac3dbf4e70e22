/*
 * Declares the calls a recents screen must accept so its presenter can drive progress, the meeting
 * list, refresh completion, load and delete errors, and the end-of-data state.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import com.selvedex.core.rcv.IRecentsMeetingModel
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.core.rcv.RecentsMeetingErrorType

import base.BaseView

interface RecentsMeetingView: BaseView {

    fun hideProgress3()

    fun showDeleteError()

    fun showMeetings(meetings: List<IRecentsMeetingModel>)

    fun showProgress(replace: Boolean = true)

    fun finishRefreshing()

    fun showLoadError(type: RecentsListState, error: RecentsMeetingErrorType?)

    fun showNoMoreData()
}
