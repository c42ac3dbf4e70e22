/*
 * Drives a meeting-detail screen by pairing a meeting-info controller, which loads the meeting
 * model and reports back through the IMeetingInfoDelegate overrides, with a join-now controller,
 * which looks up the calendar event and reports through JoinNowEventListener. loadMeetingData is
 * the entry point: it fills the meeting model first, then requests the join-now event using that
 * model's ids. Most other methods read both the controller's model and the event found by instance
 * id, and turn them into MeetingDetailView calls for sharing, inviting, joining, deleting and
 * bottom sheets. Deletes run calendar work on the BgThreadPoolExecutor and then close the screen;
 * IXLEVAN events instead close from the data-change callback. release tears down the join-now
 * controller.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail

import android.content.Context

import com.attofficeathand.android.R

import com.selvedex.core.BrandUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.EJoinNowEventStatus
import com.selvedex.core.joinnow.IJoinNowDataChangeCallBack
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingInfoDelegate
import com.selvedex.core.rcv.IMeetingInfoModel
import com.selvedex.core.rcv.IMeetingInfoUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.foundation.app.platform.createJoinNowUiWithScope
import com.selvedex.foundation.app.platform.createMeetingInfoUiController
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActionItemUtil
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowActionManager
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RepeatOption
import com.selvedex.video.meeting.webinar.WebinarManager
import com.selvedex.video.roomcontroller.PhoneAsController

import app.joinnow2.hasJoinUrl
import app.meeting.util.MeetingShareHelper
import video.isVideoEmbedded

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Meeting info presenter
 */
class MeetingDetailPresenter(
    private val model: RcvMeetingInfoModel,
    private val view: MeetingDetailView
) : IMeetingInfoDelegate() {

    /**
     * Coroutines start on the main dispatcher, so view calls before and after each withContext
     * block run on the main thread, and only the wrapped calendar work moves to the background
     * pool.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val eventListener = JoinNowEventListener()
    /**
     * This presenter is passed as the delegate, so load, init, delete and save results come back
     * to onLoad, onInitMeeting, onDeleteMeeting and onSaveMeeting.
     */
    private val meetingInfoUiController: IMeetingInfoUiController =
        createMeetingInfoUiController(model.eventId, model.eventInstanceId, model.meetingStartTime, this, view)
    /**
     * Event lookups are reported to eventListener; getCurrentEvent reads events back from this
     * controller by instance id.
     */
    private val joinNowUiController =
        createJoinNowUiWithScope(eventListener, view)

    /**
     * Callback for the result of removing the event locally
     */
    private val dataChangeCallBackRef: WeakReference<IJoinNowDataChangeCallBack> by lazy(LazyThreadSafetyMode.NONE) {
        // This callback is handed to removeLocalJoinNowData for IXLEVAN-provider events. For
        // that path, closing the screen happens here and not in deleteEvent.
        WeakReference(object : IJoinNowDataChangeCallBack() {
            override fun onAddSuccess(success: Boolean) {
                // Do nothing
            }

            // On success, all events are reloaded before the screen closes, so lists no longer
            // show the removed event; on failure it only logs and the screen stays open.
            override fun onDeleteSuccess(success: Boolean) {
                if (success) {
                    Logger.e(TAG, "(MeetingDetailPresenter.kt:84) onDeleteSuccess Delete join now event without calendar success, event id: ${model.eventId}")
                    // Reload all events
                    joinNowUiController.loadAllEvents(false)
                    view.finish()
                } else {
                    Logger.w(TAG, "(MeetingDetailPresenter.kt:91) onDeleteSuccess Delete join now event without calendar failed, event id: ${model.eventId}")
                }
            }

            override fun onUpdateSuccess(success: Boolean) {
                // Do nothing
            }
        })
    }

    fun inviteViaOtherApps(context: Context) {
        val event = getCurrentEvent()
        // Only IXLEVAN-provider events use the join-now invitation share. Everything else,
        // including no current event, shares plain text built from the meeting URL, which may be
        // empty.
        if (event != null && event.calendarProvider == ECalendarProviderId.IXLEVAN) {
            MeetingShareHelper.shareJoinNowInvitation(context, event)
        } else {
            // getMeetingUrl yields the join action's original URL, or an empty string when the
            // event or its join action is missing.
            val shareText = MeetingShareHelper.getShareMeetingText(context, getMeetingUrl())
            val title = context.getString(R.string.invite_via_other_apps)
            MeetingShareHelper.launchShareIntent(context, shareText, title)
        }
    }

    fun joinMeeting(context: Context) {
        // The local model shadows the presenter's RcvMeetingInfoModel, so the meeting id and
        // passcode come from the controller's model. With no loaded model it returns without doing
        // anything.
        val model = meetingInfoUiController.model ?: return
        MeetingNavigator.enterEmbeddedMeetingRoom(
            context,
            RcvModel(
                meetingType = MeetingType.JoinMeeting,
                meetingId = model.getMeetId(),
                passcode = model.getPassword(),
                displayName = CommonProfileInformation.getUserDisplayName()
            )
        )
    }

    fun openMeetingLink(context: Context, meetingUrl: String) {
        // Only forwards the given URL; no presenter state is read.
        WebinarManager.joinWebinar(context, meetingUrl)
    }

    fun loadMeetingData() {
        // load must run first because the ids and start time passed to loadEvent are read from the
        // model it fills.
        meetingInfoUiController.load()
        val instanceId = meetingInfoUiController.model.getEventInstanceId().orEmpty()
        val eventId = meetingInfoUiController.model.getEventId().orEmpty()
        val startTime = meetingInfoUiController.model.getStartTime()
        joinNowUiController.loadEvent(eventId, instanceId, startTime, model.providerId)
        // Shows whatever event the join-now controller holds for this instance id at this moment,
        // possibly null; onLoadEvent calls updateEventUi again once loadEvent reports.
        updateEventUi(getCurrentEvent())
    }

    fun release() {
        joinNowUiController.onDestroy()
    }

    private fun updateEventUi(event: IJoinNowEvent?) {
        // Notes are trimmed and each run of newline and carriage-return characters becomes one
        // space, so "Agenda\r\n\nItem" becomes "Agenda Item". A null event or null notes gives an
        // empty message.
        val title = event?.notes?.trim()?.replace("[\\n\\r]+".toRegex(), " ").orEmpty()
        this.view.showMessage(title)

        // Actions other than the view action
        val actionEnum = JoinNowActionManager().apply { this.event = event }
        // getActionTypes returns ints, so the view action is excluded by comparing against its
        // ordinal.
        val conditionActions = actionEnum.getActionTypes().filterNot { it == EJoinNowEventActionType.ACTION_VIEW.ordinal }
        val javeActions = conditionActions.isNotEmpty()
        // The flag is true when the event has any non-view action or a non-blank meeting URL.
        view.showEvent(event, javeActions || hasMeetingUrl())
    }

    fun showEventInCalendar(context: Context) {
        // Nothing happens when no event is found for the current instance id.
        getCurrentEvent()?.let { MeetingShareHelper.shareJoinNowInvitation(context, it) }
    }

    fun joinFromRoom(context: Context) {
        Logger.d(TAG, "(MeetingDetailPresenter.kt:406) startJoinFromRoom Enter")
        // The loading state passed to the view is whether Bluetooth is enabled on the device.
        view.setLoading(PhoneAsController.isBluetoothEnabled(context))
    }

    fun refreshMeetingOptions() {
        // When syncMeetingOptions returns false the view shows loading; when it returns true the
        // view's join handler runs.
        val canRequestNewLinkFromWebinar = meetingInfoUiController.syncMeetingOptions()
        if (canRequestNewLinkFromWebinar.not()) {
            view.showLoading()
        } else {
            view.onJoinClicked()
        }
    }

    fun copyInviteLink(context: Context) {
        // The URL copied may be empty. Sending is enabled only when WebinarManager recognises the
        // URL as a webinar link. Each getMeetingUrl call repeats the event lookup.
        IntentUtils.copyToClipboard(context, getMeetingUrl())
        view.setSendEnabled(WebinarManager.isWebinarLink(getMeetingUrl()))
    }

    fun deleteCurrentAndFutureInstance(context: Context) {
        scope.launch {
            view.showLoading()
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                // eventId must be a numeric string, because toLong throws otherwise; the start
                // time is converted to millis to mark where deletion begins.
                JoinNowUtil.deleteCurrentAndFutureInstances(
                    context,
                    model.eventId.toLong(),
                    DateUtils2.toMillis(model.meetingStartTime)
                )

                // Start of today
                val currentCalendar = Calendar.getInstance().apply {
                    set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
                }

                // The check counts instances from midnight of the current local day. Only when it
                // returns false is the meeting deleted through the controller, whose result
                // arrives in onDeleteMeeting.
                val isFail = JoinNowUtil.hasUpcomingInstance(
                    context,
                    model.eventId,
                    currentCalendar.timeInMillis
                )

                if (!isFail) {
                    meetingInfoUiController.deleteMeeting()
                }
            }
            // The screen is closed whether or not the controller delete ran.
            view.hideLoading()
            view.finish()
        }
    }

    fun deleteEvent(context: Context) {
        // IXLEVAN events are removed from local join-now data, and closing waits for the
        // callback. Other providers are deleted from the device calendar on a background thread,
        // then the screen closes.
        if (model.providerId == ECalendarProviderId.IXLEVAN) {
            removeLocalJoinNowData()
        } else {
            scope.launch {
                view.showLoading()
                withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                    // Same numeric-eventId requirement as the other deletes; the whole event is
                    // removed by id.
                    JoinNowUtil.deleteEventById(context, model.eventId.toLong())
                }
                view.hideLoading()
                view.finish()
            }
        }
    }

    fun deleteInstance(context: Context) {
        scope.launch {
            view.showLoading()
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                // The single occurrence is identified by the event id plus its start and end times
                // in millis.
                JoinNowUtil.deleteRepeatEventInstance(
                    context,
                    model.eventId.toLong(),
                    DateUtils2.toMillis(model.meetingStartTime),
                    DateUtils2.toMillis(model.meetingEndTime)
                )
            }
            view.hideLoading()
            view.finish()
        }
    }

    override fun onLoad(controller: IMeetingInfoUiController?, error: IMeetingError?) {
        Logger.d(TAG, "(MeetingDetailPresenter.kt:105) onLoad Event ${controller?.model?.getEventId()} loaded, status is ${error?.type()}")
        // Only repeating DEVICE-provider meetings are checked against the loaded model;
        // handleRepeatEvent closes the screen when they differ.
        if (model.isRepeat && model.providerId == ECalendarProviderId.DEVICE) {
            handleRepeatEvent(controller?.model)
        }
        // Join is enabled only when the loaded model reports the user as host; a null controller
        // or model disables it.
        view.setJoinEnabled(controller?.model?.isHost() ?: false)
    }

    override fun onLoadCalendarFail(controller: IMeetingInfoUiController?) {
        Logger.e(TAG, "(MeetingDetailPresenter.kt:113) onLoadCalendarFail Event ${controller?.model?.getEventId()} loaded")
        // A calendar load failure leaves nothing to show, so the screen is closed.
        view.finish()
    }

    override fun onInitMeeting(controller: IMeetingInfoUiController, error: IMeetingError) {
        Logger.e(TAG, "(MeetingDetailPresenter.kt:118) onInitMeeting Init event ${controller.model.getEventId()}, status is ${error.type()}")
        view.hideLoading()
        // Loading is hidden in both cases; STATUS_OK triggers the view's join handler, and any
        // other error type shows join progress instead.
        if (error.type() == MeetingErrorType.STATUS_OK) {
            view.onJoinClicked()
        } else {
            view.showJoinProgress()
        }
    }

    override fun onDeleteMeeting(controller: IMeetingInfoUiController?, error: IMeetingError?) {
        // Only logs; the delete flows that call deleteMeeting close the screen themselves.
        Logger.e(TAG, "(MeetingDetailPresenter.kt:128) onDeleteMeeting Delete event ${controller?.model?.getEventId()}, status is ${error?.type()}")
    }

    override fun onSaveMeeting(controller: IMeetingInfoUiController, error: IMeetingError) {
        Logger.e(TAG, "(MeetingDetailPresenter.kt:132) onSaveMeeting Save event ${controller.model.getEventId()}, status is ${error.type()}")
    }

    private fun removeLocalJoinNowData() {
        // The callback comes from the weak reference and is passed as-is, which may be null once
        // the referent has been cleared.
        joinNowUiController.removeLocalJoinNowData(
            model.eventId,
            dataChangeCallBackRef.get()
        )
    }

    private fun buildRepeatOptionLabel(index: Int): String {
        // Index 0 maps to ONLY_THIS_EVENT and every other index maps to THIS_AND_FUTURE; each
        // label is the enum's toString.
        val hasThisEventOption = index == 0
        return if (hasThisEventOption) RepeatOption.ONLY_THIS_EVENT.toString() else RepeatOption.THIS_AND_FUTURE.toString()
    }

    fun handleDeleteAction(context: Context) {
        if (model.isRepeat) {
            scope.launch {
                // hasMoreInstances runs on the background pool; the list is built back on the main
                // thread once it returns.
                val hasMoreEvent = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                    JoinNowUtil.hasMoreInstances(context, model.eventId.toLong())
                }
                val options = context.resources.getStringArray(R.array.repeat_meeting_delete_options)
                val items = arrayListOf<ListItem>()
                options.forEachIndexed { index, option ->
                    if (index != 0 || hasMoreEvent) {
                        items.add(ListItem(option, buildRepeatOptionLabel(index)))
                    }
                }
                // The list items are set on the field before it is handed to the view, so the view
                // receives it fully populated.
                view.setField(
                    FieldItem(
                        FieldId.DELETE_REPEAT_MEETING_FIELD_ID,
                        0,
                        false,
                        true,
                        R.string.delete_recurring_meeting,
                        false
                    ).apply { setListItems(items.toTypedArray()) }
                )
            }
        } else {
            // Non-repeating events are not deleted here: IXLEVAN events hide join progress and
            // other providers show the join button.
            if (model.providerId == ECalendarProviderId.IXLEVAN) {
                view.hideJoinProgress()
            } else {
                view.showJoinButton()
            }
        }
    }

    fun showInviteOptions() {
        // Action item ids
        val itemIds = arrayListOf<Int>()
        // Item 8 is added only when the GLIP_MESSAGES feature permission is enabled; items 9 and
        // 10 are always added. The sheet gets an empty title and the tag "invite_people".
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES)) {
            itemIds.add(8)
        }
        itemIds.add(9)
        itemIds.add(10)
        view.showBottomSheet(itemIds, "", "invite_people")
    }

    fun showMoreActions(context: Context) {
        // Without a current event, no sheet is shown and the call only logs.
        val event = getCurrentEvent() ?: run {
            Logger.i(TAG, "(MeetingDetailPresenter.kt:174) handleMoreActionClicked Event is null.")
            return
        }

        val joinNowActionManager = JoinNowActionManager().apply { this.event = event }
        val itemIds = arrayListOf<Int>()

        // The ids derived from the event's action types come first, followed by the URL item and
        // then item 16, and the sheet keeps this order.
        val items = MeetingActionItemUtil.createActionItemIds(context, event, joinNowActionManager.getActionTypes())
        itemIds.addAll(items)

        if (hasMeetingUrl()) {
            // The item id depends on the calendar provider: 15 for IXLEVAN, 7 otherwise.
            val moreActionItem = if (event.calendarProvider == ECalendarProviderId.IXLEVAN) {
                15
            } else {
                7
            }
            itemIds.add(moreActionItem)
        }

        if (canAddJoinFromRoom(event)) {
            itemIds.add(16)
        }

        // A null event title becomes an empty sheet title; hasJoinUrl is passed as the final
        // argument.
        view.showBottomSheet(itemIds, event.title.orEmpty(), "more_action", event.hasJoinUrl())
    }

    private fun canAddJoinFromRoom(event: IJoinNowEvent): Boolean {
        val isCurrentBrandMeeting = !event.isOtherBrandMeeting
        val isFlagOn = CommonProfileInformation.isRcvJoinUpcomingMeetingUsingRoomFlagOn()
        val isRcvEventVideoService = getVideoServiceForEvent(event) == EVideoService.IXLEVAN_VIDEO_EMBEDED
        // Any status other than IDLE counts as allowed to join.
        val allowToJoin = event.getEventStatus() != EJoinNowEventStatus.IDLE
        Logger.d(TAG, "(MeetingDetailPresenter.kt:214) canAddJoinFromRoomItem isCurrentBrandMeeting = $isCurrentBrandMeeting isFlagOn = $isFlagOn " +
            " isRcvEventVideoService = $isRcvEventVideoService  allowToJoin = $allowToJoin")
        // All five conditions must hold, including the user's current video service being embedded
        // IxleVan Video.
        return isCurrentBrandMeeting &&
            isFlagOn && allowToJoin && isRcvEventVideoService &&
            CommonProfileInformation.currentVideoService().isVideoEmbedded()
    }

    private fun getVideoServiceForEvent(event: IJoinNowEvent): EVideoService {
        // With no join action, the service is IXLEVAN_NONE, so join-from-room is never
        // offered.
        val joinAction = event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN) ?: return EVideoService.IXLEVAN_NONE
        // The join action's meeting type display name is mapped to a VideoServiceType, which
        // MeetingLauncher then resolves to an EVideoService.
        val videoServiceType = VideoServiceType.fromDisplayName(joinAction.meetingTypeName)
        return MeetingLauncher.resolveVideoService(videoServiceType)
    }

    private fun hasMeetingUrl(): Boolean {
        // A URL made only of whitespace counts as having no meeting URL.
        return getMeetingUrl().isNotBlank()
    }

    fun sendEmailInvite(context: Context) {
        // The title may be null when the controller has no model and is still passed into the
        // subject format; isAllDay falls back to false.
        val title = meetingInfoUiController.model?.getTitle()
        val isAllDay = meetingInfoUiController.model?.isAllDay() ?: false
        val subject = context.getString(R.string.invite_join_meeting_email_title, title)
        val message = buildInviteMessage(context, false, isAllDay)
        // No recipients and no attachment are passed, so the user fills them in.
        IntentUtils.sendEmail(context, null, subject, message, null)
    }

    fun sendMessageInvite(context: Context) {
        val isAllDay = meetingInfoUiController.model?.isAllDay() ?: false
        // The meeting id here comes from the presenter's own model, while the message uses the
        // controller's model through buildInviteMessage.
        MeetingNavigator.openInviteParticipants(
            context,
            model.meetingId,
            buildInviteMessage(context, true, isAllDay),
            true,
            true,
            context.getString(R.string.invite_message_sent)
        )
    }

    private fun buildInviteMessage(context: Context, isMessage: Boolean, isAllDay: Boolean): String {
        // Returns an empty message when the controller has no model, so both invite paths still
        // proceed with empty text.
        val model = meetingInfoUiController.model ?: return ""
        val startTime = formatStartTime(context, model, isAllDay)

        val template = if (isMessage) {
            R.string.invite_join_meeting_message_template
        } else {
            R.string.invite_join_meeting_email_template
        }

        val meetingUrl = getMeetingUrl()
        val meetingTitle = model.getTitle()
        // The platform name is chosen from the meeting URL itself.
        val platformName = BrandUtil.getBrandNameForRCVScheduleMeeting(meetingUrl)
        // Both templates receive the same four arguments in this order: platform name, title,
        // start time, URL.
        return context.getString(
            template,
            platformName,
            meetingTitle,
            startTime,
            meetingUrl
        )
    }

    private fun getCurrentEvent(): IJoinNowEvent? {
        val instanceId = meetingInfoUiController.model?.getEventInstanceId().orEmpty()
        // An empty instance id is only logged; the lookup still runs with it.
        if (instanceId.isEmpty()) {
            Logger.i(TAG, "(MeetingDetailPresenter.kt:231) getEvent Instance ID is empty.")
        }
        return joinNowUiController?.getEventByInstanceId(instanceId)
    }

    private fun formatStartTime(context: Context, model: IMeetingInfoModel, isAllDay: Boolean): String {
        val startDate = Date(DateUtils2.toMillis(model.getStartTime()))
        // All-day meetings show the month name and day plus the time-zone abbreviation through a
        // template; timed meetings add a 12-hour time with AM/PM and the zone in parentheses. Both
        // use the default locale.
        return if (isAllDay) {
            val startDay = SimpleDateFormat("MMMM d", Locale.getDefault()).format(startDate)
            val timeZone = SimpleDateFormat("z", Locale.getDefault()).format(startDate)
            context.getString(R.string.invite_join_meeting_time_all_day_template, startDay, timeZone)
        } else {
            SimpleDateFormat("MMMM d, hh:mm a (z)", Locale.getDefault()).format(startDate)
        }
    }

    private fun getMeetingUrl(): String {
        // Only the join action carries the URL; any other action type is ignored.
        val action = getCurrentEvent()?.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
        if (action == null) {
            Logger.i(TAG, "(MeetingDetailPresenter.kt:443) getMeetingUrl Event action is null")
        }
        return action?.originalMeetingURL.orEmpty()
    }

    private fun handleRepeatEvent(updatedModel: IMeetingInfoModel?) {
        // With a null updatedModel, each comparison is made against null.
        val eventIdNotMatched = model.eventId != updatedModel?.getEventId()
        val instanceIdNotMatched = model.eventInstanceId != updatedModel?.getEventInstanceId()
        val eventStartTimeNotMatched = model.meetingStartTime != updatedModel?.getStartTime()
        // A change in any one of event id, instance id or start time is enough to close the
        // screen.
        if (eventIdNotMatched || instanceIdNotMatched || eventStartTimeNotMatched) {
            Logger.e(TAG, "(MeetingDetailPresenter.kt:481) handleRepeatEvent Event changed, exit")
            view.finish()
        }
    }

    private inner class JoinNowEventListener : IJoinNowViewModelDelegate() {
        override fun onEventsDataReady() {
            // Do nothing
        }

        override fun onLoadEvent(event: IJoinNowEvent?) {
            Logger.d(TAG, "(MeetingDetailPresenter.kt:496) onLoadEvent identifier: ${event?.eventIdentifier} provider:${event?.calendarProvider} title: ${event?.title}")
            // A null event or an empty identifier means the calendar event could not be loaded, so
            // the screen is closed instead of being refreshed.
            if (event == null || event.eventIdentifier.isEmpty()) {
                Logger.w(TAG, "(MeetingDetailPresenter.kt:501) onLoadEvent Load calendar event failed, exit current screen")
                view.finish()
                return
            }
            updateEventUi(event)
        }

        override fun onRefreshEventsDataReady() {
            // Do nothing
        }
    }

    companion object {
        private const val TAG = "MeetingDetailPresenter"
    }
}
