/*
 * Shows a half-translucent, untitled dialog over the host activity after a reply, and finishes
 * that activity after five seconds or once the user acts. newInstance packs the hint, number and
 * saved message into the arguments. onCreate reads them, and onViewCreated then builds a
 * ContactMatchPresenter with this fragment as its ReplyView and starts matching the number. The
 * ReplyView callbacks put an indefinite snackbar with the hint over the mask. Its action opens a
 * conversation (by id with the saved message, or by number), records the choice with
 * CallAnalyticsTracker and finishes the activity, and cancelling the dialog finishes it too.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.attofficeathand.android.R
import com.selvedex.foundation.app.AppUtil
import com.google.android.material.snackbar.Snackbar
import com.attofficeathand.android.R.id as ResourceIds
import call.launcher.CallAnalyticsTracker
import call.launcher.CallLauncher
import com.selvedex.phone.sms.SmsConversationHelper

/**
 * This class -  Fragment which present semi-transparent Dialog
 */
class CallShadowMaskFragment : DialogFragment(), ReplyView {
    /**
     * Created in initPresenter; because it is lateinit, reading it before onViewCreated throws.
     */
    private lateinit var presenter: ContactMatchPresenter
    /**
     * Filled by readArguments in onCreate, where an absent argument becomes an empty string, so
     * these are never null once onCreate has run.
     */
    private lateinit var hint: String
    private lateinit var phoneNumber: String
    private lateinit var savedMessage: String

    /**
     * Posted again on every onStart, so coming back to the fragment adds another 5000 ms
     * countdown. The isUiReady check keeps a late post from acting on a detached fragment or an
     * activity that is already finishing.
     */
    private fun startAutoFinishTimer() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (isUiReady()) {
                activity?.finish()
            }
        }, AUTO_FINISH_DELAY_MILLIS)
    }

    private fun readArguments() {
        hint = arguments?.getString(HINT_TEXT_KEY) ?: ""
        phoneNumber = arguments?.getString(CALLER_PHONE_NUMBER_KEY) ?: ""
        savedMessage = arguments?.getString(SAVED_MESSAGE_KEY) ?: ""
    }

    private fun initPresenter() {
        // Runs from onViewCreated, after readArguments, because matchPhoneNumber needs phoneNumber
        // to be set already.
        presenter = ContactMatchPresenter(requireActivity() as Context, this)
        presenter.matchPhoneNumber(phoneNumber)
    }

    private fun sendMessageAndFinish(conversationId: Long) {
        // Without the app permissions the tap does nothing, and the mask stays until the timer or
        // a cancel finishes the activity.
        if (!AppUtil.checkAppPermissions(context)) {
            return
        }
        CallLauncher.openConversationWithMessage(activity, conversationId, savedMessage)
        CallAnalyticsTracker.trackReplyActionAfterCall(MESSAGE_OPTION)
        activity?.finish()
    }

    private fun sendTextAndFinish(phoneNumber: String) {
        SmsConversationHelper.openConversationByNumbers(
            context = context,
            numbers = phoneNumber,
            preEnterMessage = ""
        )
        CallAnalyticsTracker.trackReplyActionAfterCall(TEXT_OPTION)
        activity?.finish()
    }

    private fun setSnackbarTextColor(snackbar: Snackbar) {
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView?.setTextColor(Color.WHITE)
    }

    override fun onReplyResult(conversationId: Long, snackbarType: ReplyAction) {
        // If the view is already gone nothing is shown, and snackbar types other than MESSAGE and
        // OK also show nothing.
        view?.let { target ->
            val snackbar = Snackbar.make(target.findViewById(ResourceIds.maskCoordinatorLayout), hint, Snackbar.LENGTH_INDEFINITE)
            setSnackbarTextColor(snackbar)
            when (snackbarType) {
                ReplyAction.MESSAGE -> snackbar.setAction(R.string.message) { sendMessageAndFinish(conversationId) }.show()
                ReplyAction.OK -> snackbar.setAction(R.string.ok) {
                    CallAnalyticsTracker.trackReplyActionAfterCall(OK_OPTION)
                    activity?.finish()
                }.show()
                else -> Unit
            }
        }
    }

    override fun onSmsReply(phoneNumber: String) {
        // requireView throws if this runs before onCreateView or after the view is destroyed,
        // unlike the null check in onReplyResult.
        val snackbar = Snackbar.make(requireView().findViewById(ResourceIds.maskCoordinatorLayout), hint, Snackbar.LENGTH_INDEFINITE)
        setSnackbarTextColor(snackbar)
        snackbar.setAction(R.string.text_message) { sendTextAndFinish(phoneNumber) }.show()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Dismissing the mask by back or an outside tap also closes the host activity.
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.GlipTheme_HalfTranslucentScreen)

        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.reply_call_ended_bg_view, container, false)
    }

    override fun onStart() {
        super.onStart()
        startAutoFinishTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPresenter()
    }

    /**
     * True only while the fragment is attached to an activity that exists and is not finishing;
     * the auto-finish timer checks this before finishing.
     */
    override fun isUiReady(): Boolean {
        return isAdded && activity != null && activity?.isFinishing == false
    }

    companion object {
        private const val AUTO_FINISH_DELAY_MILLIS = 5000L
        private const val HINT_TEXT_KEY = "mask_fragment_hint_text"
        private const val SAVED_MESSAGE_KEY = "mask_fragment_saved_message"
        private const val CALLER_PHONE_NUMBER_KEY = "mask_fragment_caller_phone_number"

        /**
         * Labels handed to trackReplyActionAfterCall to tell which snackbar action was taken.
         */
        private const val MESSAGE_OPTION = "message"
        private const val TEXT_OPTION = "text"
        private const val OK_OPTION = "ok"

        /**
         * The values go into the arguments bundle, which the framework restores when the fragment
         * is recreated, so readArguments still finds them then.
         */
        fun newInstance(
            hint: String,
            phoneNumber: String,
            savedMessage: String,
        ): CallShadowMaskFragment {
            val fragment = CallShadowMaskFragment()
            val arguments = Bundle()
            arguments.putString(HINT_TEXT_KEY, hint)
            arguments.putString(CALLER_PHONE_NUMBER_KEY, phoneNumber)
            arguments.putString(SAVED_MESSAGE_KEY, savedMessage)
            fragment.arguments = arguments
            return fragment
        }

        const val TAG = "ShadowDialogFragment"
    }
}
