/*
 * Shows a non-cancelable alert about emergency services, choosing the VoIP or the standard message
 * from a flag. Callers use show(), which stores two flags in the fragment arguments; onCreate
 * reads them back, so a recreated dialog keeps them. Tapping OK or pressing back records a tap
 * event with the guide flag and then notifies the host activity, if it implements the listener
 * interface. The listener reference is held only between attach and detach.
 */
package com.selvedex.foundation.sign.welcome

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.foundation.sign.SignTracker

class E911LegalDialogFragment : DialogFragment() {

    interface OnE911DismissedListener {
        fun onE911Dismissed2()
    }

    private var listener: OnE911DismissedListener? = null
    private var isVoipEmergencyCall = false
    private val tracker = E911Controller()
    private var isFromGuide = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a host that implements the interface is notified; with any other host, dismissals
        // are still tracked but nobody is told.
        if (context is OnE911DismissedListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            isVoipEmergencyCall = getBoolean(ARG_IS_VOIP_EMERGENCY_CALL)
            isFromGuide = getBoolean(ARG_IS_FROM_GUIDE)
        }

        // This runs on every creation of the fragment, including recreation after a configuration
        // change.
        tracker.acceptPrompt()
        // This also stops a touch outside the dialog from closing it, so OK and the back key are
        // the only ways out.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.emergency_services)
            .setMessage(
                if (isVoipEmergencyCall) {
                    R.string.voip_e911_accepted_required_message
                } else {
                    R.string.e911_accepted_required_message
                }
            )
            .setPositiveButton(R.string.ok) { _, _ ->
                dismissOnPositive()
            }
            .setOnKeyListener { di, keyCode, _ ->
                onKeyDismiss(di, keyCode)
            }
            .create()
    }

    private fun dismissOnPositive() {
        // The positive button already closes an AlertDialog, so only notification is needed here,
        // unlike the back-key path.
        notifyDismissed()
    }

    // The dialog is not cancelable, so the back key is handled here and treated like a confirmation.
    private fun onKeyDismiss(di: DialogInterface, keyCode: Int): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            di.dismiss()
            notifyDismissed()
            true
        } else {
            false
        }
    }

    private fun notifyDismissed() {
        SignTracker.trackE911OkTapped(isFromGuide)
        listener?.onE911Dismissed2()
    }

    override fun onDetach() {
        // Clearing the reference keeps the detached host from being retained by this fragment.
        listener = null
        super.onDetach()
    }

    companion object {
        private const val TAG = "E911LegalDialogFragment"

        private const val ARG_IS_VOIP_EMERGENCY_CALL = "is_voip_emergency_call"
        private const val ARG_IS_FROM_GUIDE = "is_from_guide"

        fun isShowing(fragmentManager: FragmentManager): Boolean {
            // Looks up the same tag that show() uses.
            return fragmentManager.findFragmentByTag(TAG) != null
        }

        fun show(
            fragmentManager: FragmentManager,
            isVoipEmergencyCall: Boolean = false,
            isFromGuide: Boolean = false
        ) {
            val fragment = E911LegalDialogFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(ARG_IS_VOIP_EMERGENCY_CALL, isVoipEmergencyCall)
                putBoolean(ARG_IS_FROM_GUIDE, isFromGuide)
            }
            fragment.show(fragmentManager, TAG)
        }
    }
}
