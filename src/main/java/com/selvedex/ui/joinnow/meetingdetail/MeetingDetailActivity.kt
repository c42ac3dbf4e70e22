/*
 * Shows the details of one meeting and acts as the view for MeetingDetailPresenter, with
 * JoinActionPresenter handling join, call, reply and message actions. The meeting's
 * RcvMeetingInfoModel comes from an intent extra, and both presenters are built from it in
 * onCreate before any other setup runs. The presenter then drives the screen through the
 * MeetingDetailView callbacks, and the meeting is reloaded in every onStart. The user's choices
 * return on two paths: bottom sheet picks come to onBottomSheetAction and are routed by the
 * sheet's tag, and completed dialog fields come to onFieldCompleted and are routed by field id.
 * Every delete path first requests WRITE_CALENDAR, and a denial shows the cannot-delete alert.
 */
package com.selvedex.ui.joinnow.meetingdetail

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R
import com.appdynamics.eumagent.runtime.c
import com.selvedex.core.EJoinNowEventActionType
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.IJoinNowEvent
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.UiResources.ViewIds
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.app.option.ActivityConfigOption
import com.selvedex.ui.contacts.ContactNavigator
import com.selvedex.ui.joinnow.EventDetailNavigator
import com.selvedex.ui.joinnow.JoinActionPresenter
import com.selvedex.ui.joinnow.JoinNowAnalytics
import com.selvedex.ui.joinnow.JoinNowIxvaLorItem
import com.selvedex.ui.joinnow.JoinNowIxvaLorItemModel
import com.selvedex.ui.joinnow.JoinNowDialModel
import com.selvedex.ui.joinnow.JoinNowEventCallback
import com.selvedex.ui.joinnow.meetingdetail.attendees.AttendeesFragment
import com.selvedex.ui.joinnow.meetingdetail.info.MeetingInfoFragment
import com.selvedex.ui.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.ui.joinnow.meetinginfo.RepeatDeleteOption
import com.selvedex.ui.meetings.MeetingActionProvider
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.meetings.MeetingNavigator
import com.selvedex.ui.meetings.MeetingType
import com.selvedex.ui.meetings.launcher.MeetingCallback
import com.selvedex.ui.meetings.launcher.MeetingLaunchFactory
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.ui.phone.PhoneSupport
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.DialogCallback
import com.selvedex.uikit.base.dialogfragment.DialogFragmentHelper
import com.selvedex.uikit.base.field.ActionsField
import com.selvedex.uikit.base.field.DialogField
import com.selvedex.uikit.base.field.Field
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.ReplyField
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.BottomSheet
import com.selvedex.uikit.bottomsheet.BottomSheetListener
import com.selvedex.uikit.permission.PermissionHelper
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.EmailComposer
import com.selvedex.uikit.util.Logger
import java.util.ArrayList

/**
 * The four lateinit fields are assigned during onCreate: the model and both presenters in
 * initPresenter, and the fragment in setupMeetingInfoFragment. They are set only when the intent
 * carries the meeting model.
 */
class MeetingDetailActivity : AbstractBaseActivity(), BottomSheetListener, JoinNowEventCallback, DialogCallback, MeetingDetailView {
    /**
     * Read later by the click listeners and fragment factories, so the values they use are those
     * from the launching intent.
     */
    private lateinit var meetingInfoModel: RcvMeetingInfoModel
    private lateinit var meetingDetailPresenter: MeetingDetailPresenter
    private lateinit var joinActionPresenter: JoinActionPresenter
    /**
     * Passed as the target for calls and field dialogs, so their results go to this fragment and
     * not to the activity.
     */
    private lateinit var meetingInfoFragment: MeetingInfoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_detail_activity)
        initToolbar()
        // This must run before the setup calls below, because they all read meetingInfoModel or
        // the presenters.
        initPresenter()
        setupMeetingInfoFragment()
        setupEventDetailLink()
        setupAttendees()
        setupMeetingActions()
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, not only the first, so the screen is reloaded after returning from
        // options, description or event detail screens.
        meetingDetailPresenter.load()
    }

    /**
     * The options label and the delete row are always shown or hidden together.
     */
    override fun setDeleteOptionsVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<TextView>(ViewIds.meetingOptionsTextView)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.deleteLayout)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.meetingOptionsTextView)?.visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.deleteLayout)?.visibility = View.GONE
        }
    }

    override fun setDescription(description: String) {
        // A blank description, meaning empty or whitespace only, hides the whole section instead
        // of showing an empty row.
        if (description.isBlank()) {
            findViewById<ConstraintLayout>(ViewIds.descriptionLayout).visibility = View.GONE
            return
        }
        findViewById<ConstraintLayout>(ViewIds.descriptionLayout)?.let { layout ->
            layout.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.descriptionTextView).text = description
            // A tap opens the full description screen, keyed by event id, instance id and start
            // time.
            c.a(layout, View.OnClickListener {
                MeetingNavigator.openDescription(
                    this,
                    meetingInfoModel.eventId,
                    meetingInfoModel.eventInstanceId,
                    meetingInfoModel.meetingStartTime,
                    description
                )
            })
        }
    }

    override fun showEditOptions() {
        meetingDetailPresenter.onEditOptionsRequested()
    }

    override fun showJoinOptions() {
        meetingDetailPresenter.onJoinOptionsRequested(this)
    }

    override fun showInviteSheet() {
        val bottomItemModels = mutableListOf<BottomItemModel>()
        // The message invite is offered only when the GLIP_MESSAGES feature permission is on, so
        // the sheet has either three or four items.
        if (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.GLIP_MESSAGES)) {
            bottomItemModels.add(
                BottomItemModel(
                    100,
                    R.string.icon_glip_contacts,
                    R.string.invite_via_message
                )
            )
        }
        bottomItemModels.add(
            BottomItemModel(
                101,
                R.string.icon_emailadd,
                R.string.invite_via_email
            )
        )
        bottomItemModels.add(
            BottomItemModel(
                102,
                R.string.icon_other_apps,
                R.string.invite_via_other_apps
            )
        )
        bottomItemModels.add(
            BottomItemModel(
                103,
                R.string.icon_info,
                R.string.copy_meeting_url
            )
        )
        // The tag lets onBottomSheetAction tell this sheet's item ids from those of the
        // more-actions sheet.
        BottomSheet.Builder(bottomItemModels).setTag(TAG_INVITE_PEOPLE).show(supportFragmentManager)
    }

    override fun onBottomSheetAction(actionType: Int, tag: String) {
        // A tag other than the two known ones is ignored without a log.
        when (tag) {
            TAG_INVITE_PEOPLE -> handleInviteAction(actionType)
            TAG_MORE_ACTION -> handleMoreAction(actionType)
        }
    }

    override fun showCannotDeleteDialog() {
        AlertDialogs.showAlert(this, R.string.cannot_delete_meeting, R.string.cannot_delete_meeting_message)
    }

    override fun showDeleteConfirmDialog() {
        AlertDialog.Builder(this).setTitle(R.string.delete_meeting)
            .setMessage(R.string.delete_meeting_message)
            .setPositiveButton(R.string.delete) { _, _ ->
                checkCalendarPermission {
                    meetingDetailPresenter.deleteMeeting(this)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showDialog(field: DialogField?) {
        // No target fragment is passed, unlike showFieldDialogWithFragment.
        DialogFragmentHelper.show(supportFragmentManager, field, null)
    }

    override fun onFieldCompleted(field: Field?) {
        when (field?.getFieldId()) {
            FieldId.JOIN_NOW_IXVALOR_FIELD_ID -> {
                if (field is ActionsField) {
                    val itemList = field.getItems()
                    // The field is forwarded only if every item is a JoinNowIxvaLorItemModel. A
                    // null list, or one with any other item type, is dropped without a log. An
                    // empty list counts as all matching and is forwarded.
                    if (itemList?.all { it is JoinNowIxvaLorItemModel } == true) {
                        joinActionPresenter.handleIxvaLorField(field)
                    }
                }
            }
            FieldId.JOIN_NOW_CALL_FIELD_ID -> {
                if (field is ActionsField) {
                    val itemList = field.getItems()
                    // The call field requires JoinNowIxvaLorItem rather than
                    // JoinNowIxvaLorItemModel.
                    if (itemList?.all { it is JoinNowIxvaLorItem } == true) {
                        joinActionPresenter.handleCallField(field)
                    }
                }
            }
            FieldId.JOIN_NOW_REPLY_FIELD_ID -> {
                if (field is ReplyField) {
                    joinActionPresenter.handleReplyField(field)
                }
            }
            FieldId.JOIN_NOW_SEND_MESSAGE_ID -> {
                if (field is ReplyField) {
                    joinActionPresenter.handleSendMessageField(field)
                    // Analytics are tracked after the presenter has handled the message.
                    JoinNowAnalytics.trackSendMessage(field as DialogField?)
                }
            }
            // Choosing between deleting one occurrence and deleting the rest of a repeating
            // meeting.
            FieldId.DELETE_REPEAT_MEETING_FIELD_ID -> handleRepeatDeleteChoice(field)
            else -> Logger.e(TAG, "Unknown id ${field?.getFieldId()}")
        }
    }

    override fun onFieldChanged(field: Field?) {
        // not handled
    }

    private fun handleRepeatDeleteChoice(field: Field?) {
        // Any field that is not a DialogField is ignored.
        if (field !is DialogField) {
            return
        }
        val item = field.getSelectedValue()
        // The selected value is matched against the enum's string form. A value that matches
        // neither option does nothing.
        if (item == RepeatDeleteOption.ONLY_THIS_EVENT.toString()) {
            checkCalendarPermission {
                meetingDetailPresenter.deleteThisEvent(this)
            }
        } else if (item == RepeatDeleteOption.THIS_AND_FUTURE.toString()) {
            checkCalendarPermission {
                meetingDetailPresenter.deleteThisAndFutureEvents(this)
            }
        }
    }

    override fun showMeetingLinkCopied() {
        Toast.makeText(this, R.string.meeting_link_copied, Toast.LENGTH_SHORT).show()
    }

    override fun launchMeetingApp(
        meetingTypeName: String,
        url: String,
        meetingCode: String,
        password: String,
        meetingToken: String
    ) {
        // The factory picks the launcher from the meeting type name. The launch then uses the
        // signed-in user's display name.
        val meeting = MeetingLaunchFactory.create(
            this,
            meetingTypeName,
            url,
            meetingCode,
            password,
            meetingToken
        )

        meeting.launch(
            CommonProfileInformation.getUserDisplayName(),
            MeetingCallback()
        )
    }

    override fun dialJoinNumber(model: JoinNowDialModel) {
        // If calls are not allowed, nothing is dialled and the access code is not handled.
        if (!AppHelper.isCallAllowed(this)) {
            return
        }
        val meetingType = MeetingType.fromTypeName(model.meetingTypeName)
        // Only these three meeting types count as video. For example, a RC_VIDEO_EMBEDDED meeting
        // is dialled through the info fragment, while any other type is dialled from the activity.
        val isVideoMeeting =
            meetingType == MeetingType.IXLEVAN_VIDEO_CONFERENCE ||
                meetingType == MeetingType.RC_VIDEO_EMBEDDED ||
                meetingType == MeetingType.RCC_CALL_ACTION_NAME

        if (isVideoMeeting) {
            CallNavigator.ixvaLorFromFragment(meetingInfoFragment, model.phoneNumber, model.meetingId)
        } else {
            CallNavigator.ixvaLor(this, model.phoneNumber, model.meetingId)
        }

        // The access code is passed on only for video meetings with a non-empty code. A video
        // meeting whose access code is "" is dialled but its code is skipped.
        if (isVideoMeeting &&
            !model.accessCode.isNullOrEmpty()
        ) {
            val code = model.accessCode ?: return
            joinActionPresenter.handleAccessCode(code)
        }
    }

    override fun ixvaLorNumber(number: String, accessCode: String) {
        if (AppHelper.isCallAllowed(this)) {
            // Unlike dialJoinNumber, this always dials from the activity, whatever the meeting
            // type.
            CallNavigator.ixvaLor(this, number, accessCode)
        }
    }

    override fun callNumber(number: String, accessCode: String) {
        CallNavigator.callFromFragment(meetingInfoFragment, number, accessCode)
    }

    override fun callPhoneNumber(phoneNumber: String, accessCode: String) {
        // The call is placed only if PhoneSupport reports that a call can be made.
        if (PhoneSupport.canPlaceCall(this, null)) {
            CallNavigator.callPhoneFromFragment(meetingInfoFragment, phoneNumber, accessCode)
        }
    }

    override fun showFieldDialogWithFragment(field: DialogField) {
        DialogFragmentHelper.show(supportFragmentManager, field, meetingInfoFragment)
    }

    override fun setInfoFragmentEnabled(enabled: Boolean) {
        meetingInfoFragment.setContentEnabled(enabled)
    }

    override fun sendEmail(prefilledEmails: Array<String>, title: String, body: String) {
        // The last argument passed to the composer is null.
        EmailComposer.compose(this, prefilledEmails, title, body, null)
    }

    override fun showMoreActionSheet(actionsTypeList: ArrayList<Int>, event: IJoinNowEvent?) {
        // The event is stored before the sheet opens, so that onMoreActionSelected later acts on
        // this event.
        joinActionPresenter.setJoinNowEvent(event)
        val bottomItemModels = mutableListOf<BottomItemModel>()
        // Entries are ordinals of EJoinNowEventActionType. Reply and send-message add one item
        // each, while ixvaLor and call may add several items from MeetingActionProvider.
        for (eventActionType in actionsTypeList) {
            when (eventActionType) {
                EJoinNowEventActionType.ACTION_REPLY.ordinal ->
                    bottomItemModels.add(sendEmailItem())

                EJoinNowEventActionType.ACTION_IXVALOR.ordinal,
                EJoinNowEventActionType.ACTION_CALL.ordinal ->
                    bottomItemModels.addAll(MeetingActionProvider.getActionItems(this, eventActionType))

                EJoinNowEventActionType.ACTION_SEND_MESSAGE.ordinal ->
                    bottomItemModels.add(sendMessageItem())

                else -> Logger.e(TAG, "Unknown action type =$eventActionType")
            }
        }
        BottomSheet.Builder(bottomItemModels)
            .setTitle(event?.title ?: "")
            .setTag(TAG_MORE_ACTION)
            .show(supportFragmentManager)
    }

    override fun shareWithContacts(message: String, emails: List<String>) {
        // The email list is copied into an ArrayList to match the type this call takes.
        ContactNavigator.shareToContacts(this, message, ArrayList(emails))
    }

    private fun initPresenter() {
        // Reads the model stored under KEY_MEETING_INFO_MODEL. If it is absent, the error is
        // logged and the activity finishes.
        val meetingInfoModel = intent?.getParcelableExtra<RcvMeetingInfoModel>(KEY_MEETING_INFO_MODEL)
        if (meetingInfoModel != null) {
            this.meetingInfoModel = meetingInfoModel
            meetingDetailPresenter = MeetingDetailPresenter(this.meetingInfoModel, this)
            joinActionPresenter = JoinActionPresenter(this)
        } else {
            Logger.e(TAG, "Cannot find meeting info model")
            finish()
        }
    }

    private fun setupMeetingInfoFragment() {
        meetingInfoFragment = MeetingInfoFragment.newInstance(meetingInfoModel.eventInstanceId, meetingInfoModel.eventId, meetingInfoModel.meetingStartTime)
        val fragmentTransition = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in the container. The same instance is kept in
        // meetingInfoFragment for later calls.
        fragmentTransition.replace(R.id.meetingInfoContainer, meetingInfoFragment).commit()
    }

    private fun handleInviteAction(actionType: Int) {
        // Invite item ids: 100 message, 101 email, 102 other apps, 103 copy link
        when (actionType) {
            100 -> meetingDetailPresenter.inviteViaMessage(this)
            101 -> meetingDetailPresenter.inviteViaEmail(this)
            102 -> meetingDetailPresenter.inviteViaOtherApps(this)
            103 -> meetingDetailPresenter.copyMeetingUrl(this)
        }
        // The action is logged for any id, including ids that matched no branch above.
        MeetingAnalytics.logInviteAction(actionType)
    }

    private fun handleMoreAction(actionType: Int) {
        // The selected id is paired with the event that showMoreActionSheet stored earlier.
        joinActionPresenter.onMoreActionSelected(this, actionType)
    }

    private fun setupAttendees() {
        // The attendees fragment gets the same event id, instance id and start time as the info
        // fragment, but in a different argument order.
        supportFragmentManager.beginTransaction().replace(
            R.id.participantListLayout,
            AttendeesFragment.newInstance(meetingInfoModel.eventId, meetingInfoModel.eventInstanceId, meetingInfoModel.meetingStartTime, 5)
        ).commit()
    }

    private fun setupEventDetailLink() {
        findViewById<TextView>(ViewIds.eventDetailTextView)?.let { view ->
            c.a(view, View.OnClickListener {
                EventDetailNavigator.openEventDetail(this, meetingInfoModel.meetingTitle, meetingInfoModel.eventId, meetingInfoModel.eventInstanceId)
            })
        }
    }

    private fun checkCalendarPermission(action: () -> Unit) {
        // The action runs only in the granted callback. A denial always shows
        // showCannotDeleteDialog.
        PermissionHelper.from(this).permission(Manifest.permission.WRITE_CALENDAR).onGranted(action).onDenied {
            showCannotDeleteDialog()
        }.request()
    }

    private fun setupMeetingActions() {
        c.a(findViewById<TextView>(ViewIds.meetingOptionsTextView), View.OnClickListener {
            // The whole meeting model is handed to the options screen.
            MeetingNavigator.openMeetingOptions(this, meetingInfoModel)
        })
        findViewById<TextView>(ViewIds.deleteTextView)?.let { view ->
            c.a(view, View.OnClickListener {
                // The presenter decides what happens next, by calling either
                // showCannotDeleteDialog or showDeleteConfirmDialog.
                meetingDetailPresenter.onDeleteClicked(this)
            })
        }
    }

    private fun sendMessageItem(): BottomItemModel {
        // The id of this item comes back through onBottomSheetAction under TAG_MORE_ACTION and is
        // passed to onMoreActionSelected.
        return BottomItemModel(5, R.string.icon_brand_account, R.string.send_message)
    }

    private fun sendEmailItem(): BottomItemModel {
        // Like sendMessageItem, this id is interpreted by
        // JoinActionPresenter.onMoreActionSelected.
        return BottomItemModel(0, R.string.icon_emailadd, R.string.send_email)
    }

    private fun initToolbar() {
        addActivityOption(ActivityConfigOption(99))
    }

    companion object {
        private const val TAG = "MeetingDetailActivity"
        /**
         * The intent extra key that initPresenter reads the meeting model from.
         */
        private const val KEY_MEETING_INFO_MODEL = "meeting_info_model_data"

        /**
         * The sheet tags keep the invite item ids (100 to 103) apart from the more-action ids,
         * which are handled by a different presenter.
         */
        private const val TAG_INVITE_PEOPLE = "invite_people"
        private const val TAG_MORE_ACTION = "more_action"
    }
}
