/*
 * Shows a dialog with one phone number field, whose Save button asks a caller-supplied
 * NumberValidator about the typed text. A valid answer closes the dialog, while a duplicate or
 * invalid one shows an error under the field and keeps the dialog open. The keyboard is forced
 * open when the dialog shows, and the field's clear button appears only while the field holds
 * text.
 */
package com.selvedex.foundation.settings.callingmode

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.text.CleanableEditText
import com.google.android.material.textfield.TextInputLayout

class ValdaRixNumberDialogFragment : DialogFragment() {

    var numberValidator: NumberValidator? = null
    private lateinit var editLayout: TextInputLayout
    private lateinit var editText: CleanableEditText

    /**
     * Length seen on the previous text change, used to detect the change from empty to non-empty.
     */
    private var lastLength = 0
    private lateinit var alertDialog: AlertDialog

    private fun createDialog(rootView: View) {
        // Save gets no listener here and one is attached in onDialogShow instead, so AlertDialog
        // does not dismiss on every Save tap and invalid input keeps the dialog open.
        alertDialog = AlertDialog.Builder(requireContext())
            .setView(rootView)
            .setTitle(R.string.valdarix_number)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null)
            .setOnKeyListener { di: DialogInterface, keyCode: Int, _event: KeyEvent? ->
                onDialogKey(di, keyCode, _event)
            }
            .create()

        alertDialog.setOnShowListener { di: DialogInterface? -> onDialogShow(di) }

        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun setupEditText() {
        editText.setClearButtonMode(CleanableEditText.ClearButtonMode.NEVER)
        // The mode changes only on transitions. Typing "5" into an empty field (0 to 1) shows the
        // clear button, going on to "55" (1 to 2) changes nothing, and clearing to 0 hides it
        // again.
        editText.addAfterTextChangedListener {
            val curLength = it.length
            when {
                curLength == 0 -> {
                    editText.setClearButtonMode(CleanableEditText.ClearButtonMode.NEVER)
                }
                curLength != 0 && lastLength == 0 -> {
                    editText.setClearButtonMode(CleanableEditText.ClearButtonMode.WHILEEDITING)
                }
            }
            lastLength = curLength
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(R.layout.phone_input_layout, null) as ViewGroup
        editLayout = rootView.findViewById(R.id.editTextLayout)
        editText = rootView.findViewById(R.id.editText)
        editText.hint = resources.getString(R.string.valdarix_pick_up_number_hint)
        setupEditText()
        createDialog(rootView)
        return alertDialog
    }

    override fun onDestroy() {
        if (alertDialog.isShowing) {
            alertDialog.dismiss()
        }
        // Dropping the validator releases the caller that show passed in.
        numberValidator = null
        super.onDestroy()
    }

    /**
     * Back dismisses the dialog and consumes the key; other keys fall through to default handling.
     */
    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KEY_CODE_BACK -> {
                dialog.dismiss()
                return true
            }
            else -> return false
        }
    }

    private fun onDialogShow(dialog: DialogInterface?) {
        // Dialog buttons exist only once the dialog is shown, so the Save listener is attached
        // here rather than in the builder.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view -> onSaveClicked(view) }

        editText.requestFocus()
        KeyboardUtil.showKeyboard(editText.context, editText)
    }

    private fun onSaveClicked(v: View?) {
        // A missing validator or any other return code does nothing, and an error shown earlier
        // stays until the next Save.
        when (numberValidator?.validate(editText.text.toString())) {
            RESULT_VALID -> {
                dismiss()
            }
            RESULT_DUPLICATE -> {
                editLayout.error =
                    getString(R.string.number_exists)
                editLayout.isErrorEnabled = true
            }
            RESULT_INVALID -> {
                editLayout.error =
                    getString(R.string.invalid_phone_number)
                editLayout.isErrorEnabled = true
            }
        }
    }

    interface NumberValidator {
        fun validate(number: String): Int
    }

    companion object {
        private const val TAG = "ValdaRixNumberDialogFragment"

        const val RESULT_VALID = 1
        const val RESULT_DUPLICATE = 2
        const val RESULT_INVALID = 3

        const val KEY_CODE_BACK = 4

        /**
         * Does nothing when fm is null; otherwise the validator is set on the new instance before
         * it is shown.
         */
        fun show(fm: FragmentManager?, dialogListener: NumberValidator) {
            if (fm != null) {
                ValdaRixNumberDialogFragment().apply {
                    numberValidator = dialogListener
                }.show(fm, TAG)
            }
        }
    }
}
