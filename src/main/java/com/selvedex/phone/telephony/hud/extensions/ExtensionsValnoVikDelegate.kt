/*
 * Drives the long-press action menu for an extension in the HUD list and carries out the chosen
 * action: call, text, pick up an active call, or open the contact's profile for messaging.
 * showMenu stores the contact and its active calls, then builds only the items whose conditions
 * hold. A selection comes back through onItemSelected. Actions with more than one target open a
 * list dialog, whose result returns through onFieldSelected. Calls and pick-ups first pass a chain
 * of VoIP checks that show an alert and stop when a check fails. Some of those alerts offer to
 * change a setting and then retry the action.
 */
package com.selvedex.phone.telephony.hud.extensions

import android.app.AlertDialog
import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.ECallSettingType
import com.selvedex.core.ECallingModeType
import com.selvedex.core.EContactType
import com.selvedex.core.EEndpointHAMode
import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.IContact
import com.selvedex.core.IPhoneNumber
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.EVoIPCallingStatus
import com.selvedex.core.phone.telephony.PhoneInformation
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.telephony.common.TelephonyCheckHelper
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.view.valnovik.ValnoVikController
import com.selvedex.uikit.view.valnovik.ValnoVikListener
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem
import com.ixlevan.pal.impl.utils.NetworkUtil
import hud.telephony.HudExtensionNavigator
import hud.telephony.HudTracker

/**
 * The fragment supplies the context, the fragment managers and the dialog target, and the filter
 * view can claim a menu selection before the default handling runs.
 */
class ExtensionsValnoVikDelegate(private val fragment: Fragment, private val extensionsValnoVikView: ActiveCallFilter) {

    /**
     * Read once at construction, so the delegate must be created while the fragment is attached.
     */
    private val context: Context = fragment.requireContext()
    /**
     * The popup currently shown, kept so that a new showMenu can dismiss it before opening
     * another.
     */
    private var valnoVik: ValnoVikController? = null
    /**
     * Set by showMenu and read later by the selection and dialog callbacks; null until the first
     * menu is shown.
     */
    private var contact: IContact? = null
    private var callsInfo: List<IActiveCallInfoModel>? = null

    /**
     * The MENU_* values are the item keys given to the popup, and SnackItem.key hands them back to
     * onItemSelected.
     */
    companion object {
        private const val TAG = "ExtensionsValnoVikDelegate"
        const val MENU_CALL = 1
        const val MENU_TEXT = 2
        const val MENU_PICK_UP = 3
        const val MENU_MESSAGE = 4
    }

    private fun showTextNumberDialog() {
        DialogFragmentLauncher.show(fragment.fragmentManager, buildTextNumberField(), fragment)
    }

    /**
     * Passes the model's fields by position into ActiveCallInfo, the form stored as the pick-up
     * dialog's items, so the argument order must match that constructor.
     */
    private fun IActiveCallInfoModel.toActiveCallInfo(): ActiveCallInfo {
        return ActiveCallInfo(
            telephonySessionId, fromTag, toTag, fromNumber, toNumber, fromName, toName, isOutbound
        )
    }

    /**
     * Makes no call in VOIP_ONLY mode; the same check shows the alert that explains why.
     */
    private fun makeCall(rcExtensionNumber: String) {
        if (checkVoipModeAllowed()) {
            HudExtensionNavigator.startHudCall(fragment, rcExtensionNumber)
            HudTracker.logCall()
        }
    }

    private fun connectActiveCall(info: ActiveCallInfo) {
        // The checks short-circuit in this order: endpoint mode, VoIP status, calling mode, call
        // setting. The last two get this method as a retry, so if the user accepts the alert's
        // turn-on button, the whole chain runs again with the changed settings.
        if (checkVoipModeAllowed() && checkVoipCallingStatus() && checkCallingMode {
                connectActiveCall(info)
            } && checkSettingType {
                connectActiveCall(info)
            }
        ) {
            // For an outbound call the first number given is toNumber and the from side fills the
            // later arguments; an inbound call swaps the two sides.
            if (info.isOutbound) {
                HudExtensionNavigator.startPickUpCall(
                    fragment,
                    info.toNumber,
                    info.telephonySessionId,
                    info.fromTag,
                    info.toTag,
                    info.fromNumber,
                    info.fromName
                )
            } else {
                HudExtensionNavigator.startPickUpCall(
                    fragment,
                    info.fromNumber,
                    info.telephonySessionId,
                    info.fromTag,
                    info.toTag,
                    info.toNumber,
                    info.toName
                )
            }
            HudTracker.logPickUp()
        }
    }

    /**
     * Has no conditions, so it appears whenever MENU_CALL is in the requested ids.
     */
    private fun createCallItem(): ValnoVikItem {
        return ValnoVikItem(
            MENU_CALL,
            0,
            context.getString(R.string.phone),
            R.string.icon_call
        )
    }

    /**
     * An unknown id, or an item whose condition fails, gives null, and showMenu leaves that entry
     * out of the menu.
     */
    private fun createMenuItem(id: Int, contact: IContact, calls: List<IActiveCallInfoModel>): ValnoVikItem? {
        return when (id) {
            MENU_CALL -> createCallItem()
            MENU_TEXT -> createTextItem(contact)
            MENU_PICK_UP -> createPickUpItem(contact, calls)
            MENU_MESSAGE -> createMessageItem()
            else -> null
        }
    }

    private fun createMessageItem(): ValnoVikItem? {
        // Needs the feature permission for displaying messages and must not be in the RC-only
        // login mode.
        return if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY) &&
            !CommonProfileInformation.isLoggedInRcOnlyMode()
        ) {
            ValnoVikItem(
                MENU_MESSAGE,
                0,
                context.getString(R.string.message),
                R.string.icon_new_message
            )
        } else {
            null
        }
    }

    private fun createPickUpItem(contact: IContact, calls: List<IActiveCallInfoModel>): ValnoVikItem? {
        // The item is offered only with a network, outside VOIP_ONLY mode, when the contact's
        // extension allows pick-up, and when at least one call survives filterPickUpCalls. The
        // last condition keeps MENU_PICK_UP handling from ever seeing an empty list.
        return if (NetworkUtil.hasNetwork(context) &&
            MyProfileInformation.endpointHAMode() != EEndpointHAMode.VOIP_ONLY &&
            PhoneInformation.canPickUpCall(contact.rcExtensionId) &&
            filterPickUpCalls(calls).isNotEmpty()
        ) {
            ValnoVikItem(
                MENU_PICK_UP,
                0,
                context.getString(R.string.pick_up),
                R.string.icon_pick_up
            )
        } else {
            null
        }
    }

    /**
     * Title includes the contact's name; a null contact passes null into the format.
     */
    private fun buildPickUpField(): FieldItem {
        return ListField<ActiveCallInfo>(
            FieldId.HUD_EXTENSIONS_PICK_UP_ID,
            0,
            false,
            true,
            context.getString(R.string.pick_up_the_call_for, contact?.displayName),
            false
        ).apply {
            // Holds the filtered calls in the same order as the rows below, so selectedIndex in
            // onFieldSelected finds the call behind the tapped row.
            items = callsInfo?.let {
                filterPickUpCalls(it).fold(arrayListOf<ActiveCallInfo>()) { acc: ArrayList<ActiveCallInfo>, info ->
                    acc.add(info.toActiveCallInfo())
                    acc
                }
            }
            // Each row shows the other side of the call: the callee for outbound calls, the caller
            // for inbound ones, with the number in local canonical form.
            setListItems(items.map {
                if (it.isOutbound) {
                    ListItem(
                        it.toName,
                        PhoneNumberUtil2.getInstance().getLocalCanonical(it.toNumber),
                        true
                    )
                } else {
                    ListItem(
                        it.fromName,
                        PhoneNumberUtil2.getInstance().getLocalCanonical(it.fromNumber),
                        true
                    )
                }
            }.toTypedArray())
        }
    }

    private fun createTextItem(contact: IContact): ValnoVikItem? {
        // Shown only when the contact has at least one visible SMS-capable number, which is the
        // precondition MENU_TEXT relies on.
        return if (getCanSmsNumbers(contact).isNotEmpty()) {
            ValnoVikItem(
                MENU_TEXT,
                0,
                context.getString(R.string.text),
                R.string.icon_new_sms
            )
        } else {
            null
        }
    }

    private fun buildTextNumberField(): FieldItem {
        return ListField<String>(
            FieldId.HUD_EXTENSIONS_TEXT_ID,
            0,
            false,
            true,
            R.string.select_number_to_send_text,
            false
        ).apply {
            // items keeps the raw number strings while the rows show a type label and the local
            // canonical form. The two lists share indexes, and onFieldSelected turns the selected
            // string into E.164.
            contact?.let { contact ->
                val phones = getCanSmsNumbers(contact)
                items = phones.fold(arrayListOf<String>()) { items, phone ->
                    items.add(phone.data)
                    items
                }
                setListItems(
                    phones.map {
                        ListItem(
                            ContactLabelHelper.getInstance().getPhoneNumberTag(
                                EContactType.RC_COMPANY,
                                it.type
                            ),
                            it.localCanonical,
                            true
                        )
                    }.toTypedArray()
                )
            }
        }
    }

    /**
     * Returns false in RING_OUT mode, and the caller stops. The alert cannot be dismissed without
     * a button, and turning VoIP on also sets the call setting to WIFI_OR_MOBILE_DATA, so on the
     * retry checkSettingType falls into its passing branch.
     */
    private fun checkCallingMode(action: () -> Unit): Boolean {
        if (PhoneSettingsHelper.callingModeType == ECallingModeType.RING_OUT) {
            AlertDialog.Builder(context)
                .setTitle(R.string.voip_calling_is_turned_off)
                .setMessage(R.string.voip_calling_turned_off_message)
                .setPositiveButton(R.string.turn_on) { _, _ ->
                    PhoneSettingsHelper.callingModeType = ECallingModeType.DIRECT_DIAL
                    PhoneSettingsHelper.callSettingType = ECallSettingType.WIFI_OR_MOBILE_DATA
                    action.invoke()
                }
                .setCancelable(false)
                .show()
            return false
        }
        return true
    }

    /**
     * CARRIER_MINUTES_ONLY always blocks with an alert. WIFI_OR_CARRIER_MINUTES blocks only on a
     * cellular network. Accepting either alert switches to WIFI_OR_MOBILE_DATA and reruns the
     * action. Every other setting passes.
     */
    private fun checkSettingType(action: () -> Unit): Boolean {
        val result = when (PhoneSettingsHelper.callSettingType) {
            ECallSettingType.CARRIER_MINUTES_ONLY -> {
                AlertDialog.Builder(context)
                    .setTitle(R.string.voip_calling_is_turned_off)
                    .setMessage(R.string.voip_calling_turned_off_message)
                    .setPositiveButton(R.string.turn_on) { _, _ ->
                        PhoneSettingsHelper.callSettingType = ECallSettingType.WIFI_OR_MOBILE_DATA
                        action.invoke()
                    }
                    .show()
                false
            }
            ECallSettingType.WIFI_OR_CARRIER_MINUTES -> {
                if (PhoneSettingsHelper.isCellularNetwork) {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.turn_on_voip_calling)
                        .setMessage(R.string.turn_on_voip_calling_message)
                        .setPositiveButton(R.string.turn_on) { _, _ ->
                            PhoneSettingsHelper.callSettingType = ECallSettingType.WIFI_OR_MOBILE_DATA
                            action.invoke()
                        }
                        .show()
                    false
                } else {
                    true
                }
            }
            else -> true
        }
        return result
    }

    private fun checkVoipModeAllowed(): Boolean {
        // The same VOIP_ONLY condition hides the pick-up item, but the call item is still offered
        // and ends up at this alert.
        if (MyProfileInformation.endpointHAMode() == EEndpointHAMode.VOIP_ONLY) {
            AlertDialog.Builder(context)
                .setTitle(R.string.cannot_call)
                .setMessage(R.string.you_are_in_voip_mode_message)
                .setPositiveButton(R.string.ok, null)
                .show()
            return false
        } else {
            return true
        }
    }

    /**
     * Any status other than the three handled here passes; those three show an alert with an OK
     * button only and give false without retrying.
     */
    private fun checkVoipCallingStatus(): Boolean {
        when (PhoneSettingsHelper.voipCallingStatus) {
            EVoIPCallingStatus.UNAVAILABLE, EVoIPCallingStatus.NO_PERMISSION -> {
                AlertDialog.Builder(context)
                    .setTitle(R.string.voip_unavailable)
                    .setMessage(R.string.pickup_sip_connect_failed)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                return false
            }
            EVoIPCallingStatus.COUNTRY_BLOCK -> {
                // The phone-specific message is used only on a phone with ValdaRix permission whose
                // call setting is not already WIFI_OR_MOBILE_DATA. All other cases get the tablet
                // message.
                if (PhoneSettingsHelper.callSettingType != ECallSettingType.WIFI_OR_MOBILE_DATA &&
                    RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VALDARIX_CALL) &&
                    DeviceUtils.isPhone(context)
                ) {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.voip_unavailable)
                        .setMessage(R.string.pickup_country_block_for_phone)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                } else {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.voip_unavailable)
                        .setMessage(R.string.pickup_country_block_for_tablet)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
                return false
            }
            else -> {
                return true
            }
        }
    }

    // Keeps only the calls of the extension that the current user may pick up
    private fun filterPickUpCalls(calls: List<IActiveCallInfoModel>): List<IActiveCallInfoModel> {
        // A call is kept when its filter expression is false. With pick-up of held calls on, it
        // must be ringing or on hold, involve the user's number on neither side, and have session
        // tags. Otherwise it must be ringing, not come from the user's number, and have session
        // tags. Example: an answered call that is not on hold is dropped in both modes, and a held
        // call that is not ringing is kept only in the first mode.
        return calls.fold(arrayListOf(), { acc: ArrayList<IActiveCallInfoModel>, info ->
            val filter = if (PhoneInformation.shouldPickUpCallsOnHold()) {
                (!info.isRinging && !info.isOnHold) ||
                    PhoneInformation.isCurrentUserPhoneNumber(info.fromNumber) ||
                    PhoneInformation.isCurrentUserPhoneNumber(info.toNumber) ||
                    !info.hasSessionTags()
            } else {
                !info.isRinging ||
                    PhoneInformation.isCurrentUserPhoneNumber(info.fromNumber) ||
                    !info.hasSessionTags()
            }

            if (!filter) {
                acc.add(info)
            }
            acc
        })
    }

    /**
     * Keeps the contact's number order. A number must pass the SMS check and must not be hidden to
     * be included.
     */
    private fun getCanSmsNumbers(contact: IContact): List<IPhoneNumber> {
        return contact.phoneNumbers.fold(arrayListOf()) { acc: ArrayList<IPhoneNumber>, phone ->
            if (TelephonyCheckHelper.getInstance().canSendSmsToString(phone.data)) {
                if (!phone.isHidden) {
                    acc.add(phone)
                }
            }
            acc
        }
    }

    private fun openContactProfile(id: Long) {
        // Opens the contact's person profile through the scheme router. It is tracked as a message
        // because it serves the MENU_MESSAGE item.
        SchemeHandler2.route(fragment.requireActivity(), SchemeUtil.concat("person:", id), this)
        HudTracker.logMessage()
    }

    private fun sendSms(phone: String) {
        SmsConversationHelper.openConversationByNumbers(context, phone, "", false)
        HudTracker.logText()
    }

    private fun showPickUpDialog() {
        DialogFragmentLauncher.show(fragment.fragmentManager, buildPickUpField(), fragment)
    }

    /**
     * Returns true only for the two dialog fields this delegate builds, so the caller can pass any
     * other field on to its own handling.
     */
    fun onFieldSelected(field: AbstractField) = when (field.id) {
        FieldId.HUD_EXTENSIONS_TEXT_ID -> {
            with(field as ListField<*>) {
                // The dialog stores raw number strings, so this is the point where the chosen one
                // is converted to E.164 before the conversation opens.
                val number = PhoneNumberUtil2.getInstance().getE164(items[selectedIndex] as String, true)
                sendSms(number)
            }
            true
        }
        FieldId.HUD_EXTENSIONS_PICK_UP_ID -> {
            with(field as ListField<*>) {
                // items here were built by buildPickUpField, so the cast matches and the index
                // lines up with the displayed row.
                val info = items[selectedIndex] as ActiveCallInfo
                connectActiveCall(info)
            }
            true
        }
        else -> {
            false
        }
    }

    /**
     * Called by the popup listener with the item key.
     */
    fun onItemSelected(id: Int) {
        // The view may handle the selected item itself
        if (contact?.let { c -> callsInfo?.let { extensionsValnoVikView.shouldShowCall(id, c, it) } } == true) {
            return
        }
        when (id) {
            MENU_CALL -> {
                contact?.let {
                    makeCall(it.rcExtensionNumber)
                } ?: Logger2.i(
                    TAG,
                    "(ExtensionsValnoVikDelegate.kt:108) onItemSelected Failed to make call, contact is null"
                )
            }
            MENU_TEXT -> {
                contact?.let {
                    // Two or more SMS numbers open the chooser dialog. Exactly one is sent to
                    // directly, because createTextItem shows this item only when the list is not
                    // empty.
                    if (getCanSmsNumbers(it).size > 1) {
                        showTextNumberDialog()
                    } else {
                        sendSms(PhoneNumberUtil2.getInstance().getE164(getCanSmsNumbers(it).first().data, true))
                    }
                } ?: Logger2.i(
                    TAG,
                    "(ExtensionsValnoVikDelegate.kt:117) onItemSelected Failed to send text, contact is null"
                )
            }
            MENU_PICK_UP -> {
                callsInfo?.let {
                    // The same filter that decided to show the pick-up item decides here: several
                    // calls open the chooser, and a single call connects at once.
                    if (filterPickUpCalls(it).size > 1) {
                        showPickUpDialog()
                    } else {
                        connectActiveCall(filterPickUpCalls(it).first().toActiveCallInfo())
                    }
                } ?: Logger2.i(
                    TAG,
                    "(ExtensionsValnoVikDelegate.kt:128) onItemSelected Failed to pick up, active calls info is null"
                )
            }
            MENU_MESSAGE -> {
                contact?.let {
                    openContactProfile(it.id)
                } ?: Logger2.i(
                    TAG,
                    "(ExtensionsValnoVikDelegate.kt:133) onItemSelected Failed to send message, contact is null"
                )
            }
        }
    }

    /**
     * menuIds sets both which items are tried and their order in the popup; the default offers all
     * four.
     */
    fun showMenu(
        view: View,
        contactInfo: IContact,
        callsInfo: List<IActiveCallInfoModel>,
        menuIds: List<Int> = listOf(MENU_CALL, MENU_TEXT, MENU_PICK_UP, MENU_MESSAGE)
    ) {
        // Stored before the items are built, because every later callback reads these fields
        // rather than the arguments.
        this.contact = contactInfo
        this.callsInfo = callsInfo

        val items = mutableListOf<ValnoVikItem>()
        menuIds.forEach {
            val item = createMenuItem(it, contactInfo, callsInfo) ?: return@forEach
            items.add(item)
        }

        val offset = Point()
        // The popup is placed at the last touch point when the anchor is an extension row; any
        // other view gets a zero offset.
        if (view is ExtensionsItemView) {
            offset.x = view.touchX.toInt()
            offset.y = view.touchY.toInt()
        }
        // Closes any popup still open from an earlier call, so only one menu is shown at a time.
        valnoVik?.dismissPopup()
        valnoVik = ValnoVikController.Builder(fragment.childFragmentManager)
            .withListener(object : ValnoVikListener {
                override fun onItemSelected(item: SnackItem) {
                    this@ExtensionsValnoVikDelegate.onItemSelected(item.key)
                }
            })
            .withItems(items)
            .withOffset(offset)
            .show(view)
    }
}
