/*
 * Activity-backed view that loads one recording's meeting details: building it creates a
 * RecentsMeetingPresenter, shows the activity's progress bar and starts loading. When the
 * presenter reports a model, the progress bar is hidden and the model, converted to
 * RecentsMeetingModel, is handed to MeetingNavigator. When it reports none, only the progress bar
 * is hidden. The progress bar calls do nothing unless the activity implements FragmentCallbacks.
 */
package com.selvedex.video.meeting.common.action

import android.app.Activity
import base.BaseView
import base.FragmentCallbacks
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.IRecentsMeetingModel
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsMeetingModel
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsParticipantModel
import com.selvedex.video.meeting.component.postmeeting.recents.RecordingModel

class RecentsMeetingActivityView(private val activity: Activity, recordingId: String) :
    RecentsMeetingActions {

    /**
     * The apply block runs during construction, so the progress bar is shown and loading starts
     * before the constructor returns.
     */
    private val presenter: RecentsMeetingPresenter = RecentsMeetingPresenter(this).apply {
        showLoading()
        loadRecording(recordingId)
    }

    private fun IRecentsMeetingModel.toRecentsMeetingModel() = RecentsMeetingModel(
        detailDisplayName,
        identifier,
        displayMeetingId,
        duration,
        date?.time ?: 0L,
        recording?.let {
            RecordingModel(it.contentUri, it.duration, it.state)
        },
        isAvailableSharing,
        participants.map {
            RecentsParticipantModel(
                it.fullName,
                // 192 is the contacts photo thumbnail size
                it.getHeadshotUrlWithSize(192),
                it.initialsAvatarName,
                AvatarColorPalette.getColor2(activity, it.headshotColor),
                it.personId,
                it.extensionId
            )
        }
    )

    private fun hideLoading() {
        if (activity is FragmentCallbacks) {
            activity.hideProgressBar()
        }
    }

    private fun showLoading() {
        if (activity is FragmentCallbacks) {
            activity.showProgressBar()
        }
    }

    override fun isUiReady(): Boolean {
        // Defers to BaseView.isUiReady when the activity implements it; otherwise the UI counts as
        // ready while the activity is neither destroyed nor finishing.
        return (activity as? BaseView)?.isUiReady() ?: run {
            !activity.isDestroyed && !activity.isFinishing
        }
    }

    override fun showRecentsMeeting(model: IRecentsMeetingModel) {
        hideLoading()
        MeetingNavigator.openRecentMeetingDetails(activity, model.toRecentsMeetingModel())
    }

    /**
     * Called when loading produced no model, so only the progress bar is hidden.
     */
    override fun showRecents() {
        hideLoading()
    }

}
