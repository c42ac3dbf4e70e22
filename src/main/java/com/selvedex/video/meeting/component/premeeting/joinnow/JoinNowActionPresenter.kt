/*
 * Turns join-now intents and bottom-sheet choices into view requests for an upcoming meeting
 * event. handleAction and handleMoreActions read intent extras, then either show a selectable list
 * field or act at once on a single entry, passing the result to the JoinNowIxvaLorCallback view.
 * Each list built here keeps its models in the same order as its display items. That lets the
 * later onCallItemClicked, onIxvaLorItemClicked, sendReplyEmails and sendEmailTo callbacks read
 * the chosen entry by selectedIndex. The stored event supplies titles, emails and action intents
 * for bottom-sheet actions; without it, openConversation does nothing and handleSendMessage shows
 * an empty title and no recipients.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import routing.ScheduleResultCallback
import com.attofficeathand.android.R
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IMeetingAssociateController
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.base.field.OptionsField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.common.api.JoinNowDialModel
import com.selvedex.video.meeting.component.premeeting.joinnow.list.CallType
import com.selvedex.video.meeting.component.premeeting.joinnow.list.IxvaLorType

/**
 * Every visible result goes through the view callback, and the only state kept between calls is
 * the optional join-now event.
 */
class JoinNowActionPresenter(
    private val view: JoinNowIxvaLorCallback
) {
    companion object {
        private const val TAG = "JoinNowActionPresenter"
    }

    /**
     * Set from outside via setEvent. Every read tolerates null.
     */
    private var joinNowEvent: IJoinNowEvent? = null

    fun setEvent(event: IJoinNowEvent?) {
        joinNowEvent = event
    }

    /**
     * Shows an options field of five canned messages, each built with the event title, and
     * attaches the recipient emails to it. selectedValue is set to the title, and sendReplyEmails
     * later reads it back as the title rather than as a chosen option.
     */
    private fun showMessageField(context: Context, fieldId: FieldId, title: String, emails: ArrayList<String>) {
        // The reply field id gets the email heading; any other id, such as the send-message id,
        // gets the message heading.
        val titleRes = if (fieldId == FieldId.JOIN_NOW_REPLY_FIELD_ID) {
            R.string.email_participants_with
        } else {
            R.string.message_participants_with
        }
        val replyField = OptionsField(fieldId, 0, false, true, titleRes, false)
        val items = buildLateMessageItems(context, title)
        replyField.setListItems(items.toTypedArray())
        replyField.replyEmails = emails
        replyField.selectedValue = title
        view.showIxvaLorField(replyField)
    }

    /**
     * Builds the canned replies in a fixed order that selectedIndex later indexes into. For
     * example, index 1 holds the ten-minutes-late label with late_message formatted with 10 and
     * the title. The last entry has empty content, leaving the text to the user.
     */
    private fun buildLateMessageItems(context: Context, title: String): List<ListItem> {
        return ArrayList<ListItem>().apply {
            val title1 = context.getString(R.string.five_minutes_late)
            val content1 = context.getString(R.string.late_message, 5, title)
            this.add(ListItem(title1, content1))

            val title2 = context.getString(R.string.ten_minutes_late)
            val content2 = context.getString(R.string.late_message, 10, title)
            this.add(ListItem(title2, content2))

            val title3 = context.getString(R.string.lets_reschedule)
            val content3 = context.getString(R.string.reschedule_message, title)
            this.add(ListItem(title3, content3))

            val title4 = context.getString(R.string.can_not_make_it)
            val content4 = context.getString(R.string.can_not_make_it_message, title)
            this.add(ListItem(title4, content4))

            val title5 = context.getString(R.string.custom_message)
            val content5 = ""
            this.add(ListItem(title5, content5))
        }
    }

    /**
     * The access code defaults to empty, and neither caller in this class passes one, so call
     * paths always hand the view an empty code.
     */
    private fun callByType(callType: CallType, callingNumber: String, eventAccessCode: String = "") {
        when (callType) {
            CallType.TYPE_CALL_DEFAULT -> {
                view.showErrorMessage(callingNumber, eventAccessCode)
            }
            CallType.TYPE_CALL_NATIVE -> {
                view.onIxvaLorInfoClicked(callingNumber, eventAccessCode)
            }
            CallType.TYPE_CALL_VOIP -> {
                view.showPhoneNumber(callingNumber, eventAccessCode)
            }
        }
    }

    /**
     * A null model is logged and nothing else happens. The VoIP branch also records the access
     * code in the meeting-id history, but only when the meeting type name resolves to
     * RCC_CALL_ACTION_NAME and the code is non-empty.
     */
    private fun ixvaLorByType(ixvaLorType: IxvaLorType, joinNowDialModel: JoinNowDialModel?, meetingUrl: String) {
        if (joinNowDialModel == null) {
            Logger2.w(TAG, "(JoinNowActionPresenter.kt:227) ixvaLorByType joinNowDialModel is null, cannot dial in")
            return
        }
        when (ixvaLorType) {
            IxvaLorType.TYPE_DIAL_IN_DEFAULT -> {
                view.showJoinNowIxvaLor(joinNowDialModel, meetingUrl)
            }
            IxvaLorType.TYPE_DIAL_IN_NATIVE -> {
                view.onIxvaLorInfoClicked(joinNowDialModel.phoneNumber, joinNowDialModel.accessCodePostfix)
            }
            IxvaLorType.TYPE_DIAL_IN_VOIP -> {
                view.showPhoneNumber(joinNowDialModel.phoneNumber, joinNowDialModel.accessCodePostfix)
                if (VideoServiceType.fromDisplayName(joinNowDialModel.meetingTypeName) ==
                    VideoServiceType.RCC_CALL_ACTION_NAME
                ) {
                    val accessCode = joinNowDialModel.accessCode
                    if (!accessCode.isNullOrEmpty()) {
                        updateMeetingIdHistory(accessCode, meetingUrl)
                    }
                }
            }
        }
    }

    /**
     * Wraps each dial-in model with the same type and meeting URL, keeping list order so item n
     * matches display option n.
     */
    private fun buildIxvaLorItems(
        ixvaLorType: IxvaLorType,
        ixvaLorList: ArrayList<JoinNowDialModel>,
        meetingUrl: String
    ): List<JoinNowIxvaLorItemModel> {
        return ArrayList<JoinNowIxvaLorItemModel>().apply {
            for (model in ixvaLorList) {
                this.add(JoinNowIxvaLorItemModel(ixvaLorType, model, meetingUrl))
            }
        }
    }

    /**
     * With more than one entry and matching list sizes, shows a selection field; otherwise calls
     * the first number directly. For example, three entries produce a three-row field, while a
     * single entry is called at once. Missing or empty lists do nothing, not even analytics.
     */
    private fun handleCallIntent(intent: Intent, callType: CallType = CallType.TYPE_CALL_DEFAULT) {
        val callList = intent.getStringArrayListExtra("join_now_call_list_data")
        val callListData = intent.getStringArrayListExtra("join_now_call_list_data")
        if (!callList.isNullOrEmpty() && !callListData.isNullOrEmpty()) {
            // If there is more than one callable options, build a list items and show them in a notice
            // Otherwise just call the only phone number available
            if (callList.size > 1 && callList.size == callListData.size) {
                val callOptions = ArrayList<ListItem>()
                callList.forEachIndexed { index, name ->
                    callOptions.add(
                        ListItem(name, callListData[index])
                    )
                }
                // The field's items hold the models and setListItems holds the labels; both come
                // from lists of equal size in the same order, which onCallItemClicked relies on.
                val callField = ListField<JoinNowCallItemModel>(
                    FieldId.JOIN_NOW_CALL_FIELD_ID,
                    0,
                    false,
                    true,
                    R.string.select_one_number_to_call,
                    false
                )
                callField.items = buildCallItems(callListData, callType)
                callField.setListItems(callOptions.toTypedArray())
                view.showIxvaLorField(callField)
            } else {
                // Also reached when the two sizes differ, in which case only the first data entry
                // is used.
                callByType(callType, callListData[0])
            }
            // Logged for both the list path and the direct-call path.
            JoinNowAnalytics.logIxvaLorTapped()
        }
    }

    /**
     * Each number becomes one model carrying the shared call type, so a later click can route by
     * type.
     */
    private fun buildCallItems(callList: ArrayList<String>, callType: CallType): List<JoinNowCallItemModel> {
        return ArrayList<JoinNowCallItemModel>().apply {
            for (name in callList) {
                this.add(JoinNowCallItemModel(name, callType))
            }
        }
    }

    private fun handleIxvaLorIntent(intent: Intent, ixvaLorType: IxvaLorType = IxvaLorType.TYPE_DIAL_IN_DEFAULT) {
        // Custom Parcelable extras need the right class loader before they can be unmarshalled, so
        // it is set before either parcelable list is read.
        intent.setExtrasClassLoader(JoinNowDialModel::class.java.classLoader)
        val ixvaLorOptions = intent.getParcelableArrayListExtra<ListItem>("join_now_dial_in_list_item")
        val ixvaLorData = intent.getParcelableArrayListExtra<JoinNowDialModel>("join_now_dial_in_list_data")
        val joinUrl = intent.getStringExtra("join_now_meeting_url") ?: ""
        // No dial-in data means no action at all; labels alone are never shown.
        if (ixvaLorData.isNullOrEmpty()) {
            return
        }

        // If there is more than one ixvaLor option, build a list items and show them in a notice
        // Otherwise just IxvaLor the only phone number available
        if (ixvaLorData.size > 1 && ixvaLorOptions != null && ixvaLorData.size == ixvaLorOptions.size) {
            val ixvaLorField = ListField<JoinNowIxvaLorItemModel>(
                FieldId.JOIN_NOW_IXVALOR_FIELD_ID,
                0,
                false,
                true,
                R.string.select_one_number_to_dial,
                false
            )
            ixvaLorField.items = buildIxvaLorItems(ixvaLorType, ixvaLorData, joinUrl)
            ixvaLorField.setListItems(ixvaLorOptions.toTypedArray())
            view.showIxvaLorField(ixvaLorField)
        } else {
            // Reached with one model, or when the labels are missing or differ in count from the
            // models, so the first model is used.
            ixvaLorByType(ixvaLorType, ixvaLorData[0], joinUrl)
        }
    }

    /**
     * Missing extras become empty strings, so the view always receives five non-null values; the
     * analytics event is logged after the dialog request.
     */
    private fun handleJoinIntent(intent: Intent) {
        val meetingTypeName = intent.getStringExtra("join_now_meeting_type_name")
            ?: ""
        val meetingUrl = intent.getStringExtra("join_now_meeting_url")
            ?: ""
        val meetingId = intent.getStringExtra("join_now_meeting_code")
            ?: ""
        val password = intent.getStringExtra("join_now_meeting_password")
            ?: ""
        val webinarToken = intent.getStringExtra("join_now_webinar_meeting_token")
            ?: ""
        view.showJoinNowDialog(meetingTypeName, meetingUrl, meetingId, password, webinarToken)

        JoinNowAnalytics.logUpcomingEventActionTapped(true, false)
    }

    /**
     * Without any reply email nothing is shown. A missing or empty title is replaced by the
     * no_title string, read through the application context.
     */
    private fun handleReplyIntent(context: Context, intent: Intent) {
        val replyEmails = intent.getStringArrayListExtra("join_now_reply_emails")
        if (replyEmails.isNullOrEmpty()) {
            return
        }
        var eventTitle = intent.getStringExtra("join_now_event_title")
        if (TextUtils.isEmpty(eventTitle)) {
            eventTitle = BaseApplication.getAppContext().getString(R.string.no_title)
        }
        showMessageField(context, FieldId.JOIN_NOW_REPLY_FIELD_ID, eventTitle ?: "", replyEmails)
    }

    /**
     * Uses the stored event instead of intent extras; with no event the field still appears, with
     * an empty title and no recipients.
     */
    private fun handleSendMessage(context: Context) {
        val eventTitle = joinNowEvent?.title ?: ""
        val replyEmails = joinNowEvent?.getReplyEmails(true) ?: arrayListOf()
        showMessageField(context, FieldId.JOIN_NOW_SEND_MESSAGE_ID, eventTitle, replyEmails)
    }

    /**
     * Cancel notification and analytics
     */
    private fun cancelNotification(context: Context, intent: Intent?) {
        // handleMoreActions passes null whenever no intent was built, so those branches only log
        // here.
        if (intent == null) {
            Logger2.w(
                TAG,
                "(JoinNowActionPresenter.kt:334) cancelNotification The action intent is null"
            )
            return
        }

        val action = intent.action
        val notificationId =
            intent.getIntExtra("join_now_notification_id", -1)
        // The extra defaults to -1 when absent, so only a positive id triggers removal, analytics
        // and the delete broadcast; an id of 0 is treated like a missing one.
        if (notificationId > 0) {
            /**
             * Remove the notification
             */
            GlipNotificationHub.instance.joinNowHandler.cancel2(notificationId)

            //Click Analytics
            JoinNowAnalytics.logNotificationButtonTapped(action)

            //Broadcast the notification delete action
            context.sendBroadcast(
                Intent().apply {
                    this.action = "android.glip.action.JOIN_NOW_NOTIFICATION_DELETE"
                }
            )
        }
    }

    /**
     * Matches the enum ordinal to pick a JoinNowUtil builder for the stored event or its action of
     * that type; any other value, including null, yields null.
     */
    private fun getActionIntent(actionType: Int?): Intent? {
        val actionIntent = when (actionType) {
            EJoinNowEventActionType.ACTION_CALL.ordinal -> {
                JoinNowUtil.createCallIntent(joinNowEvent?.getEventActionByType(EJoinNowEventActionType.ACTION_CALL))
            }
            EJoinNowEventActionType.ACTION_IXVALOR.ordinal -> {
                JoinNowUtil.createIxvaLorIntent(
                    joinNowEvent?.getEventActionByType(EJoinNowEventActionType.ACTION_IXVALOR)
                )
            }
            EJoinNowEventActionType.ACTION_REPLY.ordinal -> {
                JoinNowUtil.createReplyIntent(joinNowEvent)
            }
            else -> {
                null
            }
        }
        return actionIntent
    }

    private fun handleNativeCallIntent(intent: Intent) {
        handleCallIntent(intent, CallType.TYPE_CALL_NATIVE)
    }

    private fun handleVoipCallIntent(intent: Intent) {
        handleCallIntent(intent, CallType.TYPE_CALL_VOIP)
    }

    private fun handleNativeIxvaLorIntent(intent: Intent) {
        handleIxvaLorIntent(intent, IxvaLorType.TYPE_DIAL_IN_NATIVE)
    }

    private fun handleVoipIxvaLorIntent(intent: Intent) {
        handleIxvaLorIntent(intent, IxvaLorType.TYPE_DIAL_IN_VOIP)
    }

    fun setJoinNowEvent(event: IJoinNowEvent?) {
        joinNowEvent = event
    }

    fun updateMeetingIdHistory(meetingId: String, meetingUrl: String) {
        MeetingCommonUtils.updateMeetingIdHistory(meetingId, meetingUrl, "")
    }

    fun getJoinNowEvent(): IJoinNowEvent? = joinNowEvent

    /**
     * Dispatches on the action string. An unrecognised or null action handles nothing, but
     * cancelNotification still runs, always after the handler.
     */
    fun handleAction(context: Context, intent: Intent?) {
        if (intent == null) {
            Logger2.w(TAG, "(JoinNowActionPresenter.kt:122) handleAction intent is null")
            return
        }
        Logger2.i(TAG, "(JoinNowActionPresenter.kt:125) handleAction " + "action = " + intent.action)
        when (intent.action) {
            "ACTION_JOIN_NOW_CALL" -> {
                handleCallIntent(intent, CallType.TYPE_CALL_DEFAULT)
            }
            "ACTION_JOIN_NOW_JOIN" -> {
                handleJoinIntent(intent)
            }
            "ACTION_JOIN_NOW_IXVALOR" -> {
                handleIxvaLorIntent(intent, IxvaLorType.TYPE_DIAL_IN_DEFAULT)
            }
            "ACTION_JOIN_NOW_REPLY" -> {
                handleReplyIntent(context, intent)
            }
        }
        cancelNotification(context, intent)
    }

    /**
     * Runs the call only when the selected index is below the item count, and passes no access
     * code.
     */
    fun onCallItemClicked(callField: ListField<JoinNowCallItemModel>) {
        if (callField.selectedIndex < callField.items.size) {
            val item = callField.items[callField.selectedIndex]
            callByType(item.callType, item.phoneNumber)
        }
    }

    /**
     * Goes through ixvaLorByType, so a VoIP selection can also update the meeting-id history.
     */
    fun onIxvaLorItemClicked(ixvaLorField: ListField<JoinNowIxvaLorItemModel>) {
        if (ixvaLorField.selectedIndex < ixvaLorField.items.size) {
            val item = ixvaLorField.items[ixvaLorField.selectedIndex]
            ixvaLorByType(item.joinNowIxvaLorType, item.joinNowIxvaLorModel, item.meetingUrl)
        }
    }

    fun connectTeam(context: Context) {
        val supportedTypes = arrayListOf(12, 13)
        val teamName = context.getString(R.string.connect_team)
        // The supported type list, the connect_team label and the link_team key are fixed here;
        // the view decides what to do with them.
        view.updateIxvaLorOptions(supportedTypes, teamName, "link_team", false)
    }

    /**
     * Opens the conversation of the group associated with the event.
     */
    fun openConversation(context: Context) {
        // Returns quietly when no event has been set.
        val eventInst = joinNowEvent ?: return

        // The group id comes from the meeting associate controller, keyed by the event identifier,
        // and becomes the group_id of the conversation route.
        val groupId = IMeetingAssociateController.create()
            .getGroupId(eventInst.getEventIdentifier())

        RouteRequest(context, "/message/conversation").apply {
            setCaller(ScheduleResultCallback(context))
            putLong("group_id", groupId)
            putString("source", "Thread")
            putBoolean("show_keyboard", false)
            putBoolean("from_confirmation", false)
            putBoolean("from_bubble", false)
        }.navigate()
    }

    // actionType is the type of the selected bottom item
    fun handleMoreActions(context: Context, actionType: Int) {
        // Types 0 to 4 build an intent from the stored event and then handle it, while 5, 11 and
        // 14 act directly and yield null. Whatever results, an intent or null, always goes to
        // cancelNotification.
        val actionIntent: Intent? = when (actionType) {
            1 -> {
                // For type 1 the permission check runs after the intent is built; if it fails,
                // takeIf yields null and no dial-in happens.
                getActionIntent(EJoinNowEventActionType.ACTION_IXVALOR.ordinal)
                    ?.takeIf { AppUtil.checkAppPermissions(context) }
                    ?.apply {
                        handleVoipIxvaLorIntent(this)
                    }
            }
            2 -> {
                // Type 2 uses the same dial-in intent without a permission check.
                getActionIntent(EJoinNowEventActionType.ACTION_IXVALOR.ordinal)?.apply {
                    handleNativeIxvaLorIntent(this)
                }
            }
            3 -> {
                getActionIntent(EJoinNowEventActionType.ACTION_CALL.ordinal)?.apply {
                    handleVoipCallIntent(this)
                }
            }
            4 -> {
                getActionIntent(EJoinNowEventActionType.ACTION_CALL.ordinal)?.apply {
                    handleNativeCallIntent(this)
                }
            }
            0 -> {
                getActionIntent(EJoinNowEventActionType.ACTION_REPLY.ordinal)?.apply {
                    handleReplyIntent(context, this)
                }
            }
            5 -> {
                handleSendMessage(context)
                null
            }
            11 -> {
                connectTeam(context)
                null
            }
            14 -> {
                openConversation(context)
                null
            }
            else -> {
                Logger2.w(TAG, "(JoinNowActionPresenter.kt:76) handleMoreActions Unknown bottom item type")
                null
            }
        }
        cancelNotification(context, actionIntent)
    }

    fun sendReplyEmails(replyField: OptionsField) {
        // The body comes from the option at selectedIndex and the title from selectedValue, which
        // showMessageField set to the event title. At index 4 the body is the empty custom entry.
        val emails = replyField.replyEmails.toTypedArray()
        val eventTitle = replyField.selectedValue
        val message = replyField.getItem(replyField.selectedIndex).value
        // The subject formats join_now_reply with the event title through the application context.
        val replyMessage = BaseApplication.getAppContext().getString(R.string.join_now_reply, eventTitle)
        view.showAccessCodes(emails, replyMessage, message)
    }

    fun sendEmailTo(replyField: OptionsField) {
        // Passes the chosen option's text with the stored recipient emails; unlike
        // sendReplyEmails, no subject is built.
        val selectedItem = replyField.getItem(replyField.selectedIndex)
        view.showIxvaLorNumbers(selectedItem.value, replyField.replyEmails)
    }
}
