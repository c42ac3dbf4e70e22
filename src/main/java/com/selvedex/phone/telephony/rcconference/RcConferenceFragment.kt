/*
 * Shows a conference's dial-in number, access codes and join-before-host setting, and lets the
 * user invite others, pick another number or start the conference. User actions go to
 * RcConferenceInvitePresenter, which is built with this fragment as its RcConferenceView, and the
 * overrides of that interface draw results and open the message, SMS, email or call screens. A
 * flag read from the activity intent in onAttach and a saved-state marker read in onViewCreated
 * decide whether showConferenceInfo triggers the same start as the Start button, at most once,
 * after reloadConferenceInfo. The bottom sheet and the number picker report back through
 * SelectionListener and FieldDialogCallback.
 */
package com.selvedex.phone.telephony.rcconference

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import routing.ScheduleResultCallback
import call.launcher.CallLauncher
import analytics.TrackingEvent
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.IRcConferenceInfo
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.AppUtil
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.ixlevan.pal.impl.utils.NetworkUtil

class RcConferenceFragment : AbstractBaseFragment(), SelectionListener, RcConferenceView, FieldDialogCallback {
    companion object {
        /**
         * Action ids given to the bottom-sheet items; onItemSelected receives them back to choose
         * the presenter call.
         */
        private const val ACTION_MESSAGE = 1
        private const val ACTION_SMS = 2
        private const val ACTION_EMAIL = 3

        private const val KEY_IS_RECREATED = "is_recreated"
        /**
         * Only the presence of this extra is checked, not its boolean value.
         */
        const val EXTRA_START_CONFERENCE = "navigation_start_conference"

        /**
         * The returned Intent only carries the extra; RcConferenceHelper.startFromContext copies
         * its extras onto the real activity intent.
         */
        fun createStartIntent(): Intent {
            return Intent().apply {
                putExtra(EXTRA_START_CONFERENCE, true)
            }
        }
    }

    /**
     * Built with the fragment itself as the view, so presenter results arrive through the
     * RcConferenceView overrides below.
     */
    private val mPresenter = RcConferenceInvitePresenter(this)
    /**
     * Set from the activity intent and cleared when showConferenceInfo acts on it.
     */
    private var mPendingStart = false
    /**
     * True when onViewCreated got a saved state holding KEY_IS_RECREATED; this blocks a second
     * automatic start after recreation, when the activity intent still carries the extra.
     */
    private var mWasRecreated = false

    private fun handleIntent(intent: Intent?) {
        // hasExtra tests presence only, so an extra holding false still sets the pending start; a
        // null intent leaves it unset.
        if (intent?.hasExtra(EXTRA_START_CONFERENCE) == true) {
            mPendingStart = true
        }
    }

    private fun showInviteOptions() {
        // Without network no sheet is built and a simple dialog is shown instead.
        if (!NetworkUtil.hasNetwork(baseActivity)) {
            DialogUtils.showSimpleDialog(baseActivity)
            return
        }

        val builder = RcBottomSheetFragment.Builder().apply {
            setTitleRes(R.string.invite_via)
            // Message and SMS depend on service feature permissions while email is always added,
            // so the sheet holds one to three items.
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
                addItem(BottomItemModel(ACTION_MESSAGE, R.string.icon_new_message, R.string.message))
            }
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)) {
                addItem(BottomItemModel(ACTION_SMS, R.string.icon_new_sms, R.string.text))
            }
            addItem(BottomItemModel(ACTION_EMAIL, R.string.icon_emailadd, R.string.email))
        }

        builder.show(childFragmentManager)
    }

    private fun onDialogRetryClicked(info: IRcConferenceInfo, dialog: DialogInterface, which: Int) {
        // Retry flips the value in info: with allowJoinBeforeHost() false it requests true again,
        // through the same permission check as the switch.
        setJoinBeforeHost(info.allowJoinBeforeHost().not())
    }

    private fun onDialogCancelled(info: IRcConferenceInfo, dialog: DialogInterface) {
        // Cancel and OK both put the switch back to the value in info, undoing the toggle on
        // screen.
        updateJoinBeforeHostSwitch(info.allowJoinBeforeHost())
    }

    private fun onDialogOkClicked(info: IRcConferenceInfo, dialog: DialogInterface, which: Int) {
        updateJoinBeforeHostSwitch(info.allowJoinBeforeHost())
    }

    private fun onIxvaLorChangeDismissed(info: IRcConferenceInfo, dialog: DialogInterface) {
        showIxvaLorNumber(info)
    }

    private fun setJoinBeforeHost(joinBeforeHost: Boolean) {
        // When the app permission check fails the presenter is not called and the switch is turned
        // back, so a tap to on shows off again.
        if (AppUtil.checkAppPermissions(baseActivity)) {
            mPresenter.setJoinBeforeHost(joinBeforeHost)
        } else {
            // revert switch state
            updateJoinBeforeHostSwitch(joinBeforeHost.not())
        }
    }

    private fun updateJoinBeforeHostSwitch(joinBeforeHost: Boolean) {
        requireView().findViewById<Switch>(R.id.join_before_host).apply {
            // The listener is removed while isChecked is set so this programmatic change does not
            // reach onJoinBeforeHostChanged and send a new request; it is put back afterwards.
            setOnCheckedChangeListener(null)
            isChecked = joinBeforeHost
            setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                onJoinBeforeHostChanged(buttonView, isChecked)
            }
        }
    }

    private fun onJoinBeforeHostChanged(buttonView: CompoundButton?, joinBeforeHost: Boolean) {
        setJoinBeforeHost(joinBeforeHost)
    }

    private fun onInviteClicked(view: View) {
        showInviteOptions()
    }

    private fun onStartClicked(view: View) {
        mPresenter.showHostAccess()
    }

    private fun showIxvaLorNumbers(info: IRcConferenceInfo, defaultNumber: String, view: View) {
        // The field id is how onConfirmed recognises this picker's result; the chosen value
        // arrives there, not here.
        val field = FieldItem(
            FieldId.RC_CONFERENCE_IXVALOR_ID,
            R.string.icon_detail_repeat,
            true,
            true,
            R.string.dial_in_number,
            true
        )

        // Each item shows the location and locally formatted number but keeps the raw number as
        // its value, which onConfirmed passes on.
        field.setListItems(info.ixvaLorPhoneNumberList().map {
            ListItem(
                "${it.location()} ${PhoneNumberUtil2.getInstance().getLocalCanonical(it.phoneNumber())}",
                it.phoneNumber()
            )
        }.toTypedArray())
        // Preselects the current default number in the picker.
        field.value = defaultNumber

        DialogFragmentLauncher.show(fragmentManager, field, this)
    }

    private fun startConferenceDelayed() {
        // Runs from a main-thread post, so it happens after showConferenceInfo has finished wiring
        // the views.
        mPresenter.showHostAccess()
    }

    override fun createFallbackView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null inflater yields a null view.
        return inflater?.inflate(R.layout.rc_conference_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read from the host activity's intent before onViewCreated starts the load that consumes
        // mPendingStart; a non-Activity context gives a null intent.
        handleIntent((context as? Activity)?.intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Always true; its presence in the bundle is what marks the next creation as a restore.
        outState.putBoolean(KEY_IS_RECREATED, true)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        publishCrumb(TrackingEvent("RC Conference", "Glip_Mobile_phone_Conferencing"))

        // False on a first creation, when there is no saved state.
        mWasRecreated = savedInstanceState?.getBoolean(KEY_IS_RECREATED) ?: false

        // Nothing on screen is filled in until the presenter calls a view method such as
        // showConferenceInfo.
        mPresenter.reloadConferenceInfo()
    }

    override fun showUpdateError(info: IRcConferenceInfo) {
        AlertDialog.Builder(baseActivity)
            .setTitle(R.string.unable_to_update)
            .setMessage(R.string.unable_to_update_message)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                onDialogOkClicked(info, dialog, which)
            }
            .setNegativeButton(R.string.retry) { dialog: DialogInterface, which: Int ->
                onDialogRetryClicked(info, dialog, which)
            }
            .setOnCancelListener { dialog: DialogInterface ->
                onDialogCancelled(info, dialog)
            }
            .show()
    }

    override fun showIxvaLorNumber(info: IRcConferenceInfo) {
        // The raw number is kept for the picker's preselection; only the displayed text is
        // formatted.
        val defaultIxvaLorNumber = info.defaultIxvaLorPhoneNumber().phoneNumber()

        // Show the default dial-in number
        requireView().findViewById<TextView>(R.id.dial_in_number).apply {
            val numberText = PhoneNumberUtil2.getInstance().getLocalCanonical(defaultIxvaLorNumber)
            text = numberText
            contentDescription = AccessibilityUtils.spaceOutDigits(numberText)
        }

        // Another dial-in number can only be picked when there are several
        if (info.ixvaLorPhoneNumberList().size > 1) {
            // With two or more numbers the row opens the picker; with one, the listener is cleared
            // so one set by an earlier call cannot open it.
            requireView().findViewById<LinearLayout>(R.id.dial_in_numbers).apply {
                isClickable = true
                // Captures this call's default number, so the picker preselects it even after
                // onConfirmed has shown another number.
                setOnClickListener { showIxvaLorNumbers(info, defaultIxvaLorNumber, it) }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.dial_in_numbers).apply {
                setOnClickListener(null)
                isClickable = false
            }
        }
    }

    /**
     * Closing the picker without confirming leaves the shown number and the setting as they were.
     */
    override fun onCancelled(item: AbstractField?) {
        // do nothing
    }

    override fun onItemSelected(action: Int, tag: String) {
        // The action is the id set in showInviteOptions; the tag is unused and unknown ids are
        // ignored.
        when (action) {
            ACTION_MESSAGE -> mPresenter.copyInviteText(baseActivity)
            ACTION_SMS -> mPresenter.sendInvite(baseActivity)
            ACTION_EMAIL -> mPresenter.shareInvite(baseActivity)
            else -> {
                // Do nothing
            }
        }
    }

    override fun sendMessage(template: String) {
        // Navigation needs a live activity; when there is none nothing opens, but the Glip invite
        // is still logged below.
        lifecycleActivity?.let {
            RouteRequest(it, "/message/conversation").apply {
                setCaller(ScheduleResultCallback(it))
                putBoolean("is_new_message_mode", true)
                putString("pre_entered_message", template)
            }.navigate()
        }
        RcConferenceAnalytics.logInviteViaGlip()
    }

    override fun sendSms(template: String) {
        // READ_CONTACTS is requested, but granted and denied run the same call, so the SMS screen
        // opens either way with an empty number string and the invite text.
        PermissionChecker
            .with(this)
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                SmsConversationHelper.requestContactsAndOpenByNumbers(lifecycleActivity, "", template)
            }
            .onDenied {
                SmsConversationHelper.requestContactsAndOpenByNumbers(lifecycleActivity, "", template)
            }
            .check()
        // Logged right after check() is called, independent of the permission result.
        RcConferenceAnalytics.logInviteViaText()
    }

    override fun showCannotChangeIxvaLor(info: IRcConferenceInfo) {
        // Only a dismiss listener is set, so OK, back or a touch outside all end in redrawing the
        // number from info.
        AlertDialog.Builder(baseActivity)
            .setTitle(R.string.can_not_change_dial_in_number)
            .setMessage(R.string.can_not_change_dial_in_number_message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { dialog: DialogInterface ->
                onIxvaLorChangeDismissed(info, dialog)
            }
            .show()
    }

    override fun sendEmail(subject: String, template: String) {
        IntentUtils.startEmail(baseActivity, null, subject, template, null)
        RcConferenceAnalytics.logInviteViaEmail()
    }

    override fun showConferenceInfo(info: IRcConferenceInfo) {
        // The switch is set through updateJoinBeforeHostSwitch so showing loaded info does not
        // itself send a join-before-host update.
        showIxvaLorNumber(info)
        updateJoinBeforeHostSwitch(info.allowJoinBeforeHost())

        // Participant access code
        requireView().findViewById<TextView>(R.id.participant_access_code).apply {
            // Digits are grouped in threes, e.g. 12345678 is shown as 123 456 78.
            val code = RcConferenceHelper.formatAccessCode(info.participantCode())
            text = code
            contentDescription = AccessibilityUtils.spaceOutDigits(code)
        }

        // Host access code
        requireView().findViewById<TextView>(R.id.host_access_code).apply {
            val code = RcConferenceHelper.formatAccessCode(info.hostCode())
            text = code
            contentDescription = AccessibilityUtils.spaceOutDigits(code)
        }

        // Attached only once info has arrived, and replaced on every later call.
        requireView().findViewById<Button>(R.id.invite).setOnClickListener { onInviteClicked(it) }
        requireView().findViewById<Button>(R.id.start_conference).setOnClickListener { onStartClicked(it) }

        // Only a first creation launched with the start extra starts by itself; clearing the flag
        // first stops a later showConferenceInfo call from starting again.
        if (mPendingStart && !mWasRecreated) {
            mPendingStart = false
            // Posted to the main looper so showHostAccess runs after this method returns rather
            // than inside the view update.
            Handler(Looper.getMainLooper()).post { startConferenceDelayed() }
        }
    }

    override fun callIxvaLor(phoneNumber: String, accessCode: String, joinBeforeHost: Boolean) {
        // Dials the number together with the access code, then logs the join-before-host state
        // passed with the request.
        CallLauncher.startProfileCallQuick(this, phoneNumber, accessCode)
        RcConferenceAnalytics.logStartConference(joinBeforeHost)
    }

    override fun onConfirmed(item: AbstractField?) {
        // If user confirmed the dialog, update selected dial-in number
        if (item?.id != FieldId.RC_CONFERENCE_IXVALOR_ID) {
            return
        }

        // Without app permissions the choice is dropped and the old number stays on screen.
        if (!AppUtil.checkAppPermissions(baseActivity)) {
            return
        }

        // The cast relies on the id matching the FieldItem built in showIxvaLorNumbers.
        val fieldItem = item as FieldItem
        val phoneNumber = fieldItem.value
        // The new number is shown before the presenter is asked to save it; showCannotChangeIxvaLor
        // redraws the default number.
        requireView().findViewById<TextView>(R.id.dial_in_number).apply {
            val number = PhoneNumberUtil2.getInstance().getLocalCanonical(phoneNumber)
            text = number
            contentDescription = AccessibilityUtils.spaceOutDigits(number)
        }

        // The raw value, not the formatted text, goes to the presenter.
        mPresenter.updateIxvaLorNumber(phoneNumber)
    }
}
