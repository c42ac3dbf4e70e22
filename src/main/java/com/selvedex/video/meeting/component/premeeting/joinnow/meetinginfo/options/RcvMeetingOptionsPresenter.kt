/*
 * Edits meeting options through a meeting-info UI controller and mirrors the results onto a
 * MeetingOptionsView. Each setter changes the controller's model and then redraws the view from
 * that model. Load, init, save and calendar-failure results arrive through the
 * IMeetingInfoDelegate overrides, because the presenter hands itself to the controller as its
 * delegate. Separately, device-calendar events can have their location and description rewritten
 * on an IO coroutine, and the local join-now record can be updated through a second controller
 * that reloads all events on success.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.options

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.IJoinNowDataChangeCallBack
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.core.joinnow.XLocalJoinNowData
import com.selvedex.core.rcv.ERcvMeetingUserType
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingInfoDelegate
import com.selvedex.core.rcv.IMeetingInfoUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.foundation.app.platform.createJoinNowUiWithScope
import com.selvedex.foundation.app.platform.createMeetingInfoUiController
import com.selvedex.uikit.utils.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class RcvMeetingOptionsPresenter(
    eventId: String,
    instanceId: String,
    startTime: Long,
    private val providerId: ECalendarProviderId,
    private val view: MeetingOptionsView
) : IMeetingInfoDelegate() {
    /**
     * Built with this presenter as delegate; its model is the one source that every refresh, sync
     * and join-now update reads.
     */
    private val meetingInfoUiController: IMeetingInfoUiController =
        createMeetingInfoUiController(
            eventId,
            instanceId,
            startTime,
            this,
            view
        )
    private val joinNowUiController: IJoinNowUiController =
        createJoinNowUiWithScope(null, view)

    /**
     * Created on the first getCallbackRef call, and NONE mode leaves that first access
     * unsynchronized across threads. The callback acts only on update results: on success it logs
     * and reloads every join-now event, and on failure it only logs.
     */
    private val callbackRef = lazy(LazyThreadSafetyMode.NONE) {
        WeakReference<IJoinNowDataChangeCallBack>(
            object : IJoinNowDataChangeCallBack() {
                override fun onAddSuccess(success: Boolean) {}

                override fun onUpdateSuccess(success: Boolean) {
                    if (success) {
                        Logger.i(TAG, "Update join now event without calendar success, event id: $eventId")
                        joinNowUiController.loadAllEvents(false)
                    } else {
                        Logger.e(TAG, "Update join now event without calendar failed, event id: $eventId")
                    }
                }

                override fun onDeleteSuccess(success: Boolean) {}
            }
        )
    }

    private fun getCallbackRef(): WeakReference<IJoinNowDataChangeCallBack> {
        return callbackRef.value
    }

    /**
     * Redraws from the controller's current model; every setter below calls it, so the view
     * follows each change at once.
     */
    private fun refreshView() {
        var infoModel = meetingInfoUiController.model
        view.showMeetingInfo(infoModel)
    }

    fun loadMeeting() {
        meetingInfoUiController.load()
    }

    fun syncMeetingOptions() {
        meetingInfoUiController.syncMeetingOptions()
    }

    /**
     * A false result shows loading, which onSaveMeeting or onInitMeeting hide later; a true result
     * closes the screen straight away.
     */
    fun saveMeetingOptions() {
        if (!meetingInfoUiController.saveMeetingOptions()) {
            view.showLoading()
        } else {
            view.finish()
        }
    }

    /**
     * Only device-calendar events are written here; other providers return after a debug log. The
     * model values are read on the caller's thread before the coroutine starts.
     */
    fun syncCurrentMeeting(context: Context) {
        if (providerId != ECalendarProviderId.DEVICE) {
            Logger.d(TAG, "Doesn't need to sync cloud calendar event.")
            return
        }
        val eventId = meetingInfoUiController.model.eventId
        val location = meetingInfoUiController.model.link
        val description = meetingInfoUiController.model.meetingNotes
        // Each call makes a fresh IO scope. The handler logs any failure, including an eventId
        // that toLong() cannot parse or a resolver update that throws.
        CoroutineScope(Dispatchers.IO + SyncExceptionHandler()).launch {
            updateMeetingEventById(context, eventId.toLong(), location, description)
        }
    }

    fun updateJoinNowData() {
        val infoModel = meetingInfoUiController.model
        // Copies the current model fields into a local join-now record; the user display name is
        // read at call time.
        val joinNowData = XLocalJoinNowData(
            infoModel.eventId,
            infoModel.eventInstanceId,
            infoModel.title,
            infoModel.link,
            infoModel.startTime,
            infoModel.endTime,
            infoModel.meetingNotes,
            true,
            CommonProfileInformation.getUserDisplayName()
        )
        // get() returns null once the weak reference has been cleared, and in that case null is
        // passed on.
        joinNowUiController.updateJoinNowDataToLocal(
            joinNowData,
            getCallbackRef().get()
        )
    }

    /**
     * Applies a random password from the controller through setPassword, which redraws, then
     * redraws again.
     */
    fun regeneratePassword() {
        setPassword(meetingInfoUiController.randomMeetingPassword)
        refreshView()
    }

    fun setPassword(password: String) {
        meetingInfoUiController.setPassword(password)
        refreshView()
    }

    /**
     * The switch is inverted: checked turns join-before-host off, and unchecked turns it on.
     */
    fun onJoinBeforeHostChanged(checked: Boolean) {
        meetingInfoUiController.setAllowJoinBeforeHost(!checked)
        refreshView()
    }

    fun onAudioMuteChanged(checked: Boolean) {
        meetingInfoUiController.setAudioMute(checked)
        refreshView()
    }

    fun onVideoMuteChanged(checked: Boolean) {
        meetingInfoUiController.setVideoMute(checked)
        refreshView()
    }

    /**
     * Turning the toggle off clears the password to an empty string; turning it on leaves the
     * stored password unchanged and only redraws.
     */
    fun onPasswordToggled(checked: Boolean) {
        if (!checked) {
            meetingInfoUiController.setPassword("")
        }
        refreshView()
    }

    /**
     * This and onCoworkerOnlyChanged write the same single user-type setting, so the latest call
     * wins, and unchecking either one resets it to ALL_USER.
     */
    fun onLoginUserOnlyChanged(checked: Boolean) {
        meetingInfoUiController.setSpecifiedUserCanJoin(
            if (checked) ERcvMeetingUserType.ONLY_LOGIN_USER else ERcvMeetingUserType.ALL_USER
        )
        refreshView()
    }

    fun onCoworkerOnlyChanged(checked: Boolean) {
        meetingInfoUiController.setSpecifiedUserCanJoin(
            if (checked) ERcvMeetingUserType.ONLY_COWORKER else ERcvMeetingUserType.ALL_USER
        )
        refreshView()
    }

    fun onSharingScreenChanged(checked: Boolean) {
        // Inverted like join-before-host: checked disallows screen sharing.
        meetingInfoUiController.setAllowSharingScreen(!checked)
        refreshView()
    }

    fun onWaitingRoomEnabledChanged(checked: Boolean) {
        meetingInfoUiController.setWaitingRoomEnable(checked)
        refreshView()
    }

    fun onWaitingRoomModeChanged(mode: EWaitingRoomMode) {
        meetingInfoUiController.setWaitingRoomMode(mode)
        refreshView()
    }

    /**
     * Writes only the description and location columns. The row is chosen by appending the id to
     * the events URI, so id 42 gives .../events/42, and the null selection arguments add no
     * further filter.
     */
    private suspend fun updateMeetingEventById(
        context: Context,
        eventId: Long,
        location: String,
        description: String
    ) {
        val contentValues = ContentValues()
        contentValues.run {
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.EVENT_LOCATION, location)
        }
        val updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        withContext(Dispatchers.IO) {
            context.contentResolver.update(updateUri, contentValues, null, null)
        }
    }

    /**
     * Logs failures of the calendar event update.
     */
    private class SyncExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Installed on the sync scope, it turns an uncaught failure there into a warning log.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.w(TAG, "Update event failed.", exception)
        }
    }

    //<editor-fold desc="IMeetingInfoDelegate">

    override fun onLoad(controller: IMeetingInfoUiController, error: IMeetingError) {
        // Redraws but does not hide loading; in this presenter only the init and save results hide
        // it.
        val infoModel = controller.model
        view.showMeetingInfo(infoModel)
    }

    override fun onInitMeeting(controller: IMeetingInfoUiController, error: IMeetingError) {
        view.hideLoading()
        val infoModel = controller.model
        view.showMeetingInfo(infoModel)
    }

    override fun onSaveMeeting(controller: IMeetingInfoUiController, error: IMeetingError) {
        view.hideLoading()
        // Any status other than STATUS_OK shows an error and keeps the screen open; on success the
        // saved password is pushed with forced sync before the screen closes.
        if (error.type() != MeetingErrorType.STATUS_OK) {
            view.showSaveError()
        } else {
            view.updateMeetingPassword(meetingInfoUiController.model.password, true)
            view.finish()
        }
    }

    override fun onDeleteMeeting(controller: IMeetingInfoUiController, error: IMeetingError) {
    }

    override fun onLoadCalendarFail(controller: IMeetingInfoUiController?) {
        // A calendar load failure closes the screen after logging.
        Logger.e(TAG, "Load calendar fail!")
        view.finish()
    }

    //</editor-fold>

    companion object {
        private const val TAG = "RcvMeetingOptionsPresenter"
    }
}
