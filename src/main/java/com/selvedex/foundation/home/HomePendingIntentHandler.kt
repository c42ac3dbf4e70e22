/*
 * Routes intents delivered to a home activity to the right feature flow, such as deep-link
 * handlers, group jumps, meeting joins, snackbars and a contacts permission request.
 * handlePendingIntent tries the glip-down recovery check first, then the flip-to-glip email extra,
 * then the action string, and stops at the first one that claims the intent. Most action branches
 * unwrap a nested intent from the "home_intent" extra and pass it to a new handler of the matching
 * type. Created handlers and views are kept in fields so they stay referenced after the call.
 * Field dialog callbacks are forwarded to the current group-jump view.
 */
package com.selvedex.foundation.home

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.home.deeplink.ContactDeepLinkHandler
import com.selvedex.foundation.home.deeplink.DeepLinkHandler
import com.selvedex.foundation.home.deeplink.DeeplinkDispatcher
import com.selvedex.foundation.home.deeplink.FaxDeepLinkHandler
import com.selvedex.foundation.home.deeplink.MainDeepLinkHandler
import com.selvedex.foundation.home.deeplink.NewTeamEventDeepLinkHandler
import com.selvedex.foundation.home.deeplink.TaskDeeplinkHandler
import com.selvedex.foundation.home.deeplink.TextConversationDeeplinkHandler
import com.selvedex.foundation.home.deeplink.VoiceMailDeeplinkHandler
import com.selvedex.foundation.home.jump.JumpFlowListener
import com.selvedex.foundation.home.jump.JumpToGroupActivityView
import com.selvedex.foundation.home.jump.JumpToGroupView
import com.selvedex.foundation.home.jump.HomeJumpDelegate
import com.selvedex.message.flip2glip.Flip2GlipActivityView
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.SnackbarUtils
import com.selvedex.uikit.utils.SnackbarUtils.SnackbarType
import com.selvedex.uikit.utils.getEnum
import com.selvedex.video.meeting.common.MeetingModel
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.RecentsMeetingActivityView
import app.meeting.util.MeetingAnalytics

class HomePendingIntentHandler(hostActivity: AbstractBaseActivity) : FieldDialogCallback {
    private val mActivity = hostActivity

    /**
     * Holds the view started for a flip-to-glip email, so it stays referenced after
     * handleFlipToGlipEmail returns.
     */
    @Keep
    private var flip2GlipPostView: Flip2GlipActivityView? = null

    /**
     * Holds the recents view created from a recents id, keeping it referenced beyond
     * handleShowRecents.
     */
    @Keep
    private var recentRecordingAction: RecentsMeetingActivityView? = null

    /**
     * Replaced with a new HomeJumpDelegate each time an onboarding intent gets past the
     * messages-enabled check.
     */
    private var jumpHandler: JumpFlowListener? = null

    /**
     * Receives dialog confirm and cancel events. Set by the onboarding email jump and by
     * handleJumpOneOnOneGroup.
     */
    private var delegateHandler: JumpToGroupView? = null

    /**
     * Each deep-link branch overwrites this, so only the most recent handler stays referenced.
     */
    private var deeplinkHandler: DeepLinkHandler? = null

    private var meetingAction: MeetingActions? = null

    /**
     * Returns true for every listed action, even when the branch does nothing. For example,
     * "ACTION_FAX" without a "home_intent" extra still counts as handled. It returns false only
     * for a null or unlisted action.
     */
    private fun dispatchAction(intent: Intent): Boolean {
        val action = intent.action
        if (action == null) {
            return false
        }
        when (action) {
            "ACTION_FAX" -> {
                handleFax(intent)
            }

            "ACTION_SHOW_RECENTS" -> {
                handleShowRecents(intent)
            }

            "ACTION_VOICEMAIL" -> {
                handleVoicemail(intent)
            }

            "ACTION_ON_BOARDING" -> {
                handleOnBoarding(intent)
            }

            "ACTION_GLIP" -> {
                handleGlip(intent)
            }

            "ACTION_TASK" -> {
                handleTask(intent)
            }

            "ACTION_TEXT" -> {
                handleText(intent)
            }

            "ACTION_CALENDAR" -> {
                handleCalendar(intent)
            }

            "ACTION_SNACKBAR" -> {
                handleSnackbar(intent)
            }

            "ACTION_LOCAL_PROFILE_VIDEO_ACTION" -> {
                handleLocalProfileVideo(intent)
            }

            "ACTION_PHONE" -> {
                handlePhone(intent)
            }

            "ACTION_CONTACT" -> {
                handleContact(intent)
            }

            "ACTION_JUMP_ONE_ONE_GROUP" -> {
                handleJumpOneOnOneGroup(intent)
            }

            "ACTION_JOIN_MEETING" -> {
                handleJoinMeeting(intent)
            }

            else -> {
                return false
            }
        }
        return true
    }

    /**
     * The short-circuiting || makes the order matter: a failed glip-down recovery shows its
     * dialog, and the intent is never dispatched by action.
     */
    fun handlePendingIntent(intent: Intent): Boolean {
        return handleGlipDownRecover(intent)
                || handleFlipToGlipEmail(intent)
                || dispatchAction(intent)
    }

    override fun onConfirmed(field: AbstractField?) {
        val id = field?.id
        // Only these three field ids forward a confirmation, while a cancellation is forwarded for
        // any field.
        if ((id === FieldId.INVITE_USER_FIELD_ID) || (id === FieldId.CHOOSE_CONTACT_FIELD_ID) || (id === FieldId.CHOOSE_EMAIL_FIELD_ID)) {
            delegateHandler?.onConfirmed(field)
        }
    }

    override fun onCancelled(field: AbstractField?) {
        delegateHandler?.onCancelled(field)
    }

    private fun handleSnackbar(intent: Intent) {
        // The snackbar type is read as an enum from "snackbar_type", and the message resource id
        // from "snackbar_message".
        val type = intent.getEnum(SnackbarType::class.java, "snackbar_type")
        val message = intent.getIntExtra("snackbar_message", 0)
        SnackbarUtils.makeSnackbar(getHomePageView(mActivity), type, message, true)
    }

    /**
     * The parameter shadows the property of the same name. The anchor is the first child of the
     * content fragment's root view, or null.
     */
    private fun getHomePageView(mActivity: AbstractBaseActivity): View? {
        val fragment = mActivity.getContentFragment()
        val rootView = fragment?.view
        val rootViewGroup: ViewGroup? = if (rootView is ViewGroup) rootView else null
        return rootViewGroup?.getChildAt(0)
    }

    private fun handleShowRecents(intent: Intent) {
        val recordId = intent.getStringExtra("recents_id")
        // Without "recents_id" nothing is created, though dispatchAction still reports the intent
        // as handled.
        if (recordId != null) {
            this.recentRecordingAction = RecentsMeetingActivityView(mActivity, recordId)
        }
    }

    private fun handlePhone(intent: Intent) {
        // Phone intents go through DeeplinkDispatcher, while the other deep-link branches each
        // build a handler for their own feature.
        val home_intent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = DeeplinkDispatcher(mActivity)
        deeplinkHandler?.handle(home_intent)
    }

    private fun handleGlip(intent: Intent) {
        val glip_intent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = MainDeepLinkHandler(mActivity)
        deeplinkHandler?.handle(glip_intent)
    }

    private fun handleText(intent: Intent) {
        val text_intent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = TextConversationDeeplinkHandler(mActivity)
        deeplinkHandler?.handle(text_intent)
    }

    private fun handleContact(intent: Intent) {
        val contact_intent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = ContactDeepLinkHandler(mActivity)
        deeplinkHandler?.handle(contact_intent)
    }

    private fun handleTask(intent: Intent) {
        val task_intent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = TaskDeeplinkHandler(mActivity)
        deeplinkHandler?.handle(task_intent)
    }

    private fun handleVoicemail(intent: Intent) {
        val voicemail_intent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = VoiceMailDeeplinkHandler(mActivity)
        deeplinkHandler?.handle(voicemail_intent)
    }

    private fun handleFax(intent: Intent) {
        val faxIntent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = FaxDeepLinkHandler(mActivity)
        deeplinkHandler?.handle(faxIntent)
    }

    private fun handleCalendar(intent: Intent) {
        val calendar_intent = intent.getParcelableExtra<Intent>("home_intent") ?: return
        deeplinkHandler = NewTeamEventDeepLinkHandler(mActivity)
        deeplinkHandler?.handle(calendar_intent)
    }

    private fun handleOnBoarding(intent: Intent) {
        // The messages feature permission is checked before any jump delegate is created, and a
        // dialog explains the refusal.
        if (isGlipMessagesDisabled()) {
            showMessageNotEnabledDialog()
            return
        }
        jumpHandler = HomeJumpDelegate(mActivity)
        // The flags are checked in order. If both are true, only the waiting state is dismissed
        // and no conversation opens.
        if (intent.getBooleanExtra("jump_to_all_employee", false)) {
            jumpHandler?.dismissWaiting()
        } else if (intent.getBooleanExtra("jump_to_ont_to_one", false)) {
            // A group id of 0 is treated as absent and falls through to the email lookup. If
            // neither is present, nothing opens.
            val groupId = intent.getLongExtra("group_id", 0)
            val email = intent.getStringExtra("Email")
            if (groupId != 0L) {
                jumpHandler?.openConversation(groupId, "Deep Link", false)
            } else if (!TextUtils.isEmpty(email)) {
                delegateHandler = JumpToGroupActivityView(mActivity).apply {
                    jumpByEmail(email)
                }
            }
        }
    }

    private fun handleFlipToGlipEmail(intent: Intent): Boolean {
        // The presence of the extra alone claims the intent, whatever its value.
        if (intent.hasExtra("flip_to_glip_email_id")) {
            val postId = intent.getLongExtra("flip_to_glip_email_id", 0)
            flip2GlipPostView = Flip2GlipActivityView(mActivity, postId).apply {
                startFlip()
            }
            return true
        }
        return false
    }

    private fun handleGlipDownRecover(intent: Intent): Boolean {
        // Only an explicit false triggers the dialog. The default of true means a missing extra,
        // or a true value, returns false and lets the later checks run.
        if (intent.hasExtra("is_glip_down_recover_success") && !intent.getBooleanExtra(
                "is_glip_down_recover_success", true
            )
        ) {
            DialogUtils.showDialogWithResIds(
                mActivity, R.string.cannot_recover, R.string.glip_down_recover_dialog_content
            )
            return true
        }
        return false
    }

    /**
     * True when the feature permission for showing messages is not enabled.
     */
    private fun isGlipMessagesDisabled() =
        (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY))

    private fun showMessageNotEnabledDialog() {
        val dialog = AlertDialog.Builder(mActivity)
            .setTitle(R.string.message_not_enabled)
            .setMessage(R.string.message_not_enabled_message)
            .setPositiveButton(R.string.ok, null)
            .create()
        dialog.show()
    }

    private fun handleJumpOneOnOneGroup(intent: Intent) {
        if (isGlipMessagesDisabled()) {
            showMessageNotEnabledDialog()
            return
        }
        // handleDeepLink receives the intent's data URI, which may be null.
        delegateHandler = JumpToGroupActivityView(mActivity).apply {
            handleDeepLink(intent.data)
        }
    }

    private fun handleLocalProfileVideo(intent: Intent) {
        // With READ_CONTACTS granted, the intent goes back to the activity only if it implements
        // HomeIntentListener, and is otherwise dropped.
        if (PermissionChecker.hasPermission(mActivity, Manifest.permission.READ_CONTACTS)) {
            (mActivity as? HomeIntentListener)?.handleHomeIntent(intent)
        } else {
            // Without the permission, only a contacts permission request with request code 0 is
            // made here.
            PermissionChecker.from(mActivity)
                .withPermissions(AppPermissions.CONTACTS)
                .requestCode(0)
                .onGranted {
                }
                .request()
        }
    }

    private fun handleJoinMeeting(intent: Intent) {
        // Without a "meeting_model" extra, nothing is launched or tracked.
        val meeting = intent.getParcelableExtra<MeetingModel>("meeting_model")
        if (meeting != null) {
            // Joins using the profile's display name and default options, then records the start
            // as coming from an external meeting link.
            meetingAction = MeetingLauncher.create(mActivity, meeting).apply {
                joinMeeting(CommonProfileInformation.getUserDisplayName(), MeetingOptions())
                MeetingAnalytics.trackVideoMeetingStarted("external meeting link", false, true)
            }
        }
    }

    companion object {
        private const val TAG = "HomePendingIntentHandler"
    }
}
