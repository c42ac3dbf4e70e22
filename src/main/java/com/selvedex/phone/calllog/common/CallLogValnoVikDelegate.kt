/*
 * Builds the popup action menu for one call log record and carries out the chosen action.
 * showValnoVikWithIds stores the record and builds one item per requested id that the record's
 * features or permissions allow. It places the popup at the touch point taken from CallLogItemView
 * and routes item taps back to onMenuItemSelected. Calls go through CallbackCallerIdPresenter,
 * which is given this class as its MakeCallAlertView for showing a caller-id list or placing the
 * call. Selections, popup closes and the more action are reported to CallLogAnalytics with
 * screenSource and sourceId.
 */
package com.selvedex.phone.calllog.common

import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.fragment.app.Fragment
import app.calllog.CallLogAnalytics
import app.meeting.VideoFeatureAccess
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.CallLogCallbackNumberHelper
import com.selvedex.core.ECallDirection
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.ICallLogListViewModel
import com.selvedex.core.ICallRecord
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.telephony.makecall.CallbackCallerIdPresenter
import com.selvedex.phone.telephony.makecall.MakeCallAlertView
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.findActivity
import com.selvedex.uikit.view.valnovik.ValnoVikCallback
import com.selvedex.uikit.view.valnovik.ValnoVikController
import com.selvedex.uikit.view.valnovik.ValnoVikListener
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Implement actions on CallLog item snack menu selected.
 */
class CallLogValnoVikDelegate(
    private val fragment: Fragment,
    private val callLogValnoVikView: CallRecordSelector,
    private val screenSource: String,
    private var sourceId: String? = null
) : MakeCallAlertView {

    companion object {
        private const val TAG = "CallLogValnoVikDelegate"

        /**
         * Keys shared by the menu items and onMenuItemSelected; the default id list in
         * showValnoVikWithIds shows them in this order.
         */
        const val MENU_CALL = 1
        const val MENU_TEXT = 2
        const val MENU_MESSAGE = 3
        const val MENU_DETAILS = 4
        const val MENU_VIDEO = 5
        const val MENU_DELETE = 6
        const val MENU_SELECT_MORE = 7
    }

    /**
     * requireContext runs at construction, so the delegate must be created while the fragment is
     * attached.
     */
    private val context: Context = fragment.requireContext()
    private val makeCallDelegate = CallbackCallerIdPresenter(context, this)

    /**
     * Popup from the last show call, kept so the next show or dismissValnoVik can close it.
     */
    private var valnoVik: ValnoVikController? = null
    private var pendingAction: Any? = null
    /**
     * Record of the popup currently shown; set by showValnoVikWithIds and read when an item is
     * chosen, so actions apply to the last record shown.
     */
    private var callRecord: ICallRecord? = null

    /**
     * For inbound records the stored callback number is replaced by the helper's actual callback
     * number; the presenter then fetches caller ids for that number and the last used number.
     */
    private fun makeCall(callRecord: ICallRecord) {
        var callBackNumber = callRecord.callbackNumber
        if (callRecord.callDirection() == ECallDirection.INBOUND) {
            callBackNumber =
                CallLogCallbackNumberHelper.getCallRecordActualCallbackNumber(callRecord)
        }

        makeCallDelegate.fetchCallerIds(callBackNumber, callRecord.lastUsedNumber)
    }

    private fun openContact(callRecord: ICallRecord) {
        ContactNavigator.startContactProfileWithCallHistory(
            context,
            callRecord.contactId,
            callRecord.contactType,
            callRecord.id,
            ECallHistoryType.RC_CALL,
            callRecord.callerId,
            callRecord.callbackNumber
        )
    }

    private fun openPersonProfile(callRecord: ICallRecord) {
        SchemeHandler2.route(
            fragment.activity,
            SchemeUtil.concat("person:", callRecord.contactId),
            this
        )
    }

    /**
     * Opens a conversation with the record's callback number, passing an empty string as the
     * second argument.
     */
    private fun sendSms(callRecord: ICallRecord) {
        SmsConversationHelper.openConversationByNumbers(
            context,
            callRecord.callbackNumber,
            ""
        )
    }

    /**
     * Starts a one-to-one meeting with the record's contact only when a router is available; with
     * no router nothing happens.
     */
    private fun startVideo(callRecord: ICallRecord) {
        pendingAction = VideoFeatureAccess.getRouter()?.start1v1Meeting(
            fragment.requireActivity(),
            callRecord.contactId,
            "call log",
            false
        )
    }

    private fun createCallMenuItem(callRecord: ICallRecord): ValnoVikItem? {
        if (!ICallLogListViewModel.getPhoneFeatures(callRecord).canCall()) {
            return null
        }

        return ValnoVikItem(
            MENU_CALL,
            0,
            context.getString(R.string.phone),
            R.string.icon_call,
            R.dimen.font_icon_display_size,
            false
        )
    }

    private fun createDeleteMenuItem(): ValnoVikItem? {
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.EDIT_CALLLOG)) {
            return null
        }

        return ValnoVikItem(
            MENU_DELETE,
            0,
            context.getString(R.string.delete),
            R.string.icon_remove,
            R.dimen.font_icon_display_size,
            true
        )
    }

    private fun createDetailsMenuItem(callRecord: ICallRecord): ValnoVikItem? {
        // Paging call logs get no details entry.
        if (callRecord.isPagingCallLog) {
            return null
        }

        return ValnoVikItem(
            MENU_DETAILS,
            0,
            context.getString(R.string.view_details),
            R.string.icon_info,
            R.dimen.font_icon_display_size,
            false
        )
    }

    /**
     * Maps a key to its item builder. Unknown keys and disallowed actions give null, which
     * showValnoVikWithIds drops. Delete and select-more depend only on the edit call log
     * permission, not on the record.
     */
    private fun createMenuItem(key: Int, callRecord: ICallRecord): ValnoVikItem? = when (key) {
        MENU_CALL -> createCallMenuItem(callRecord)
        MENU_TEXT -> createSmsMenuItem(callRecord)
        MENU_MESSAGE -> createMessageMenuItem(callRecord)
        MENU_DETAILS -> createDetailsMenuItem(callRecord)
        MENU_VIDEO -> createVideoMenuItem(callRecord)
        MENU_DELETE -> createDeleteMenuItem()
        MENU_SELECT_MORE -> createSelectMoreMenuItem()
        else -> null
    }

    private fun createMessageMenuItem(callRecord: ICallRecord): ValnoVikItem? {
        if (!ICallLogListViewModel.getPhoneFeatures(callRecord).canMessage()) {
            return null
        }

        return ValnoVikItem(
            MENU_MESSAGE,
            0,
            context.getString(R.string.message),
            R.string.icon_new_message,
            R.dimen.font_icon_display_size,
            false
        )
    }

    private fun createSelectMoreMenuItem(): ValnoVikItem? {
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.EDIT_CALLLOG)) {
            return null
        }

        return ValnoVikItem(
            MENU_SELECT_MORE,
            0,
            context.getString(R.string.select_more),
            R.string.icon_select_more,
            R.dimen.font_icon_display_size,
            false,
            0
        )
    }

    private fun createSmsMenuItem(callRecord: ICallRecord): ValnoVikItem? {
        if (!ICallLogListViewModel.getPhoneFeatures(callRecord).canSMS()) {
            return null
        }

        return ValnoVikItem(
            MENU_TEXT,
            0,
            context.getString(R.string.text),
            R.string.icon_new_sms,
            R.dimen.font_icon_display_size,
            false
        )
    }

    private fun createVideoMenuItem(callRecord: ICallRecord): ValnoVikItem? {
        if (!ICallLogListViewModel.getPhoneFeatures(callRecord).canVideo()) {
            return null
        }

        return ValnoVikItem(
            MENU_VIDEO,
            0,
            context.getString(R.string.video),
            R.string.icon_meetings,
            R.dimen.font_icon_display_size,
            false
        )
    }

    /**
     * Skips the action when no record is stored or the selector reports the record as checked for
     * this menu id, but the analytics event is recorded in every case. Delete and select-more have
     * no branch here and only log. Example: menuId 3 with an unchecked record opens the person
     * profile.
     */
    fun onMenuItemSelected(menuId: Int, fromSnackbar: Boolean) {
        // Copied to a local so the smart cast holds even if the field changes.
        val callRecord = callRecord
        if (callRecord != null && !callLogValnoVikView.isCallRecordChecked(menuId, callRecord)) {
            when (menuId) {
                MENU_CALL -> {
                    makeCall(callRecord)
                }
                MENU_TEXT -> {
                    sendSms(callRecord)
                }
                MENU_MESSAGE -> {
                    openPersonProfile(callRecord)
                }
                MENU_DETAILS -> {
                    openContact(callRecord)
                }
                MENU_VIDEO -> {
                    startVideo(callRecord)
                }
                else -> {
                    Logger2.log(
                        TAG,
                        StringBuffer().append("(CallLogValnoVikDelegate.kt:264) onMenuItemSelected ")
                            .append("No action to active snack menu: $menuId").toString()
                    )
                }
            }
        }
        CallLogAnalytics.trackSnackbarAction(
            screenSource,
            menuId,
            fromSnackbar,
            sourceId,
            this.callRecord?.contactType
        )
    }

    /**
     * The default asks for all seven items; callers can pass a subset or a different order, and
     * the menu keeps that order.
     */
    fun showValnoVikWithIds(
        view: View,
        callRecord: ICallRecord,
        menuIds: List<Int> = listOf(MENU_CALL, MENU_TEXT, MENU_MESSAGE, MENU_DETAILS, MENU_VIDEO, MENU_DELETE, MENU_SELECT_MORE)
    ) {
        // Stored before the popup shows so that later taps act on this record.
        this.callRecord = callRecord
        val items = arrayListOf<ValnoVikItem>()
        menuIds.forEach { key ->
            val menuItem = createMenuItem(key, callRecord)
            if (menuItem != null) {
                items.add(menuItem)
            }
        }
        // don't show text message item if there is message
        val smsItem = items.firstOrNull { it.key == MENU_TEXT }
        val msgItem = items.firstOrNull { it.key == MENU_MESSAGE }
        // Example: a record that allows call, text and message builds [call, text, message] and
        // shows [call, message].
        if (smsItem != null && msgItem != null) {
            items.remove(smsItem)
        }
        // Offset stays at 0,0 for views other than CallLogItemView; otherwise it is the last touch
        // point truncated to whole pixels.
        val offset = Point()
        if (view is CallLogItemView) {
            offset.x = view.touchX.toInt()
            offset.y = view.touchY.toInt()
        }

        // Closes any earlier popup first so that only one is open at a time.
        valnoVik?.dismissPopup()
        valnoVik = ValnoVikController.Builder(fragment.childFragmentManager)
            .withListener(object : ValnoVikListener {
                override fun onItemSelected(item: SnackItem) {
                    // Taps inside the popup pass fromSnackbar as true.
                    onMenuItemSelected(item.key, true)
                }
            })
            .withCallback(
                object : ValnoVikCallback {
                    // Uses the callRecord parameter, so analytics report the contact type of the
                    // record this popup was built for.
                    override fun handleAction() {
                        CallLogAnalytics.trackSnackbarMore(
                            screenSource,
                            sourceId,
                            callRecord.contactType
                        )
                    }

                    override fun onCancel() {
                        CallLogAnalytics.trackSnackbarClose(
                            screenSource,
                            sourceId,
                            callRecord.contactType
                        )
                    }
                }
            )
            .withItems(items)
            .withOffset(offset)
            .show(view)
    }

    /**
     * MakeCallAlertView callback that starts the call from the call log with the given number and
     * outbound caller id, passing an empty string as the third argument.
     */
    override fun showCallFallback(callbackNumber: String, outboundCallerId: String) {
        CallLauncher.startCallFromCallLog(
            findActivity(context),
            callbackNumber,
            "",
            outboundCallerId
        )
    }

    /**
     * Shows the caller-id list with the fragment as target; the cancel label argument is 0 when
     * touch exploration is on and cancel_capital otherwise.
     */
    override fun observeValidation(listField: ListField<Pair<Boolean, String>>) {
        DialogFragmentLauncher.showListDialog(
            fragment.fragmentManager,
            listField,
            0,
            if (AccessibilityUtils.isTouchExplorationEnabled(fragment.requireContext())) 0 else R.string.cancel_capital,
            fragment
        )
    }

    /**
     * True only while the fragment is added, its activity exists and is not finishing, and its
     * view exists; a null activity gives false.
     */
    override fun isUiReady(): Boolean =
        fragment.isAdded && (fragment.activity?.isFinishing == false) && fragment.view != null

    fun dismissValnoVik() {
        valnoVik?.dismissPopup()
    }

    /**
     * Passes a field chosen in the caller-id list back to the presenter.
     */
    fun handleField(field: AbstractField) {
        makeCallDelegate.onCallerIdSelected(field)
    }

    /**
     * Shows the menu with the default full set of ids.
     */
    fun showValnoVik(view: View, callRecord: ICallRecord) {
        showValnoVikWithIds(view, callRecord)
    }
}
