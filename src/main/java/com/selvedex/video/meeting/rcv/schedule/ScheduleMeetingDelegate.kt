/*
 * Starts meeting scheduling from an activity. Once the permission request completes, it shows a
 * progress dialog. For the video or embedded service it then opens the schedule screen directly;
 * otherwise it first fetches a logged-in Zoom meeting controller and its account settings to
 * prefill schedule options. The listener is told whether the launch could proceed, and in both
 * success paths it is called before navigation. The default listener hides the progress dialog and
 * shows an error dialog on failure.
 */
package com.selvedex.video.meeting.rcv.schedule

import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.zoom.ScheduleOptions
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import video.isVideoOrEmbedded
import java.util.concurrent.TimeUnit

class ScheduleMeetingDelegate(val context: AbstractBaseActivity) {

    /**
     * Default completion handler: it always hides the progress dialog shown in onComplete, and it
     * shows the cannot-schedule dialog only when the result is false.
     */
    private val listener: (Boolean) -> Unit = { success ->
        context.hideProgressDialog()
        if (!success) {
            DialogUtils.showDialogWithResIds(
                context,
                R.string.cannot_schedule_meeting,
                R.string.cannot_schedule_meeting_message
            )
        }
    }

    /**
     * A non-null fromInviteId only switches the video path to the invite variant of the schedule
     * screen; the Zoom path opens the plain screen either way.
     */
    fun schedule(
        preFillEmail: String,
        fromInviteId: Int? = null,
        listener: (Boolean) -> Unit = this.listener
    ) {
        AppPermissionManager.getInstance().requestPermissionFromActivity(
            context,
            object : PermissionCallback {
                override fun onComplete() {
                    // Every branch below invokes the listener, which in the default case hides
                    // this dialog again.
                    context.showProgressDialog()
                    val service = CommonProfileInformation.currentVideoService()
                    if (service.isVideoOrEmbedded()) {
                        listener.invoke(true)
                        if (fromInviteId == null) {
                            MeetingNavigator.openScheduleMeeting(
                                context,
                                preFillEmail
                            )
                        } else {
                            MeetingNavigator.openScheduleMeetingFromInvite(
                                context,
                                preFillEmail
                            )
                        }
                    } else {
                        // Launched on the main dispatcher, so the listener's dialog calls and the
                        // navigation run on the main thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            val controller = ZoomMeetingManager.requestLoggedInMeetingController()
                            val audioService =
                                controller?.let { ZoomMeetingManager.getAudioController() }
                            if (controller == null || audioService == null) {
                                listener.invoke(false)
                            } else {
                                val getNextPeriod = DateUtils2.getNextPeriod()
                                // 1800000 ms converts to 30 minutes.
                                val defaultDuration =
                                    TimeUnit.MILLISECONDS.toMinutes(1800000L).toInt()
                                val password = audioService.j()
                                val autoRecord = audioService.f()
                                val joinBeforeHost = audioService.e()
                                val countries = audioService.d()
                                // hd is true only for a non-null, non-empty countries list; for
                                // example, an empty list gives false.
                                val hd = !countries.isNullOrEmpty()
                                val audioOnEntry = audioService.i()
                                val videoOnEntry = audioService.g()
                                val ixvaLorCountries =
                                    ZoomMeetingUtil.getIxvaLorCountryModelsFromService(audioService)
                                val scheduleOptions = ScheduleOptions(
                                    "",
                                    getNextPeriod,
                                    defaultDuration,
                                    password,
                                    autoRecord,
                                    joinBeforeHost,
                                    hd,
                                    audioOnEntry,
                                    videoOnEntry,
                                    ixvaLorCountries
                                )
                                // Reported before navigating, so with the default listener the
                                // progress dialog is dismissed before the schedule screen opens.
                                listener.invoke(true)
                                MeetingNavigator.openScheduleMeeting(
                                    context,
                                    preFillEmail,
                                    scheduleOptions
                                )
                            }
                        }
                    }
                }
            })
    }
}
