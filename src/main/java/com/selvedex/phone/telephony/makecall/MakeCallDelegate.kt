/*
 * Turns a call request from an activity or fragment into a placed call, or into a dialog that
 * explains why the call cannot be placed. processCall debounces taps and checks the number and
 * call type. It then stores the caller's context, fragment manager, permission requester and
 * liveness checker, and hands the parameters to MakeCallPresenter. The presenter answers through
 * the MakeCallView overrides: they show error dialogs, request permissions, retry, or route the
 * call to the device dialer, a two-leg call or a Valdarix call. Successful routes end in
 * finishWithResult and failing ones in showFailedView; both notify the listener and clear the
 * per-call state. A single process-wide instance holds that state, so each accepted request
 * replaces the previous caller's references.
 */
package com.selvedex.phone.telephony.makecall

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.ECallSettingType
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.ConflictCallModel
import com.selvedex.core.phone.telephony.ECallType
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType
import com.selvedex.core.phone.telephony.PhoneInformation
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.app.activity.VoipEmergencyCallExitActivity
import com.selvedex.foundation.fcm.CallbackAnalytics
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.sign.welcome.E911LegalDialogFragment
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.permission.Permission
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.impl.utils.NetworkUtil
import call.launcher.CallAnalyticsTracker
import call.launcher.CallLauncher
import call.launcher.PhoneUtil
import app.dialog3.IndeterminateProgressDialog
import base.BaseView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the presenter's view and as the dismiss, E911 and conflict-extension listener for its
 * own dialogs. All of these callbacks read the per-call fields below rather than taking the caller
 * as an argument.
 */
class MakeCallDelegate private constructor() : MakeCallView, DialogInterface.OnDismissListener,
    E911LegalDialogFragment.OnE911DismissedListener, ConflictExtDialogFragment.ItemSelectListener {

    companion object {
        private const val TAG = "MakeCallDelegate"
        /**
         * Minimum gap between accepted requests, in milliseconds. For example, with lastCallTime
         * at 5000, a tap at 5800 gives a diff of 800, which is at most 1000, so the tap is
         * rejected.
         */
        private const val DEBOUNCE_MS = 1000L

        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still build exactly
         * one delegate.
         */
        private val instanceLazy = lazy {
            MakeCallDelegate()
        }
        @JvmStatic
        val instance: MakeCallDelegate by instanceLazy
    }

    /**
     * Held weakly so the long-lived singleton does not keep a finished activity in memory. It is
     * set to null by both finishWithResult and showFailedView.
     */
    private var contextRef: WeakReference<Context>? = null
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null
    /**
     * Performs runtime permission requests for whichever activity or fragment started the current
     * attempt.
     */
    private var permissionRequester: PermissionRequester? = null
    /**
     * Receives true or false once per attempt. It is set to null right after notifying, so later
     * finishes or failures in the same attempt report nothing.
     */
    private var callResultListener: MakeCallFlagListener? = null
    /**
     * Created on first use by showSipProvisionInvalid, and only the reference is dropped when an
     * attempt ends.
     */
    private var progressDialog: IndeterminateProgressDialog? = null
    /**
     * elapsedRealtime of the last request that passed the debounce and canMakeCall checks.
     */
    private var lastCallTime: Long = 0
    /**
     * The presenter is given this delegate as its view, so its results come back through the
     * override methods below.
     */
    private val callProcessor = MakeCallPresenter(this)
    /**
     * Kept after an attempt ends; the conflict, E911 and held-call callbacks re-run the presenter
     * with these parameters.
     */
    private var callParams: MakeCallParams = MakeCallParams()
    /**
     * Answers isActivityAlive for the presenter; with no checker set, the result is false.
     */
    private var activityChecker: BaseView? = null

    /** PUBLIC METHODS **/

    /**
     * @param activity context and permission processor of the method caller.
     * @param flagListener the listener that returns the call result.
     */
    fun tryMakeCall(
        params: MakeCallParams,
        activity: Activity,
        flagListener: MakeCallFlagListener?
    ) {
        // Only a FragmentActivity supplies the support fragment manager that the E911 and conflict
        // dialogs need. Any other activity is just logged, and the listener is never called.
        if (activity is FragmentActivity) {
            val fragmentActivity: FragmentActivity = activity
            val activityPermissionRequester = ActivityPermissionRequester(fragmentActivity)
            val fragmentManager = fragmentActivity.supportFragmentManager
            val activityAliveChecker = ActivityAliveChecker(fragmentActivity)
            processCall(
                params,
                activityPermissionRequester,
                activity,
                flagListener,
                fragmentManager,
                activityAliveChecker
            )
        } else {
            // The caller gets no result in this branch, not even false.
            Logger2.debug(
                TAG,
                "(MakeCallDelegate.kt:86) tryMakeCall " + "The activity must be child of FragmentActivity"
            )
        }
    }

    /**
     * @param fragment permission processor of the method caller.
     * @param flagListener the listener that returns the call result.
     */
    fun tryMakeCallFromFragment(
        params: MakeCallParams,
        fragment: Fragment,
        flagListener: MakeCallFlagListener?
    ) {
        // The permission requester, fragment manager and liveness checker all come from the
        // fragment, so dialogs and permission prompts are tied to its lifecycle.
        val fragmentPermissionRequester = FragmentPermissionRequester(fragment)
        // Using the child fragment manager scopes the E911 and conflict dialogs to this fragment.
        val fragmentManager = fragment.childFragmentManager
        val fragmentAliveChecker = FragmentAliveChecker(fragment)
        // requireContext throws IllegalStateException when the fragment is not attached.
        processCall(
            params, fragmentPermissionRequester, fragment.requireContext(),
            flagListener, fragmentManager, fragmentAliveChecker
        )
    }

    /**
     * Checks the call and places it through the device dialer, without debounce or result listener.
     */
    fun startMakeCall(
        params: MakeCallParams,
        fragment: Fragment
    ) {
        // Stores only the context, requester, parameters and checker. The listener, fragment
        // manager and debounce time are left as they are, because this path never reaches the
        // presenter.
        contextRef = WeakReference(fragment.requireContext())
        permissionRequester = FragmentPermissionRequester(fragment)
        callParams = params
        activityChecker = FragmentAliveChecker(fragment)
        var phoneNumber = params.phoneNumber
        // When the checks pass, the call goes straight to the device-dialer path in
        // showPermissionDenied, which asks for RECORD_AUDIO and opens the dialer with the access
        // code appended.
        if (canMakeCall(phoneNumber, params.callType, fragment.requireContext())) {
            showPermissionDenied(params.phoneNumber, params.accessCode)
        }
    }

    /** OVERRIDE METHODS **/

    override fun onItemSelected(phoneNumber: String) {
        // The number picked in the conflict dialog replaces the stored one before the presenter
        // runs again. The double !! throws if the per-call state was already cleared, so the
        // dialog must be answered while the attempt is still open.
        callParams.phoneNumber = phoneNumber
        callProcessor.process(callParams, contextRef!!.get()!!)
    }

    /**
     * Runs after the E911 disclaimer closes.
     */
    override fun onE911Dismissed2() {
        // The work is posted to the main thread executor, so the presenter is re-run there
        // whichever thread delivered the callback.
        MainThreadExecutor.instance.post {
            val context = contextRef?.get()
            if (context != null) {
                callProcessor.process(callParams, context)
            } else {
                showFailedView()
            }
        }
    }

    /**
     * Every dialog that registers this delegate as its dismiss listener reports the attempt as
     * failed when it closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        showFailedView()
    }

    override fun isActivityAlive(): Boolean {
        return activityChecker?.isActivityAlive() ?: false
    }

    /**
     * Shows a non-cancelable "please wait" progress dialog, building it on first use. If the
     * context is already gone, createProgressDialog returns early and nothing is shown.
     */
    override fun showSipProvisionInvalid() {
        if (progressDialog == null) {
            createProgressDialog()
        }
        progressDialog?.show()
    }

    /**
     * hide keeps the dialog instance, so the next showSipProvisionInvalid reuses it instead of
     * building a new one.
     */
    override fun hideLoading() {
        progressDialog?.hide()
    }

    override fun showCallConnecting() {
        // Chain: READ_PHONE_STATE, then the one-time Bluetooth step, then the presenter's
        // retryMakeCall. requestPermission returns Unit, so the elvis branch runs only when no
        // requester is stored.
        permissionRequester?.requestPermission(AppPermissions.READ_PHONE_STATE, {
            checkBluetoothPermission {
                callProcessor.retryMakeCall()
            }
        }, failedAction = {
            showFailedView()
        }) ?: run {
            showFailedView()
        }
    }

    /**
     * Once the held call has been disconnected, the stored parameters are processed again from the
     * start.
     */
    override fun showHoldingCallDisconnected() {
        val context = contextRef?.get()
        if (context != null) {
            callProcessor.process(callParams, context)
        } else {
            showFailedView()
        }
    }

    override fun showHoldCallDeferred() = showFailedView()

    /**
     * Ends the attempt as failed. callParams and lastCallTime are kept, so a tap within the
     * debounce window after a failure is still rejected.
     */
    private fun showFailedView() {
        Logger2.error(TAG, "(MakeCallDelegate.kt:640) showFailedView " + "Failed")
        callResultListener?.onFlagChanged(false)
        callResultListener = null
        contextRef = null
        fragmentManagerRef = null
        permissionRequester = null
        activityChecker = null
        progressDialog = null
    }

    /**
     * The "cannot call" alert appears only when the parameters ask for it; otherwise the attempt
     * fails silently. When the alert is closed, onDismiss reports the failure.
     */
    override fun showHoldCallFailed() {
        val context = contextRef?.get()
        if (callParams.alertHoldFailed && context != null) {
            DialogUtils.showDialogWithResIdsAndDismiss(
                context,
                R.string.cannot_call,
                R.string.cannot_call_message, this
            )
        } else {
            showFailedView()
        }
    }

    /**
     * The user's pick comes back through onItemSelected, which continues the same attempt with the
     * chosen number.
     */
    override fun showConflictCalls(conflictCallModels: ArrayList<ConflictCallModel>) {
        ConflictExtDialogFragment.show(
            fragmentManagerRef?.get(),
            conflictCallModels, this
        )
        CallAnalyticsTracker.trackDuplicatedExtensionCall(callParams.phoneNumber)
    }

    override fun showMakeCallError(
        errorCodeType: EMakeCallErrorCodeType,
        phoneNumber: String,
        accessCode: String
    ) {
        // Every branch below needs either the fragment manager or the context. If either has been
        // collected, the attempt fails before any branch runs.
        val fragmentManager = fragmentManagerRef?.get()
        val context = contextRef?.get()
        if (fragmentManager == null || context == null) {
            showFailedView()
            return
        }
        when (errorCodeType) {
            // The two disclaimer cases differ only in the second argument passed to show. Closing
            // the disclaimer resumes the flow through onE911Dismissed2.
            EMakeCallErrorCodeType.ACCEPT_E911_AND_SHOW_DISCLAIMER_UNDER_VOIP -> {
                E911LegalDialogFragment.show(fragmentManager, true, false)
            }

            EMakeCallErrorCodeType.ACCEPT_E911_AND_SHOW_DISCLAIMER_UNDER_VALDARIX -> {
                E911LegalDialogFragment.show(fragmentManager, false, false)
            }

            EMakeCallErrorCodeType.THE_COUNTRY_BLOCKED_VOIP -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.voip_unavailable,
                    R.string.voip_country_block_alert, this
                )
            }

            EMakeCallErrorCodeType.VOIP_CALLING_SERVICE_UNAVAILABLE -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.voip_calling_unavailable,
                    R.string.voip_unavailable_banner_alert, this
                )
            }

            EMakeCallErrorCodeType.NO_INTERNATIONAL_CALLS_PERMISSION -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.cannot_place_international_calls,
                    R.string.cannot_place_international_calls_message, this
                )
            }

            EMakeCallErrorCodeType.NO_INTERNET_CONNECTION -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.no_internet_connection,
                    R.string.cannot_place_the_call_since_there_is_no_connection_to_server_message, this
                )
            }

            EMakeCallErrorCodeType.INVALID_PHONE_NUBMER -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.invalid_phone_number,
                    R.string.invalid_phone_number_message, this
                )
            }

            // Opens the emergency exit screen instead of a dialog; no result is reported from this
            // branch.
            EMakeCallErrorCodeType.SHOW_ALERT_FOR_EMERGENCY_CALL -> {
                VoipEmergencyCallExitActivity.launch(context)
            }

            // Falls back to the device dialer with no access code appended.
            EMakeCallErrorCodeType.N11_102 -> {
                dialNumber(phoneNumber)
            }

            // Uses VoIP only when an emergency call over VoIP is required, a network is present
            // and VoIP is ready; otherwise it uses the device dialer.
            EMakeCallErrorCodeType.N11_105 -> {
                handleVoipUnavailable(context, phoneNumber)
            }

            EMakeCallErrorCodeType.N11_104 -> {
                handleServiceUnavailable(context)
            }

            EMakeCallErrorCodeType.N11_101 -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.call_cannot_be_placed,
                    R.string.call_to_this_service_is_not_available_message, this
                )
            }

            // These two codes take the same device-dialer route as N11_102.
            EMakeCallErrorCodeType.N11_102_VALDARIX,
            EMakeCallErrorCodeType.N11_105_VALDARIX -> {
                dialNumber(phoneNumber)
            }

            EMakeCallErrorCodeType.N11_101_VALDARIX,
            EMakeCallErrorCodeType.N11_OTHERS_VALDARIX -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.call_cannot_be_placed,
                    R.string.call_to_this_service_is_not_available_message, this
                )
            }

            EMakeCallErrorCodeType.N11_OTHERS -> {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    context,
                    R.string.call_cannot_be_placed,
                    R.string.call_to_this_service_is_not_available, this
                )
            }

            // These two codes offer a Continue button that proceeds with the stored access code;
            // see showAccessCodeDialog.
            EMakeCallErrorCodeType.THE_COUNTRY_BLOCKED_VOIP_REQUIRE_VALDARIX -> {
                showAccessCodeDialog(
                    R.string.voip_unavailable,
                    R.string.voip_country_block_oneleg_content, phoneNumber, accessCode
                )
            }

            EMakeCallErrorCodeType.VOIP_CALLING_SERVICE_UNAVAILABLE_REQUIRE_VALDARIX -> {
                showAccessCodeDialog(
                    R.string.voip_unavailable,
                    R.string.voip_unavailable_oneleg_content, phoneNumber, accessCode
                )
            }

            // A paging call gets an explanatory dialog. A non-switch call that carries extra
            // callParams fails outright. Everything else becomes a Valdarix call. For example, a
            // SWITCH_CALL with non-empty callParams still reaches startValdaRixCall.
            EMakeCallErrorCodeType.RING_OUT_ONE_LEG -> {
                if (callParams.callType == ECallType.PAGING_CALL) {
                    showValdaRixErrorDialog(EMakeCallErrorCodeType.RING_OUT_ONE_LEG)
                } else if (callParams.callType != ECallType.SWITCH_CALL && callParams.callParams.isNotEmpty()) {
                    showFailedView()
                } else {
                    startValdaRixCall(phoneNumber)
                }
            }

            EMakeCallErrorCodeType.RING_OUT_TWO_LEG,
            EMakeCallErrorCodeType.TWO_LEG_DIAL_IN -> {
                // Paging calls get the same dialog as the one-leg case, because the one-leg code
                // is passed here too.
                if (callParams.callType == ECallType.PAGING_CALL) {
                    showValdaRixErrorDialog(EMakeCallErrorCodeType.RING_OUT_ONE_LEG)
                } else {
                    startTwoLegCall(phoneNumber)
                }
            }

            // Shown when no Valdarix number is configured; the positive button opens the settings
            // screen for those numbers.
            EMakeCallErrorCodeType.RING_OUT_NUMBER_EMPTY -> {
                showAddValdaRixNumberDialog()
            }

            // This code sends the call to the device dialer with the access code attached.
            EMakeCallErrorCodeType.VALDARIX_DIAL_IN -> {
                showPermissionDenied(phoneNumber, accessCode)
            }

            else -> {
                //do nothing
            }
        }
    }

    /**
     * Reports the failure through a dialog when a context is still available, and directly
     * otherwise.
     */
    override fun showSipProvisionFailed() {
        val context = contextRef?.get()
        if (context != null) {
            DialogUtils.showDialogWithResIdsAndDismiss(
                context,
                R.string.voip_calling_unavailable,
                R.string.voip_calling_unavailable_message, this
            )
        } else {
            showFailedView()
        }
    }

    /**
     * Despite its name, this is the device-dialer route. It checks for telephony hardware, asks
     * for RECORD_AUDIO, builds a tel: URI, opens the dialer and finishes with success. Denial, or
     * a missing requester, ends the attempt as failed.
     */
    override fun showPermissionDenied(phoneNumber: String, accessCode: String) {
        val context = contextRef?.get()
        if (context == null) {
            showFailedView()
            return
        }
        // On a device without telephony hardware, an explanatory dialog is shown; closing it
        // reports failure through onDismiss.
        if (!DeviceUtils.hasTelephony(context)) {
            DialogUtils.showDialogWithResIdsAndDismiss(
                context,
                R.string.call_cannot_be_placed,
                R.string.call_to_this_service_is_not_available_message, this
            )
            return
        }
        permissionRequester?.requestPermission(AppPermissions.RECORD_AUDIO, {
            val uri = buildTelUri(phoneNumber, accessCode)
            // The presenter is told about an emergency number before the dialer opens.
            if (PhoneNumberUtil2.getInstance().isEmergencyNumber(phoneNumber)) {
                callProcessor.onEmergencyCall()
            }
            DeviceUtils.openDialer(context, uri)

            if (PhoneUtil.isCrisisLineNumber(phoneNumber)) {
                CallAnalyticsTracker.trackIs988OutgoingCall()
            }
            // Success is reported as soon as the dialer is opened, not when the call connects.
            finishWithResult()
        }, failedAction = {
            showFailedView()
        }) ?: run {
            showFailedView()
        }
    }

    /**
     * Called by the presenter once a VoIP call is placed.
     */
    override fun onCallPlaced() {
        Logger2.error(TAG, "(MakeCallDelegate.kt:631) onCallPlaced " + "Success")
        val context = contextRef?.get()
        if (context != null) {
            // Opens the active-call screen only when the context is still alive; success is
            // reported either way.
            CallLauncher.startActiveCall(context)
            CallAnalyticsTracker.trackOutgoingCall("VOIP")
        } else {
            Logger2.debug(
                TAG,
                "(MakeCallDelegate.kt:635) onCallPlaced " + "Context is null, can't open ActiveCallScreen"
            )
        }
        finishWithResult()
    }

    /** PRIVATE METHODS **/

    private fun processCall(
        params: MakeCallParams,
        permissionRequester: PermissionRequester,
        context: Context,
        flagListener: MakeCallFlagListener?,
        fragmentManager: FragmentManager,
        activityChecker: BaseView
    ) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot bypass or extend the
        // debounce.
        val currentTime = SystemClock.elapsedRealtime()
        val diff = currentTime - lastCallTime
        // The listener is stored even when this request is then rejected.
        callResultListener = flagListener
        // Worked cases. A diff of 300 ms is rejected and reports false. A diff of 1500 with an
        // empty number also reports false. A diff of 1500 with "123" that fails the PhoneUtil
        // checks returns without calling the listener.
        if (diff <= DEBOUNCE_MS || !canMakeCall(params.phoneNumber, params.callType, context)) {
            Logger2.warning(TAG, "(MakeCallDelegate.kt:146) process " + "Failed to make call.")
            // Only a too-early click or an empty number reports the failure here.
            if (diff > DEBOUNCE_MS && params.phoneNumber.isNotEmpty()) {
                return
            }
            flagListener?.onFlagChanged(false)
            return
        }
        // Only accepted requests move the debounce baseline or replace the stored per-call
        // references.
        lastCallTime = currentTime
        contextRef = WeakReference(context)
        this.permissionRequester = permissionRequester
        callParams = params
        fragmentManagerRef = WeakReference(fragmentManager)
        this.activityChecker = activityChecker

        // A non-zero notificationId cancels the notification the call was started from.
        reportErrorCode(params.notificationId)

        // glip callback analytics
        if (params.event.isNotEmpty()
            && params.source == MakeCallParams.MakeCallEntry.Notification.name
        ) {
            // Only requests from a notification that carry an event name are tracked, and the
            // source name is passed in lower case.
            CallbackAnalytics.trackCallbackEvent(
                params.event,
                params.source.lowercase(Locale.getDefault())
            )
        }

        Logger2.info(
            TAG,
            "(MakeCallDelegate.kt:143) process " + "Start to process, diff: $diff, callType: ${params.callType}"
        )
        callProcessor.process(
            params = params,
            context = context
        )
    }

    /**
     * Asks for BLUETOOTH_CONNECT at most once, and only on API 31 and above. The flag is cleared
     * before asking, so a denial is never asked again. When the context is gone on denial,
     * grantedAction never runs and the retry does not happen.
     */
    private fun checkBluetoothPermission(grantedAction: () -> Unit) {
        val appSharedPreferences = AppSharedPreferences.instance
        if (appSharedPreferences.shouldRequestBluetoothConnectPermission()
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ) {
            // This is written before the prompt appears, so even a dismissed prompt counts as the
            // single request.
            appSharedPreferences.setShouldRequestBluetoothConnectPermission(false)
            permissionRequester?.requestPermission(AppPermissions.BLUETOOTH_CONNECT, {
                AudioRouteManager.getInstance().resetRoute()
                grantedAction()
            }, {
                contextRef?.get()?.let { context ->
                    AlertDialog.Builder(context)
                        .setTitle(R.string.add_bluetooth_later)
                        .setMessage(R.string.add_bluetooth_later_content)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            grantedAction()
                        }
                        .show()
                }
            })
        } else {
            // When there is no prompt to show, the audio route is reset only if the permission is
            // already granted, and the call goes ahead either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contextRef?.get()?.let { context ->
                    if (PermissionChecker.hasPermission(context, AppPermissions.BLUETOOTH_CONNECT)) {
                        AudioRouteManager.getInstance().resetRoute()
                    }
                }
            }
            grantedAction()
        }
    }

    /**
     * Offers to continue when VoIP is blocked. An empty access code leads to a Valdarix call; a
     * non-empty one goes to the device dialer with the code appended. Cancel, or any other way of
     * closing the dialog, fails through onDismiss.
     */
    private fun showAccessCodeDialog(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int, phoneNumber: String, accessCode: String
    ) {
        val dialog = contextRef?.get()?.let {
            AlertDialog.Builder(it)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.continue_action) { _, _ ->
                    if (accessCode.isEmpty()) {
                        startValdaRixCall(phoneNumber)
                    } else {
                        showPermissionDenied(phoneNumber, accessCode)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(this)
                .show()
        }
        // A null result here means the context was collected, so no dialog could be shown.
        if (dialog == null) {
            showFailedView()
        }
    }

    /**
     * A notificationId of 0 means the call was not started from a notification, so nothing is
     * cancelled.
     */
    private fun reportErrorCode(notificationId: Int) {
        if (notificationId != 0) {
            GlipNotificationHub.instance.mediaHandler.cancel2(notificationId)
        }
    }

    private fun showAddValdaRixNumberDialog() {
        // Returns without reporting when the context is gone, leaving the listener pending. Once
        // shown, closing the dialog reports failure through onDismiss.
        val context = contextRef?.get() ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_connect_call)
            .setMessage(R.string.add_valdarix_number_content)
            .setOnDismissListener(this)
            .setPositiveButton(R.string.set_number) { _, _ ->
                SettingsNavigator.openValdaRixNumbers(context)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun createProgressDialog() {
        val context = contextRef?.get() ?: return
        // Not cancelable, even by touching outside, so it stays up until hideLoading is called.
        progressDialog = IndeterminateProgressDialog(context).apply {
            applyMessage(context.getString(R.string.please_wait))
            applyIndeterminate(true)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Passes an empty access code, so buildTelUri adds no DTMF suffix.
     */
    private fun dialNumber(phoneNumber: String) {
        showPermissionDenied(phoneNumber, "")
    }

    /**
     * Uses VoIP for required emergency calls; otherwise it shows a dialog, failing directly if the
     * context was lost.
     */
    private fun handleServiceUnavailable(context: Context) {
        if (isEmergencyCallViaVoip(context)) {
            showCallConnecting()
        } else {
            val dialog = contextRef?.get()?.let {
                DialogUtils.showDialogWithResIdsAndDismiss(
                    it,
                    R.string.call_cannot_be_placed,
                    R.string.call_to_this_service_is_not_available, this
                )
            }
            if (dialog == null) {
                showFailedView()
            }
        }
    }

    private fun handleVoipUnavailable(context: Context, phoneNumber: String) {
        if (isEmergencyCallViaVoip(context)) {
            showCallConnecting()
        } else {
            dialNumber(phoneNumber)
        }
    }

    /**
     * Picks the title and message from three inputs: whether the VOIP_CALLING feature permission
     * is on, the error code, and the call setting type. With VoIP disabled, the dialog only
     * explains the missing permissions and offers OK.
     */
    private fun showValdaRixErrorDialog(errorCodeType: EMakeCallErrorCodeType) {
        val isVoipEnabled = RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.VOIP_CALLING
        )
        val messageResId: Int
        val titleResId: Int
        if (!isVoipEnabled) {
            titleResId = R.string.insufficient_permissions
            messageResId = R.string.insufficient_page_permissions_content
        } else if (errorCodeType == EMakeCallErrorCodeType.RING_OUT_ONE_LEG) {
            if (callProcessor.getCallSettingType() == ECallSettingType.WIFI_OR_CARRIER_MINUTES) {
                titleResId = R.string.valdarix_turn_on_voip_calling_title
                messageResId = R.string.valdarix_turn_on_voip_calling_content
            } else {
                titleResId = R.string.valdarix_voip_is_turned_off_title
                messageResId = R.string.valdarix_voip_is_turned_off_content
            }
        } else if (errorCodeType == EMakeCallErrorCodeType.RING_OUT_TWO_LEG) {
            titleResId = R.string.valdarix_voip_is_turned_off_title
            messageResId = R.string.valdarix_voip_is_turned_off_content
        } else {
            // Codes other than the two ring-out codes leave both resource ids at 0.
            titleResId = 0
            messageResId = 0
        }

        val alertDialog = contextRef?.get()?.let {
            AlertDialog.Builder(it)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setOnDismissListener(this)
                .apply {
                    if (isVoipEnabled) {
                        // The positive button hands the same error code back to the presenter's
                        // handleMakeCallError. Whatever happens next, closing the dialog still
                        // calls onDismiss.
                        setPositiveButton(R.string.ring_out_paging_positive_button_text) { _, _ ->
                            callProcessor.handleMakeCallError(errorCodeType)
                        }
                    } else {
                        setPositiveButton(R.string.ok, null)
                    }
                }
                .show()
        }
        if (alertDialog == null) {
            showFailedView()
        }
    }

    /**
     * Starts the two-leg call through CallLauncher and reports success right away; it fails only
     * when the context is gone.
     */
    private fun startTwoLegCall(phoneNumber: String) {
        val context = contextRef?.get()
        if (context == null) {
            showFailedView()
            return
        }
        CallLauncher.startTwoLegCall(context, phoneNumber)
        CallAnalyticsTracker.trackOutgoingCall("2-leg")
        finishWithResult()
    }

    /**
     * A Valdarix call needs a direct number from the profile. Without one, an error dialog is
     * shown, and closing it still finishes with a true result.
     */
    private fun startValdaRixCall(phoneNumber: String) {
        val context = contextRef?.get()
        if (context == null) {
            showFailedView()
            return
        }
        val number = MyProfileInformation.getDriectNumber4ValdaRix()
        if (number.isEmpty()) {
            DialogUtils.showDialogWithResIdsAndDismiss(
                context,
                R.string.ring_out_error_title,
                R.string.ring_out_without_directnum_content, { finishWithResult() }
            )
        } else {
            // The field is copied into a local so the null check smart-casts and the requester
            // cannot change underneath the call.
            val permissionRequester = permissionRequester
            if (permissionRequester == null) {
                showFailedView()
                return
            }
            // A denied RECORD_AUDIO request also ends in finishWithResult, so the listener sees
            // true even though no call was started.
            permissionRequester.requestPermission(AppPermissions.RECORD_AUDIO, {
                CallLauncher.startValdarix(context, phoneNumber)
                finishWithResult()
            }, failedAction = {
                finishWithResult()
            })
        }
    }

    /**
     * An empty number fails at once. After that, the PhoneUtil check depends on the call type:
     * warm transfers need a non-busy state, conferences need both canStartCall and canDialOutNow,
     * and switch calls depend on whether a business mobile number exists.
     */
    private fun canMakeCall(phoneNumber: String, callType: ECallType, context: Context): Boolean {
        if (phoneNumber.isEmpty()) {
            Logger2.debug(TAG, "(MakeCallDelegate.kt:164) checkMakeCall " + "Invalid phoneNumber")
            return false
        }
        return when (callType) {
            ECallType.WARM_TRANSFER_CALL -> PhoneUtil.canStartCallNotBusy(context, this)
            ECallType.CONFERENCE_CALL, ECallType.CONFERENCE_CALL_RCC -> {
                PhoneUtil.canStartCall(context, this)
                        && PhoneUtil.canDialOutNow(context, this)
            }

            ECallType.SWITCH_CALL -> {
                if (callProcessor.hasBusinessMobileNumber()) {
                    PhoneUtil.passesVoipAndPlugin(context, this)
                } else {
                    PhoneUtil.canStartCall(context, this)
                }
            }

            else -> PhoneUtil.canStartCall(context, this)
        }
    }

    /**
     * For example, "123" becomes ",,123#": two commas as pauses, then the digits, then '#'.
     */
    private fun wrapDtmfExtension(extension: String): String {
        return String.format(",,%s#", extension)
    }

    /**
     * Worked example: number "5551234" with extension "42". The number becomes its E.164 form, and
     * the extension is wrapped to ",,42#" and percent-encoded to "%2C%2C42%23". The result is
     * "tel:" + E.164 + "%2C%2C42%23". With no extension, the result is just "tel:" followed by the
     * normalized number.
     */
    private fun buildTelUri(phoneNumber: String, extension: String): String {
        // Uri.encode escapes characters such as '#' in the DTMF part of the tel: URI.
        var telUri =
            "tel:" + normalizeNumber(phoneNumber, !TextUtils.isEmpty(extension))
        if (extension.isNotEmpty()) {
            if (TextUtils.isDigitsOnly(extension)) {
                telUri += Uri.encode(wrapDtmfExtension(extension))
            } else { // if it's not numeric, just combine it without separator.
                telUri += Uri.encode(extension)
            }
        }
        return telUri
    }

    /**
     * Without an extension, only numbers of three or more characters that isSpecialNumber accepts
     * are rewritten to their dialable form; all other numbers are returned unchanged.
     */
    private fun normalizeNumber(phoneNumber: String, hasExt: Boolean): String {
        var number = phoneNumber
        if (hasExt) {
            // With an extension the number is converted to E.164.
            number = PhoneNumberUtil2.getInstance().getE164(number, false)
        } else if (number.length >= 3 && PhoneNumberUtil2.getInstance().isSpecialNumber(number)) {
            number = PhoneNumberUtil2.getInstance().getDialableNumber(number)
        }
        return number
    }

    /**
     * The checks short-circuit in order. The readiness check runs only when an emergency call over
     * VoIP is needed and a network exists, and it is the only one with a side effect.
     */
    private fun isEmergencyCallViaVoip(context: Context): Boolean {
        return PhoneInformation.isNeedEmergencyCallViaVoip()
                && NetworkUtil.hasNetwork(context)
                && isVoipReadyOrExit()
    }

    /**
     * When VoIP is not ready, the emergency exit screen is launched as a side effect before false
     * is returned. With no context, false is returned and nothing is launched.
     */
    private fun isVoipReadyOrExit(): Boolean {
        val context = contextRef?.get() ?: return false
        if (VoipServiceManager.getInstance().isReady) {
            return true
        } else {
            VoipEmergencyCallExitActivity.launch(context)
        }
        return false
    }

    /**
     * Reports success and clears the same per-call references as showFailedView, leaving
     * callParams and lastCallTime in place.
     */
    private fun finishWithResult() {
        Logger2.info(TAG, "(MakeCallDelegate.kt:620) finishWithTryMakeCallResult " + "Enter")
        callResultListener?.onFlagChanged(true)
        callResultListener = null
        contextRef = null
        fragmentManagerRef = null
        permissionRequester = null
        activityChecker = null
        progressDialog = null
    }

    /** PRIVATE CLASSES  **/

    interface PermissionRequester {
        /**
         * Exactly one of the two callbacks runs, depending on the user's answer, unless the
         * requesting screen has already been collected.
         */
        fun requestPermission(
            permissionData: Permission,
            grantedAction: () -> Unit,
            failedAction: () -> Unit
        )
    }

    /**
     * The activity is held weakly. If it has been collected, the request does nothing and neither
     * callback runs, so the attempt stays unfinished.
     */
    inner class ActivityPermissionRequester(activity: FragmentActivity) : PermissionRequester {

        private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)

        override fun requestPermission(
            permissionData: Permission,
            grantedAction: () -> Unit,
            failedAction: () -> Unit
        ) {
            Logger2.info(TAG, "(MakeCallDelegate.kt:750) request " + "permissionData :$permissionData")
            activityRef.get()?.let { activity ->
                PermissionChecker.from(activity)
                    .withPermissionData(permissionData)
                    .onGranted {
                        Logger2.info(TAG, "(MakeCallDelegate.kt:755) invoke " + "onGranted")
                        grantedAction()
                    }
                    .onDenied {
                        Logger2.info(TAG, "(MakeCallDelegate.kt:759) invoke " + "onDenied")
                        failedAction()
                    }
                    .request()
            }
        }
    }

    /**
     * Same contract as the activity version, but it asks for permissions through the fragment.
     */
    inner class FragmentPermissionRequester(fragment: Fragment) : PermissionRequester {

        private val fragmentRef: WeakReference<Fragment> = WeakReference(fragment)

        override fun requestPermission(
            permissionData: Permission, grantedAction: () -> Unit,
            failedAction: () -> Unit
        ) {
            Logger2.info(TAG, "(MakeCallDelegate.kt:774) request " + "permissionData :$permissionData")
            fragmentRef.get()?.let { fragment ->
                PermissionChecker.from(fragment)
                    .withPermissionData(permissionData)
                    .onGranted {
                        Logger2.info(TAG, "(MakeCallDelegate.kt:779) invoke " + "onGranted")
                        grantedAction()
                    }
                    .onDenied {
                        Logger2.info(TAG, "(MakeCallDelegate.kt:783) invoke " + "onDenied")
                        failedAction()
                    }
                    .request()
            }
        }
    }

    inner class ActivityAliveChecker(activity: FragmentActivity) : BaseView {
        private val activityRef = WeakReference(activity)

        override fun isActivityAlive(): Boolean {
            val activity = activityRef.get() ?: return false
            // Counts as alive only while the activity is neither destroyed nor finishing.
            return !activity.isDestroyed && !activity.isFinishing
        }
    }

    inner class FragmentAliveChecker(fragment: Fragment) : BaseView {
        private val fragmentRef = WeakReference(fragment)

        override fun isActivityAlive(): Boolean {
            val fragment = fragmentRef.get() ?: return false
            // A fragment counts as alive only while it is added, still has its activity and has a
            // view. A fragment that is attached but has no view yet therefore reads as not alive.
            return fragment.isAdded && fragment.activity != null && fragment.view != null
        }
    }
}
