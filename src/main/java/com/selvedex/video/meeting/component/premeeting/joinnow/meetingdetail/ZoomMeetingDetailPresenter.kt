/*
 * Drives a meeting detail screen for one calendar event that carries a video meeting, pushing
 * notes, action sheets, join state and delete options to MeetingDetailView. Event data comes from
 * the join-now UI controller, with callbacks arriving in JoinNowDelegate. Meeting data comes from
 * a logged-in MeetingController, with results arriving in EventIdListener or ZoomDeleteCallback.
 * Work starts on a Main coroutine scope, and calendar reads and deletes move to
 * BgThreadPoolExecutor through withContext. meetingItem is filled by loadMeeting's listener and
 * read by showJoinAction, which falls back to the model's id and password while it is still null.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail

import android.app.Activity
import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.core.video.IZoomMeetingUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActionItemUtil
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.RcMeetingEmbeddedAction
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowActionManager
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RepeatOption
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.ZoomMeetingInfoModel
import com.selvedex.video.meeting.zoom.MeetingController
import com.selvedex.video.meeting.zoom.MeetingListener
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.createUiReadyListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.meeting.util.MeetingShareHelper
import us.zoom.sdk.q0_2

class ZoomMeetingDetailPresenter(
    private val model: ZoomMeetingInfoModel,
    private val view: MeetingDetailView
) {
    /**
     * Each launch starts on the main thread, so view calls after a withContext block need no extra
     * thread switch.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Built on first use, which happens only after a successful delete, when the event list is
     * reloaded.
     */
    private val zoomUiController: IZoomMeetingUiController by lazy {
        ControllerFacade.createZoomMeetingUi()
    }

    /**
     * Holds the listener most recently handed to a meeting controller; each load or delete call
     * replaces it.
     */
    private var zoomListener: MeetingListener? = null
    /**
     * Stays null until EventIdListener reports a match, and is set back to null when a later list
     * has no match.
     */
    private var meetingItem: q0_2? = null
    private var inviteAction: RcMeetingEmbeddedAction? = null

    /**
     * Receives the result of uiController.loadEvent, so it must exist before uiController is
     * created with it.
     */
    private val delegate = JoinNowDelegate()
    private val uiController =
        ControllerFacade.createJoinNowUiWithScope(delegate, view)

    /**
     * A blank link counts as no link, and the current event is looked up again on every call.
     */
    private fun hasMeetingLink(): Boolean {
        return !getMeetingLink().isNullOrBlank()
    }

    /**
     * Either test is enough: a meetingNumber of 12345 and a model.meetingId of "12345" give true
     * even when the emails differ. A null item gives false.
     */
    private fun isOwnMeeting(item: q0_2?): Boolean {
        item ?: run {
            return false
        }
        return CommonProfileInformation.getUserEmail() == item.G() ||
            model.meetingId == item.meetingNumber.toString()
    }

    /**
     * A null item is logged but still stored, which clears an earlier match and disables joining.
     */
    private fun onMeetingLoaded(item: q0_2?) {
        item ?: Logger2.warn(TAG, "(ZoomMeetingDetailPresenter.kt:225) onLoad Meeting item is null")
        meetingItem = item
        val title = "Event ${item?.D()} loaded"
        Logger2.info(TAG, "(ZoomMeetingDetailPresenter.kt:228) onLoad $title")
        view.setJoinEnabled(isOwnMeeting(item))
    }

    /**
     * Each run of CR and LF characters in the notes becomes one space, so "Agenda\r\n\r\nItem" is
     * shown as "Agenda Item". The more-options button appears when any action type other than
     * ACTION_VIEW remains or a meeting link exists. A null event still reaches the view, with an
     * empty message.
     */
    private fun updateNotesAndMoreOptions(event: IJoinNowEvent?) {
        event ?: Logger2.warn(
            TAG,
            "(ZoomMeetingDetailPresenter.kt:234) updateMeetingNotesAndMoreOption event is null"
        )
        val notes = event?.notes
            ?.trim()?.replace("[\\n\\r]+".toRegex(), " ")
        view.showMessage(notes.orEmpty())
        val actionManager = JoinNowActionManager().apply {
            this.event = event
        }
        val allowedActions = actionManager.getActionTypes().filter {
            it != EJoinNowEventActionType.ACTION_VIEW.ordinal
        }
        val hasMoreOption = allowedActions.isNotEmpty() || hasMeetingLink()
        view.showEvent(event, hasMoreOption)
    }

    /**
     * Id 8 is added only when the GLIP_MESSAGES permission is on, while 9 and 10 are always added,
     * in that order. The code string tells the two bottom sheets apart.
     */
    fun showInviteOptions() {
        val items = arrayListOf<Int>().apply {
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES)) {
                add(8)
            }
            add(9)
            add(10)
        }

        view.showBottomSheet(
            numbers = items,
            url = "",
            code = "invite_people"
        )
    }

    /**
     * Returns after a warning when no current event is found. The ids from MeetingActionItemUtil
     * come first, and 7 is appended only when a link exists. The event title travels in the url
     * argument.
     */
    fun handleMoreActionClicked(context: Context) {
        val event = getCurrentEvent() ?: run {
            Logger2.warn(TAG, "(ZoomMeetingDetailPresenter.kt:94) handleMoreActionClicked Event is null.")
            return
        }
        val actionManager = JoinNowActionManager().apply {
            this.event = event
        }
        val actionTypes = arrayListOf<Int>().apply {
            addAll(MeetingActionItemUtil.createActionItemIds(context, event, actionManager.getActionTypes()))
            if (hasMeetingLink()) {
                add(7)
            }
        }
        view.showBottomSheet(
            numbers = actionTypes,
            url = event.title.orEmpty(),
            code = "more_action"
        )
    }

    /**
     * Index 0 maps to ONLY_THIS_EVENT and every other index to THIS_AND_FUTURE, following the
     * order of the names in loadDeleteOptions.
     */
    private fun getRepeatDeleteOptionText(index: Int): String {
        return if (index == 0) {
            RepeatOption.ONLY_THIS_EVENT.toString()
        } else {
            RepeatOption.THIS_AND_FUTURE.toString()
        }
    }

    /**
     * Asks the controller each time, so the result reflects whatever events it holds at that
     * moment.
     */
    private fun getCurrentEvent(): IJoinNowEvent? {
        val instanceId = model.eventInstanceId
        return uiController?.getEventByInstanceId(instanceId)
    }

    /**
     * The template arguments go in this order: brand name, topic, formatted time, link. The link
     * can be null when the event has no join action.
     */
    private fun buildInviteMessage(
        context: Context,
        isMessage: Boolean,
        isAllDay: Boolean
    ): String {
        val timeMessage = formatMeetingTime(context, model, isAllDay)
        val templateRes = if (isMessage) {
            R.string.invite_join_meeting_message_template
        } else {
            R.string.invite_join_meeting_email_template
        }
        return context.getString(
            templateRes,
            context.getString(R.string.dynamic_brand_name),
            model.meetingInfoTopic,
            timeMessage,
            getMeetingLink(),
        )
    }

    /**
     * Returns null when there is no current event or it has no ACTION_JOIN action.
     */
    private fun getMeetingLink(): String? {
        return getCurrentEvent()?.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
            ?.originalMeetingURL
    }

    /**
     * Gives 1 when the shared video-mute setting is on and 0 otherwise.
     */
    private fun createVideoMuteAction(): MeetingOptions {
        val videoMute = if (MeetingCommonUtils.isVideoMute()) 1 else 0
        return MeetingOptions(videoMute)
    }

    /**
     * Uses the device's default locale and time zone. In an English locale a timed meeting reads
     * like "March 5, 02:30 PM (PST)", with hh giving a 12-hour clock and a leading zero. The
     * all-day form passes "March 5" and the zone name into a template instead.
     */
    private fun formatMeetingTime(
        context: Context,
        model: ZoomMeetingInfoModel,
        isAllDay: Boolean
    ): String {
        val time = model.startTime
        val date = Date(DateUtils2.toEpochMillis(time))
        return if (isAllDay) {
            val month = SimpleDateFormat("MMMM d", Locale.getDefault()).format(date)
            val timeZone = SimpleDateFormat("z", Locale.getDefault()).format(date)
            context.getString(
                R.string.invite_join_meeting_time_all_day_template,
                month,
                timeZone,
            )
        } else {
            SimpleDateFormat("MMMM d, hh:mm a (z)", Locale.getDefault()).format(date)
        }
    }

    /**
     * Copies the link even when it is null, and then turns the send action off.
     */
    fun copyMeetingLink(context: Context) {
        IntentUtils.copyToClipboard(context, getMeetingLink())
        view.setSendEnabled(false)
    }

    /**
     * The meeting is resolved by model.endTime, and the result reaches ZoomDeleteCallback, which
     * performs the local delete.
     */
    fun subscribeZoomEvents(context: Context, model: ZoomMeetingInfoModel) {
        val listener = ZoomDeleteCallback(context, model)

        deleteZoomCloudMeeting(
            meetingId = model.endTime,
            uiReadyListener = listener.createUiReadyListener(view)
        )

        this.zoomListener = listener
    }

    fun shareByEmail(context: Context) {
        val topic = model.meetingInfoTopic
        // model.isJoinAudio selects the all-day time format for the invite body.
        val isAllDay = model.isJoinAudio
        val subject = context.getString(R.string.invite_join_meeting_email_title, topic)

        IntentUtils.sendEmail(
            context,
            null,
            subject,
            buildInviteMessage(context, false, isAllDay),
            null,
        )
    }

    /**
     * The invite screen is limited to people from the service and runs in send-message-only mode,
     * with the message flag choosing the chat template.
     */
    fun sendInviteMessage(context: Context) {
        val isAudioMode = model.isJoinAudio
        val meetingId = model.meetingId
        val inviteText = buildInviteMessage(context, true, isAudioMode)
        val successMessage = context.getString(R.string.invite_message_sent)

        MeetingNavigator.openInviteParticipants(
            context = context,
            meetingId = meetingId,
            inviteText = inviteText,
            loadRcOnlyPerson = true,
            sendMessageOnly = true,
            inviteSuccessfulInfoText = successMessage,
        )
    }

    /**
     * The shared text is built around the join link, which may be null.
     */
    fun shareViaOtherApps(context: Context) {
        val content = MeetingShareHelper.getShareMeetingText(
            context = context,
            link = getMeetingLink()
        )

        val title = context.getString(R.string.invite_via_other_apps)

        MeetingShareHelper.launchShareIntent(
            context = context,
            text = content,
            title = title,
        )
    }

    /**
     * Prefers the number and password from the meeting loaded by loadMeeting, and otherwise uses
     * the model's meetingId and meetingPassword. The current mute setting decides whether video
     * starts muted.
     */
    fun showJoinAction(activity: Activity) {
        val meetingNumber = meetingItem?.let {
            it.meetingNumber.toString()
        } ?: model.meetingId

        val password = meetingItem?.password ?: model.meetingPassword

        val action = RcMeetingEmbeddedAction(
            activity = activity,
            joinMeetingId = meetingNumber,
            meetingPassword = password,
            hostPasscode = null,
            webinarUrl = getMeetingLink()
        )
        // Keeps a reference to the action after the join starts.
        inviteAction = action
        action.joinMeeting(
            CommonProfileInformation.getUserDisplayName(),
            createVideoMuteAction()
        )
    }

    /**
     * First shows whatever the controller already holds for this instance. loadEvent then delivers
     * a fresh event to JoinNowDelegate.onLoadEvent, which updates the view again. A missing
     * meeting controller is logged and ends the job, leaving the join state as it was.
     */
    fun loadMeeting() = scope.launch {
        updateNotesAndMoreOptions(getCurrentEvent())
        uiController.loadEvent(
            model.eventId,
            model.eventInstanceId,
            model.startTime,
            model.providerId,
        )
        val controller: MeetingController? =
            ZoomMeetingManager.requestLoggedInMeetingController()
        if (controller == null) {
            Logger2.error(
                TAG,
                "(ZoomMeetingDetailPresenter.kt:61) invokeSuspend Could not fetch zoom meeting controller"
            )
            return@launch
        }
        val listener = EventIdListener(model.endTime)

        // The listener is set before fetchMeetingList so that the list result reaches
        // EventIdListener through the UI-ready wrapper.
        controller.setListener(listener.createUiReadyListener(view))
        controller.fetchMeetingList()

        this@ZoomMeetingDetailPresenter.zoomListener = listener
    }

    /**
     * Checks on a background thread whether the event data is ready, then fills a recurring-delete
     * field with one list item per option name.
     */
    fun loadDeleteOptions(context: Context, model: ZoomMeetingInfoModel) =
        scope.launch {
            val upcoming = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                JoinNowUtil.isEventDataReady(context, model.eventId.toLong())
            }

            val field = FieldItem(
                FieldId.DELETE_REPEAT_MEETING_FIELD_ID,
                -1,
                false,
                true,
                R.string.delete_recurring_meeting,
                false
            )
            val names = context.resources
                .getStringArray(R.array.repeat_meeting_delete_options)

            // The first option is only offered when the event data is ready
            val options = names.mapIndexedNotNull { index, type ->
                if (index != 0 || upcoming) {
                    ListItem(type, getRepeatDeleteOptionText(index))
                } else {
                    null
                }
            }.toTypedArray()
            field.setListItems(options)

            view.setField(field)
        }

    /**
     * When this instance is the first upcoming one, the cloud meeting is resolved and
     * ZoomDeleteCallback removes the local rows. Otherwise only the local instances from startTime
     * onward are removed.
     */
    fun deleteRepeatMeetingEventFuture(
        context: Context,
        model: ZoomMeetingInfoModel
    ) = scope.launch {
        val isFirst = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
            JoinNowUtil.isFirstUpcomingRecurringEvent(
                context,
                model.eventId.toLong(),
                DateUtils2.toEpochMillis(model.startTime),
            )
        }
        if (isFirst) {
            val listener = ZoomDeleteCallback(context, model)
            deleteZoomCloudMeeting(
                meetingId = model.endTime,
                uiReadyListener = listener.createUiReadyListener(view)
            )
            this@ZoomMeetingDetailPresenter.zoomListener = listener
        } else {
            deleteRepeatLocalEventFuture(
                context = context,
                calendarEventId = model.eventId.toLong(),
                startTime = DateUtils2.toEpochMillis(model.startTime),
            )
        }
    }

    /**
     * A false result dismisses the sheet and keeps the screen open, while true finishes the
     * screen.
     */
    fun deleteRepeatMeetingEventInstance(
        context: Context,
        model: ZoomMeetingInfoModel
    ) = scope.launch {
        val allDeleted = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
            val eventId = model.eventId.toLong()
            val startDateTime = DateUtils2.toEpochMillis(model.startTime)
            val expiryDateTime = DateUtils2.toEpochMillis(model.expiry)
            JoinNowUtil.deleteRepeatEventInstance(
                context,
                eventId,
                startDateTime,
                expiryDateTime,
            )
        }
        if (!allDeleted) {
            view.dismissBottomSheet()
        } else {
            view.finish()
        }
    }

    /**
     * Only a negative count counts as a failure, so a count of 0 still finishes the screen.
     */
    private fun deleteNormalLocalEvent(context: Context, eventId: Long) = scope.launch {
        val deletedCount = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
            JoinNowUtil.deleteEventById(context, eventId)
        }
        if (deletedCount < 0) {
            view.dismissBottomSheet()
        } else {
            view.finish()
        }
    }

    /**
     * Removes the instance at startTime and every later one, using the same negative-count rule as
     * deleteNormalLocalEvent.
     */
    private fun deleteRepeatLocalEventFuture(
        context: Context,
        calendarEventId: Long,
        startTime: Long
    ) = scope.launch {
        val deletedCount = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
            JoinNowUtil.deleteCurrentAndFutureInstances(
                context,
                calendarEventId,
                startTime
            )
        }
        if (deletedCount < 0) {
            view.dismissBottomSheet()
        } else {
            view.finish()
        }
    }

    /**
     * A missing controller is reported straight to the listener as unresolved with a null item, so
     * the callback dismisses the sheet. Otherwise the listener is set before joinMeetingById so
     * that it receives the result.
     */
    private fun deleteZoomCloudMeeting(meetingId: Long, uiReadyListener: MeetingListener) =
        scope.launch {
            val controller: MeetingController? =
                ZoomMeetingManager.requestLoggedInMeetingController()

            if (controller == null) {
                uiReadyListener.onMeetingResolved(false, null)
                return@launch
            }

            controller.setListener(uiReadyListener)
            controller.joinMeetingById(meetingId)
        }

    /**
     * Matches the first item whose D() equals meetingId and ignores the success flag. A null list
     * or no match passes null to onMeetingLoaded.
     */
    private inner class EventIdListener (
        val meetingId: Long
    ) : MeetingListener {

        override fun onMeetingListResult(success: Boolean, items: List<q0_2>?) {
            val result = items?.firstOrNull {
                it.D() == meetingId
            }
            onMeetingLoaded(result)
        }
    }

    private inner class ZoomDeleteCallback (
        private val context: Context,
        private val model: ZoomMeetingInfoModel
    ) : MeetingListener {

        /**
         * On success, device-calendar events are deleted locally: model.isJoinVideo picks the
         * this-and-future delete, otherwise the whole event goes by id. Events from other
         * providers finish the screen at once. The event reload is called before the launched
         * local delete completes. Failure only dismisses the sheet.
         */
        override fun onMeetingResolved(success: Boolean, item: q0_2?) {
            if (success) {
                if (model.providerId == ECalendarProviderId.DEVICE) {
                    val eventId = model.eventId.toLong()
                    if (model.isJoinVideo) {
                        deleteRepeatLocalEventFuture(context, eventId, DateUtils2.toEpochMillis(model.startTime))
                    } else {
                        deleteNormalLocalEvent(context, eventId)
                    }
                } else {
                    view.finish()
                }
                zoomUiController.loadAllZoomEventImmediately()
            } else {
                view.dismissBottomSheet()
            }
        }
    }

    /**
     * An event with an empty identifier counts as a failed load and closes the screen. The two
     * data-ready callbacks do nothing.
     */
    private inner class JoinNowDelegate : IJoinNowViewModelDelegate() {
        override fun onLoadEvent(event: IJoinNowEvent?) {
            if (event != null && event.eventIdentifier.isNotEmpty()) {
                updateNotesAndMoreOptions(event)
            } else {
                Logger2.error(
                    TAG,
                    "(ZoomMeetingDetailPresenter.kt:397) onLoadEvent Load calendar event failed, exit current screen"
                )
                view.finish()
            }
        }

        override fun onEventsDataReady() {

        }

        override fun onRefreshEventsDataReady() {

        }
    }

    companion object {
        /**
         * Log tag used by every Logger2 call in this class.
         */
        private const val TAG = "ZoomMeetingDetailPresenter"
    }
}
