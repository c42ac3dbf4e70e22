/*
 * Edit dialog for CleanableEditTextPreference that builds a CleanableEditText in code, puts it
 * into the inflated layout and writes the confirmed value back to the preference. The builder puts
 * the key, the accepted lengths and the accept-empty flag into the arguments and sets the target
 * fragment, and the base class finds the preference through that fragment. When the preference's
 * editEnabled is set, a text watcher and a show listener both run updateConfirmButton, so the
 * positive button follows the rules when the dialog opens and on every edit. On close, a positive
 * result passes the preference's change listener before the text is stored, and the close listener
 * is called either way.
 */
package com.selvedex.settings.base.preference

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.NumberKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import com.selvedex.widgets.text.CleanableEditText
import app.resources.AppResourceIds
import app.resources.ResourceIds

class CleanableEditDialogFragment : PreferenceDialogFragmentCompat() {

    private var textWatcher: DialogTextWatcher? = null
    /**
     * Read at show time by dispatchOnShow; it is null while the watcher is inactive, so showing
     * the dialog then leaves the positive button as it is.
     */
    private var showListener: DialogInterface.OnShowListener? = null
    private lateinit var editText: CleanableEditText
    /**
     * Set only by create from the builder; it lives in a field, not in the arguments.
     */
    private var closeListener: DialogCloseListener? = null

    /**
     * Only onTextChanged acts: after each change it checks the positive button again, provided the
     * dialog is an AlertDialog.
     */
    inner class DialogTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val dialog = dialog
            if (dialog is AlertDialog) {
                updateConfirmButton(dialog, s)
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Adds or removes the watcher on the current editText and sets or clears the show listener
     * with it, so both checking paths are on or off together. One watcher instance is reused for
     * every edit text that createEditText makes.
     */
    private fun setTextWatcherActive(isActive: Boolean) {
        if (isActive) {
            if (textWatcher == null) {
                textWatcher = DialogTextWatcher()
            }
            editText.addTextChangedListener(textWatcher)
            showListener = DialogInterface.OnShowListener {
                validateOnShow(it)
            }
        } else {
            textWatcher?.let {
                editText.removeTextChangedListener(it)
            }
            showListener = null
        }
    }

    /**
     * Returns the max of the first LengthFilter on editText, or -1 when there is none;
     * applyFilters adds one only when maxLength is set, e.g. maxLength 20 gives 20 and null gives
     * -1.
     */
    private fun getMaxLength(): Int {
        return editText.filters?.let {
            for (filter in it) {
                if (filter is InputFilter.LengthFilter) {
                    return filter.max
                }
            }
            -1
        } ?: -1
    }

    /**
     * The order matters: the text goes in before applyFilters, so a starting value longer than
     * maxLength is not cut by the length filter. The watcher is added last, so setting the
     * starting text does not run the check; the show listener runs it instead.
     */
    private fun createEditText(preference: CleanableEditTextPreference) {
        editText = CleanableEditText(requireContext()).apply {
            setClearButtonColor(
                ContextCompat.getColor(
                    requireContext(),
                    AppResourceIds.clearButtonColor
                )
            )

            id = android.R.id.edit
            isEnabled = true
            maxLines = 2

            applyHint(preference)
            applyClearButtonMode(preference)
            applyText(preference)
            applyInputType(preference)
            applyFilters(preference)
            applyKeyListener(preference)
            requestFocus()
        }
        setTextWatcherActive(preference.editEnabled)
    }

    /**
     * Adds the field at full width into the ResourceIds.editTextContainer group; if the view or
     * that container is missing, nothing is added.
     */
    private fun attachEditText(view: View?, editText: EditText) {
        view?.findViewById<ViewGroup>(ResourceIds.editTextContainer)?.addView(
            editText,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun CleanableEditText.applyClearButtonMode(preference: CleanableEditTextPreference) {
        preference.clearButtonMode?.let { clearButtonMode ->
            setClearButtonMode(clearButtonMode)
        }
    }

    /**
     * A null or empty hint leaves the view's hint unchanged.
     */
    private fun CleanableEditText.applyHint(preference: CleanableEditTextPreference) {
        var hint = preference.hint
        if (hint.isNullOrEmpty().not()) {
            setHint(preference.hint)
        }
    }

    private fun CleanableEditText.applyInputType(preference: CleanableEditTextPreference) {
        preference.inputType?.let { inputType ->
            setInputType(inputType)
        }
    }

    /**
     * Replaces the key listener so key input is limited to the characters in acceptedChars.
     */
    private fun CleanableEditText.applyKeyListener(preference: CleanableEditTextPreference) {
        preference.acceptedChars?.let { acceptedChars ->
            keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray = acceptedChars.toCharArray()

                override fun getInputType(): Int {
                    return 1
                }
            }
        }
    }

    /**
     * Fills the field with displayText, which is the summary when summaryUsed is set, and puts the
     * cursor at the end, e.g. "abc" gives selection 3.
     */
    private fun CleanableEditText.applyText(preference: CleanableEditTextPreference) {
        val text = preference.displayText
        if (text != null) {
            setText(text)
            setSelection(text.length)
        }
    }

    /**
     * Replaces every filter on the view, so only the filters added here stay; getMaxLength later
     * reads the length filter from this array.
     */
    private fun CleanableEditText.applyFilters(preference: CleanableEditTextPreference) {
        var filters = emptyArray<InputFilter>()
        preference.maxLength?.let {
            filters += InputFilter.LengthFilter(it)
        }
        if (preference.emojiFilterEnabled) {
            filters += LowerCaseInputFilter()
        }
        setFilters(filters)
    }

    // The positive button is enabled only for a changed value that passes the empty and length rules.
    private fun updateConfirmButton(dialog: AlertDialog, editable: CharSequence?) {
        val preference = preference
        if (preference is CleanableEditTextPreference) {
            // Read from the arguments on every call: a missing list allows any length, and a
            // missing flag refuses empty text.
            val acceptedLength = arguments?.getIntegerArrayList(
                ARG_KEY_ACCEPTED_LENGTH
            ) ?: arrayListOf<Int>()
            val acceptEmpty = arguments?.getBoolean(ARG_KEY_ACCEPTED_EMPTY) ?: false
            // Example: acceptEmpty false with empty text gives empty true, which disables the
            // button.
            val empty = TextUtils.isEmpty(editable) && !acceptEmpty
            // Compared with displayText, the value the field started with, so the button stays
            // disabled until the text differs from it.
            val nonModified = editable.toString() == preference.displayText
            // Only counts when lengthLimited is set; with no LengthFilter, getMaxLength returns
            // -1, no length is below that, and this stays false.
            val exceedLength = editable != null && preference.lengthLimited &&
                editable.length < getMaxLength()
            // Example: acceptedLength [4, 6] with a five-character text gives true and disables
            // the button; a null text counts as length 0.
            val unAcceptedLength =
                acceptedLength.isNotEmpty() && !acceptedLength.contains(editable?.length ?: 0)

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled =
                empty.not() && nonModified.not() && exceedLength.not() && unAcceptedLength.not()
        }
    }

    /**
     * Builds a new editText on every bind. A new view has no parent, so it goes into the
     * container; a field inside some other ViewGroup is first removed from it, because a view can
     * have only one parent.
     */
    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val preference = preference

        if (preference is CleanableEditTextPreference) {
            createEditText(preference)
            editText.parent.let { parent ->
                if (parent != view) {
                    if (parent is ViewGroup) {
                        parent.removeView(editText)
                    }
                    attachEditText(view, editText)
                }
            }
        }
    }

    /**
     * The listener goes on the dialog returned by super and forwards to the showListener field
     * when the dialog shows, so that field decides at that moment whether the check runs.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dispatchOnShow(it) }
        return dialog
    }

    override fun onCreateDialogView(context: Context): View? {
        return LayoutInflater.from(context).inflate(preference.dialogLayoutResource, null)
    }

    /**
     * The text is stored only for a positive result with a CleanableEditTextPreference whose
     * change listener accepts it; a listener that returns false leaves both text and summary
     * unchanged.
     */
    override fun onDialogClosed(positiveResult: Boolean) {
        val value = editText.text.toString()
        val preference = preference
        if (positiveResult && preference is CleanableEditTextPreference) {
            if (preference.callChangeListener(value)) {
                preference.text = value
                // The summary takes the new value only when summaryUsed is set, matching
                // displayText, which reads the summary in that case.
                if (preference.summaryUsed) {
                    this.preference.summary = value
                }
            }
        }
        // Called for both positive and negative results, after any store.
        closeListener?.onDialogClosed(positiveResult)
    }

    /**
     * Returning true makes the base dialog ask for the soft keyboard for the edit field.
     */
    override fun needInputMethod(): Boolean {
        return true
    }

    private fun validateOnShow(dialogInterface: DialogInterface) {
        if (dialogInterface is AlertDialog) {
            updateConfirmButton(dialogInterface, editText.text.toString())
        }
    }

    private fun dispatchOnShow(dialogInterface: DialogInterface) {
        showListener?.onShow(dialogInterface)
    }

    interface DialogCloseListener {
        fun onDialogClosed(positiveResult: Boolean)
    }

    /**
     * Gathers the options for create; each with method returns the builder so calls can be
     * chained. The key must name a preference in target, since the dialog finds its preference
     * through that fragment.
     */
    class CleanableEditDialogFragmentBuilder(
        val key: String,
        val target: PreferenceFragmentCompat
    ) {
        var closeListener: DialogCloseListener? = null
            private set
        var requestCode = 0
            private set
        var acceptEmpty = false
            private set
        var acceptedLength = arrayListOf<Int>()
            private set

        fun withCloseListener(listener: DialogCloseListener): CleanableEditDialogFragmentBuilder {
            this.closeListener = listener
            return this
        }

        fun withRequestCode(requestCode: Int): CleanableEditDialogFragmentBuilder {
            this.requestCode = requestCode
            return this
        }

        fun withAcceptEmpty(acceptEmpty: Boolean): CleanableEditDialogFragmentBuilder {
            this.acceptEmpty = acceptEmpty
            return this
        }

        fun withAcceptedLength(acceptedLength: ArrayList<Int>): CleanableEditDialogFragmentBuilder {
            this.acceptedLength = acceptedLength
            return this
        }

        /**
         * Overwrites any listener set by withCloseListener; whichever of the two is called last
         * wins.
         */
        fun withAction(action: (positiveResult: Boolean) -> Unit): CleanableEditDialogFragmentBuilder {
            this.closeListener = object : DialogCloseListener {
                override fun onDialogClosed(positiveResult: Boolean) {
                    action.invoke(positiveResult)
                }
            }
            return this
        }

        /**
         * The key is also used as the fragment tag.
         */
        fun show(fragmentManager: FragmentManager) {
            create(this).show(fragmentManager, key)
        }
    }

    companion object {
        private const val ARG_KEY_ACCEPTED_LENGTH = "arg_key_accepted_length"
        private const val ARG_KEY_ACCEPTED_EMPTY = "arg_key_accepted_empty"

        /**
         * The key goes in under the name "key", which the base preference dialog fragment reads to
         * find its preference in the target fragment set below.
         */
        fun create(builder: CleanableEditDialogFragmentBuilder) =
            CleanableEditDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("key", builder.key)
                    putIntegerArrayList(
                        ARG_KEY_ACCEPTED_LENGTH,
                        builder.acceptedLength
                    )
                    putBoolean(ARG_KEY_ACCEPTED_EMPTY, builder.acceptEmpty)
                }

                closeListener = builder.closeListener
                setTargetFragment(
                    builder.target,
                    builder.requestCode
                )
            }
    }
}
