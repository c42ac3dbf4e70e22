/*
 * Drives the RC conference screen as the view half of a presenter pair. The fragment builds its
 * RcConferencePresenter at construction, asks it to load conference info once the view exists, and
 * renders what the presenter hands back through the RcConferenceView callbacks. User actions such
 * as start, invite, dial-in choice and the join-before-host switch go to the presenter, which
 * replies through calls like startCall or sendInviteSms. Two flags control an automatic start:
 * pendingConferenceStart comes from the host intent in onAttach, and wasRecreated, read from the
 * saved bundle, stops the start from repeating after a configuration change. Every view lookup
 * uses view!!, so these callbacks must arrive only while the view exists.
 */
package com.selvedex.ui.rcconference

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.IRcConferenceInfo
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.R.id as ViewIds
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.contacts.ContactNavigator
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.ui.phone.common.PhoneParser
import com.selvedex.ui.sms.SmsNavigator
import com.selvedex.uikit.base.analytics.ScreenEvent
import com.selvedex.uikit.base.dialogfragment.DialogCallback
import com.selvedex.uikit.base.dialogfragment.DialogFragmentHelper
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.DialogField
import com.selvedex.uikit.base.field.DialogFieldBase
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.BottomSheetDialog
import com.selvedex.uikit.bottomsheet.BottomSheetListener
import com.selvedex.uikit.permission.PermissionHelper
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.widgets.utils.AccessibilityUtils
import com.ixlevan.pal.impl.utils.NetworkUtil

/**
 * This fragment hosts the RC Conference screen.
 *
 */
class RcConferenceFragment : BaseFragment(), RcConferenceView, DialogCallback, BottomSheetListener {
    /**
     * Created in the init block with this fragment as its view; every load request and user action
     * goes through it.
     */
    private val presenter: RcConferencePresenter

    /**
     * True when the view is rebuilt from saved state; it blocks a second automatic conference
     * start.
     */
    private var wasRecreated: Boolean = false
    /**
     * Set from the host intent in onAttach and cleared once showConferenceInfo has scheduled the
     * automatic start.
     */
    private var pendingConferenceStart: Boolean = false

    /**
     * Called when a fragment is first attached to its context.
     *
     * @param context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            val intent = context.getIntent()
            checkStartConferenceIntent(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Any saved state marks the next instance as recreated, and onViewCreated reads this flag
        // back.
        outState.putBoolean(KEY_IS_RECREATED, true)
        super.onSaveInstanceState(outState)
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.rc_conference_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen(
            ScreenEvent(
                "RC Conference",
                "Glip_Mobile_phone_Conferencing"
            )
        )
        wasRecreated = savedInstanceState?.getBoolean(KEY_IS_RECREATED) ?: false
        // The presenter's results come back through showConferenceInfo and the other view methods,
        // which need the view created here.
        presenter.loadConferenceInfo()
    }

    /**
     * Show conference information in the UI.
     *
     * @param conferenceInfo
     */
    override fun showConferenceInfo(conferenceInfo: IRcConferenceInfo) {
        updateIxvaLorNumber(conferenceInfo)

        // Sets the switch with its listener detached, so showing the stored value does not send an
        // update back to the presenter.
        setJoinBeforeHostSwitch(conferenceInfo.allowJoinBeforeHost())

        view!!.findViewById<TextView>(ViewIds.participantAccessTextView).apply {
            text = AccessCodeFormatter.format(conferenceInfo.participantCode())
            contentDescription = AccessibilityUtils.getContentDescription(text)
        }

        view!!.findViewById<TextView>(ViewIds.hostAccessTextView).apply {
            text = AccessCodeFormatter.format(conferenceInfo.hostCode())
            contentDescription = AccessibilityUtils.getContentDescription(text)
        }

        c_2.a(view!!.findViewById<Button>(ViewIds.inviteButton), View.OnClickListener {
            showInviteOptions()
        })

        c_2.a(view!!.findViewById<Button>(ViewIds.startConferenceButton), View.OnClickListener {
            presenter.startConference()
        })

        // Example: a first creation from createStartConferenceIntent starts the conference once,
        // but after a rotation wasRecreated is true and the user must press the button. The flag
        // is cleared first, so later info refreshes do not start again.
        if (pendingConferenceStart && !wasRecreated) {
            pendingConferenceStart = false
            // Posting defers the start until this method has returned and the screen has been
            // filled in.
            Handler().post { presenter.startConference() }
        }
    }

    override fun showIxvaLorChangeBlocked(conferenceInfo: IRcConferenceInfo) {
        // Dismissing the alert shows the stored default dial-in number again, undoing the choice
        // that onDialogItemSelected already put on screen.
        AlertDialog.Builder(baseActivity!!)
            .setTitle(R.string.can_not_change_dial_in_number)
            .setMessage(R.string.can_not_change_dial_in_number_message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { updateIxvaLorNumber(conferenceInfo) }
            .show()
    }

    override fun updateIxvaLorNumber(conferenceInfo: IRcConferenceInfo) {
        val defaultIxvalorPhoneNumber = conferenceInfo.defaultIxvaLorPhoneNumber().phoneNumber()

        view!!.findViewById<TextView>(ViewIds.ixvalorNumberTextView).apply {
            text = PhoneParser.getInstance().getLocalCanonical(defaultIxvalorPhoneNumber)
            contentDescription = AccessibilityUtils.getContentDescription(text)
        }


        // With zero or one dial-in number there is nothing to choose, so the container is made
        // inert; two or more numbers open a picker.
        if (conferenceInfo.ixvaLorPhoneNumberList().size > 1) {
            view!!.findViewById<LinearLayout>(ViewIds.ixvalorNumberContainer).apply {
                isClickable = true
            }

            c_2.a(view!!.findViewById<LinearLayout>(ViewIds.ixvalorNumberContainer), View.OnClickListener {
                val field = DialogField(
                    FieldId.RC_CONFERENCE_IXVALOR_ID,
                    R.string.icon_detail_repeat, true, true, R.string.dial_in_number, true
                )
                field.setItems(conferenceInfo.ixvaLorPhoneNumberList()
                    .map {
                        // Each entry shows the location plus the locally formatted number but
                        // carries the raw number as its value.
                        ListItem(
                            it.location() + " " + PhoneParser.getInstance()
                                .getLocalCanonical(it.phoneNumber()), it.phoneNumber(), false
                        )
                    }.toTypedArray())
                field.setDefaultValue(defaultIxvalorPhoneNumber)
                DialogFragmentHelper.show(fragmentManager, field, this@RcConferenceFragment)
            })
        } else {
            view!!.findViewById<LinearLayout>(ViewIds.ixvalorNumberContainer).apply {
                c_2.a(this, null as View.OnClickListener?)
                isClickable = false
            }
        }
    }

    override fun showUpdateFailure(conferenceInfo: IRcConferenceInfo) {
        // OK and cancel put the switch back to the stored value. Retry sends the opposite of the
        // stored value, which is the change the user asked for.
        AlertDialog.Builder(baseActivity!!)
            .setTitle(R.string.unable_to_update)
            .setMessage(R.string.unable_to_update_message)
            .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, i: Int -> setJoinBeforeHostSwitch(conferenceInfo.allowJoinBeforeHost()) }
            .setNegativeButton(R.string.retry) { dialogInterface: DialogInterface, i: Int -> toggleJoinBeforeHost(!conferenceInfo.allowJoinBeforeHost()) }
            .setOnCancelListener { setJoinBeforeHostSwitch(conferenceInfo.allowJoinBeforeHost()) }
            .show()
    }

    /**
     * Allows the Presenter to start a call to a conference.
     *
     * @param ixvaLorNumber     The number to dial into the conference.
     * @param accessCode       The access code.
     */
    override fun startCall(ixvaLorNumber: String, accessCode: String, isPrivate: Boolean) {
        // isPrivate is used only for tracking; the call itself gets just the number and the access
        // code.
        CallNavigator.navigateToCall(this, ixvaLorNumber, accessCode)
        RcConferenceTracker.trackStartCall(isPrivate)
    }

    /**
     * Check if the Intent contains the keyword for starting a conference.
     *
     * @param intent
     */
    private fun checkStartConferenceIntent(intent: Intent?) {
        // Only the presence of the extra matters; its boolean value is never read.
        if (intent != null && intent.hasExtra(KEY_NAV_START_CONFERENCE)) {
            pendingConferenceStart = true
        }
    }

    private fun setJoinBeforeHostSwitch(enabled: Boolean) {
        // The listener is removed before isChecked is set and re-added afterwards, so programmatic
        // changes never reach toggleJoinBeforeHost.
        view!!.findViewById<Switch>(ViewIds.joinBeforeHostSwitch).apply { setOnCheckedChangeListener(null) }
        view!!.findViewById<Switch>(ViewIds.joinBeforeHostSwitch).apply { isChecked = enabled }
        view!!.findViewById<Switch>(ViewIds.joinBeforeHostSwitch).apply {
            setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
                toggleJoinBeforeHost(
                    b
                )
            }
        }
    }

    private fun toggleJoinBeforeHost(enabled: Boolean) {
        if (AppHelper.isConferenceEnabled(baseActivity)) {
            presenter.updateJoinBeforeHost(enabled)
        } else {
            // With conferencing disabled the switch is flipped back: a tap to on returns it to off
            // without calling the presenter, and because the listener is detached while this
            // happens, the flip does not loop.
            setJoinBeforeHostSwitch(!enabled)
        }
    }

    /**
     * Let the user select an invitation method
     */
    private fun showInviteOptions() {
        // Without a network no sheet opens; only the no-network dialog is shown.
        if (!NetworkUtil.hasNetwork(baseActivity)) {
            AlertDialogs.showNoNetworkDialog(baseActivity)
            return
        }
        val builder = BottomSheetDialog.Builder()
        builder.setTitle(R.string.invite_via)

        //Add glip message option if permission is granted
        if (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            // Item ids 1, 2 and 3 must match the branches in onBottomItemSelected.
            builder.addItem(
                BottomItemModel(
                    1,
                    R.string.icon_new_message,
                    R.string.message,
                    false
                )
            )
        }

        //Add sms option if permission is granted
        if (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.SMS_SEND)) {
            builder.addItem(
                BottomItemModel(
                    2,
                    R.string.icon_new_sms,
                    R.string.text,
                    false
                )
            )
        }

        //Add email option
        builder.addItem(
            BottomItemModel(
                3,
                R.string.icon_emailadd,
                R.string.email,
                false
            )
        )

        // Email is always added, so the sheet never opens empty.
        builder.show(childFragmentManager)
    }

    override fun onBottomItemSelected(itemId: Int, tag: String) {
        // Any other id is ignored.
        when (itemId) {
            1 -> presenter.inviteByMessage(baseActivity)
            2 -> presenter.inviteBySms(baseActivity)
            3 -> presenter.inviteByEmail(baseActivity)
        }
    }

    /**
     * Open the group message composer with the provided invitation message
     *
     * @param inviteMessage The invitation message for the group.
     */
    override fun sendInviteMessage(inviteMessage: String) {
        ContactNavigator.openNewMessage(activity, inviteMessage)
        RcConferenceTracker.trackInviteMessage()
    }

    /**
     * Open the SMS composer with the provided invitation message
     *
     * @param inviteMessage The invitation message for the group.
     */
    override fun sendInviteSms(inviteMessage: String) {
        //Open the sms composer with the invitationtext
        PermissionHelper
            .with(this)
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                // Whether the permission is granted or denied, the composer opens with no
                // recipient and the invite text.
                SmsNavigator.openSms(activity, "", inviteMessage)
            }
            .onDenied {
                // Continue with send sms.
                SmsNavigator.openSms(activity, "", inviteMessage)
            }

            .request()

        // Tracking runs as soon as the request is issued, without waiting for the permission
        // result.
        RcConferenceTracker.trackInviteSms()
    }

    /**
     * Open the email composer with the provided invitation message
     *
     * @param inviteSubject The invitation subject for the group.
     * @param inviteMessage The invitation message for the group.
     */
    override fun sendInviteEmail(inviteSubject: String, inviteMessage: String) {
        //Open the email composer with the invitation text
        EmailComposer.composeEmail(baseActivity, null, inviteSubject, inviteMessage, null)
        RcConferenceTracker.trackInviteEmail()
    }

    override fun onDialogItemSelected(dialogFieldBase: DialogFieldBase?) {
        // Results from other dialog fields are ignored.
        if (dialogFieldBase?.fieldId == FieldId.RC_CONFERENCE_IXVALOR_ID) {
            // With conferencing disabled the selection is dropped and the number on screen stays
            // as it was.
            if (AppHelper.isConferenceEnabled(baseActivity)) {
                val selectedPhoneNumber = (dialogFieldBase as DialogField).selectedNumber

                // The text changes before the presenter update completes; a blocked change is
                // undone by showIxvaLorChangeBlocked.
                view!!.findViewById<TextView>(ViewIds.ixvalorNumberTextView).apply {
                    text =
                        PhoneParser.getInstance().getLocalCanonical(selectedPhoneNumber)
                    contentDescription = AccessibilityUtils.getContentDescription(text)
                }

                presenter.updateDefaultIxvaLorNumber(selectedPhoneNumber)
            }
        }
    }

    override fun onDialogCancelled(dialogFieldBase: DialogFieldBase?) {

    }

    init {
        // Created at construction, before onAttach, so it is ready for every lifecycle callback.
        presenter = RcConferencePresenter(this)
    }

    companion object {
        // Bundle key constants
        private const val KEY_IS_RECREATED = "is_recreated"
        private const val KEY_NAV_START_CONFERENCE = "navigation_start_conference"

        /**
         * Create an Intent for starting an RC conference
         *
         * @return Intent with option set for starting an RC conference.
         */
        fun createStartConferenceIntent(): Intent {
            // The intent has no target component, so the caller must set one before launching it.
            val intent = Intent()
            intent.putExtra(KEY_NAV_START_CONFERENCE, true)
            return intent
        }
    }
}
