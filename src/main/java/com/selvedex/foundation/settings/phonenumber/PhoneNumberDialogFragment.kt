/*
 * Shows a non-cancelable dialog where the user enters a mobile number and hands it to a
 * CarrierNumberPresenter, which answers through the inner CarrierNumberViewImpl. The companion
 * methods put the starting number in the arguments Bundle, along with either a change-number flag
 * or a target fragment and request code. onCreate reads these arguments before onCreateDialog
 * builds the view. Done is enabled only for nonempty text that differs from the starting number,
 * unless the dialog is in change-number mode. On cancel or dismiss, sendResult reports to the
 * target fragment through onActivityResult, if a target was set.
 */
package com.selvedex.foundation.settings.phonenumber

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.sign.accountsetup.CarrierNumberPresenter
import com.selvedex.foundation.sign.accountsetup.CarrierNumberView
import com.selvedex.uikit.utils.StringFormatUtils
import com.google.android.material.textfield.TextInputLayout

class PhoneNumberDialogFragment : DialogFragment() {
    companion object {
        private const val TAG = "PhoneNumberCompatDialogFragment"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_IS_CHANGE_NUMBER = "is_change_number"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, phoneNumber: String?, isChangeNumber: Boolean) {
            val dialog = PhoneNumberDialogFragment()
            val arguments = Bundle().apply {
                putString(KEY_PHONE_NUMBER, phoneNumber)
                putBoolean(KEY_IS_CHANGE_NUMBER, isChangeNumber)
            }
            dialog.arguments = arguments
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, at the risk that the transaction is lost on restore.
            fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss()
        }
        @JvmStatic
        fun showWithTarget(fragmentManager: FragmentManager, phoneNumber: String?, targetFragment: Fragment, requestCode: Int) {
            val dialog = PhoneNumberDialogFragment()
            // No change-number flag is stored here, so isChangeNumber stays false for dialogs
            // opened this way.
            val arguments = Bundle().apply { putString(KEY_PHONE_NUMBER, phoneNumber) }
            dialog.arguments = arguments
            dialog.setTargetFragment(targetFragment, requestCode)
            fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss()
        }
    }
    private lateinit var inputLayout: TextInputLayout
    private lateinit var editText: EditText
    private lateinit var alertDialog: AlertDialog
    private val carrierNumberView = CarrierNumberViewImpl()
    /**
     * The presenter is built around the inner view at construction, so its callbacks reach this
     * fragment's inputLayout and dismiss.
     */
    private val presenter = CarrierNumberPresenter(carrierNumberView)
    private var phoneNumber: String? = null
    private var isChangeNumber = false

    private fun sendResult(success: Boolean) {
        // A dialog opened through show has no target fragment, so no result is sent.
        val fragment = targetFragment ?: return
        fragment.onActivityResult(targetRequestCode, if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent())
    }
    private fun submitPhoneNumber(s: String) {
        SettingsAnalytics.logMyPhoneNumberDone()
        presenter.submitCarrierNumber(s)
    }
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendResult(false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            phoneNumber = bundle.getString(KEY_PHONE_NUMBER)
            isChangeNumber = bundle.getBoolean(KEY_IS_CHANGE_NUMBER, false)
        }
        // With isCancelable false, DialogFragment makes the dialog itself non-cancelable, so Back
        // cancels only through the key listener below.
        isCancelable = false
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.phone_number_layout, null) as ViewGroup
        inputLayout = layout.findViewById<View>(R.id.editTextLayout) as TextInputLayout
        editText = layout.findViewById<View>(R.id.editText) as EditText
        // This listener reads alertDialog, which is only assigned further down. That works because
        // the text first changes in the show listener, after the dialog is created.
        editText.addAfterTextChangedListener {
            inputLayout.isErrorEnabled = false
            updatePositiveButton(alertDialog, it)
        }
        val messageTextView = layout.findViewById<View>(android.R.id.message) as TextView
        val message = if (isChangeNumber) {
            getString(R.string.enter_new_phone_number)
        } else {
            // If the fragment has no context, message stays null and the TextView shows nothing.
            context?.let {
                StringFormatUtils.formatString(it, R.string.enter_mobile_number_message, getString(R.string.dynamic_brand_name))
            }
        }
        messageTextView.text = message
        alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.enter_mobile_number)
            .setView(layout)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.done, null).create()
        alertDialog.setOnKeyListener(
            DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is routed to an explicit cancel, which runs onCancel and sends
                    // RESULT_CANCELED to any target.
                    alertDialog.cancel()
                    return@OnKeyListener true
                }
                false
            })
        alertDialog.setOnShowListener(
            DialogInterface.OnShowListener { dialog ->
                // Restore the number typed before a configuration change, else show the current one
                if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PHONE_NUMBER)) {
                    editText.setText(savedInstanceState.getString(KEY_PHONE_NUMBER))
                } else {
                    editText.setText(phoneNumber)
                }
                // The cursor goes to the end so the user can edit the restored or current number
                // at once.
                editText.setSelection(editText.text.length)
                editText.requestFocus()
                // AlertDialog creates its buttons only when shown, which is why the Done listener
                // is attached here.
                val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                button?.setOnClickListener { submitPhoneNumber(editText.text.toString()) }
            })
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return alertDialog
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Success is reported when MyProfileInformation.isRcCarrierNumberRequired() returns false.
        sendResult(!MyProfileInformation.isRcCarrierNumberRequired())
    }
    override fun onSaveInstanceState(outState: Bundle) {
        // The typed text is saved under the argument's key, and on recreation the show listener
        // prefers it over the original number.
        outState.putString(KEY_PHONE_NUMBER, editText.text.toString())
        super.onSaveInstanceState(outState)
    }
    private fun updatePositiveButton(dialog: AlertDialog, text: CharSequence?) {
        // For example, with phoneNumber "5551234" and isChangeNumber false, typing "5551234" keeps
        // Done disabled and "5551235" enables it. An empty field always disables it, and in
        // change-number mode any nonempty text enables it.
        val enableDoneButton = !text.isNullOrEmpty() && (phoneNumber != text.toString() || isChangeNumber)
        val button = dialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
        button?.isEnabled = enableDoneButton
    }
    private inner class CarrierNumberViewImpl : CarrierNumberView {
        override fun onNumberSaved() {
            dismiss()
        }
        override fun onNumberInvalid() {
            // The error stays until the next text change, whose listener turns isErrorEnabled off.
            inputLayout.error = getString(R.string.please_enter_a_valid_phone_number)
        }
        override fun onNumberInUse() {
            inputLayout.error = getString(R.string.phone_number_cannot_be_the_same_as_your_existing_nubmer)
        }
        override fun isActive(): Boolean =
            isAdded && activity != null && !activity?.isFinishing!! && view != null
    }
}
