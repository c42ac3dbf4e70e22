/*
 * Edits a contact's phone numbers as rows in a RecyclerView, where each row holds a number field,
 * a type spinner and a delete control. The widget acts as the view for PhoneNumberPresenter.
 * setData passes the contact's numbers to the presenter, which calls back showPhoneNumbers,
 * onPhoneNumberInserted or onPhoneNumberRemoved to refresh the adapter, and updateContact writes
 * the presenter's filled numbers back. Each row writes typed text straight into its IPhoneNumber.
 * Additions, removals and label changes go through the presenter.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.IContact
import com.selvedex.core.IPhoneNumber
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager
import com.selvedex.widgets.utils.AccessibilityUtils
import com.google.android.material.textfield.TextInputLayout

class PhoneNumberWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactView, PhoneNumberView {

    companion object {
        private const val TAG = "PhoneNumberWidget"
    }

    /**
     * Created with this widget as its view, so list changes made here come back through the
     * PhoneNumberView callbacks below.
     */
    private val presenter = PhoneNumberPresenter(this)
    private val recyclerView: RecyclerView
    private val adapter: PhoneNumberAdapter

    init {
        inflate(context, R.layout.cloud_contact_phone_number_view, this)
        recyclerView = findViewById(R.id.phone_number_list)
        adapter = PhoneNumberAdapter()

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Nested scrolling is turned off so the rows are laid out inside the enclosing screen and
        // scroll with it rather than on their own.
        recyclerView.layoutManager = NonScrollableLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // Change animations take as long as removal ones, so rows rebound after a delete settle
        // together with the removed row. With no item animator, nothing is set.
        recyclerView.itemAnimator?.changeDuration = recyclerView.itemAnimator?.removeDuration ?: 0
    }

    override fun updateContact(contact: IContact) {
        // Wraps the presenter's result in a new ArrayList, so the contact gets its own list
        // object.
        contact.phoneNumbers = ArrayList(presenter.getFilledPhoneNumbers())
    }

    override fun setData(contact: IContact) {
        presenter.loadPhoneNumbers(contact.type, contact.phoneNumbers)
    }

    override fun showPhoneNumbers(phoneList: List<IPhoneNumber>) {
        adapter.setPhoneNumbers(phoneList)
        adapter.notifyDataSetChanged()
    }

    override fun onPhoneNumberInserted(index: Int) {
        // Announces the insertion at the last position of the adapter's current list.
        adapter.notifyItemInserted(adapter.itemCount - 1)
    }

    override fun onPhoneNumberRemoved(index: Int) {
        adapter.notifyItemRemoved(index)
        // Listeners in each row capture their position when bound, so rows after a removal hold
        // stale positions. Notifying from index to the end rebinds them. For example, with 3 rows
        // left after removing index 1, the range (1, 2) rebinds positions 1 and 2.
        adapter.notifyItemRangeChanged(index, adapter.itemCount - index)
    }

    fun addPhoneNumber(number: String) {
        presenter.addPhoneNumber(number)
    }

    private inner class PhoneNumberAdapter : RecyclerView.Adapter<PhoneNumberViewHolder>() {

        /**
         * Holds the list last given to showPhoneNumbers. It is replaced by reference, not copied.
         */
        private var phoneNumbers: List<IPhoneNumber> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.cloud_contact_phone_number_item, parent, false
            )
            return PhoneNumberViewHolder(view)
        }

        override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int = phoneNumbers.size

        fun setPhoneNumbers(phoneList: List<IPhoneNumber>) {
            phoneNumbers = phoneList
        }

        fun getPhoneNumber(index: Int): IPhoneNumber? {
            // Returns null for an index at or past the end, so callers such as bind return early
            // instead of throwing.
            if (index >= phoneNumbers.size) return null
            return phoneNumbers[index]
        }
    }

    private inner class PhoneNumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val phoneNumberEdit: EditText
        private val typeSpinner: Spinner
        private val deleteView: TextView

        init {
            phoneNumberEdit = itemView.findViewById(R.id.et_phone_number)
            typeSpinner = itemView.findViewById(R.id.spinner)
            deleteView = itemView.findViewById(R.id.delete)

            // Link the accessibility traversal order of the views for number, delete and type. Only
            // set it if touch exploration is enabled.
            if (AccessibilityUtils.isTouchExplorationEnabled(recyclerView.context)) {
                AccessibilityUtils.linkTraversalOrder(
                    phoneNumberEdit,
                    deleteView,
                    typeSpinner
                )
            }

            // Runs after each edit of the number field and looks up the row's number by its
            // current adapter position.
            phoneNumberEdit.addAfterTextChangedListener { newText ->
                val targetNumber = adapter.getPhoneNumber(adapterPosition) ?: return@addAfterTextChangedListener
                // The typed text is stored before filtering, so the model briefly holds any
                // rejected characters until the cleaned setText below replaces the field's text.
                targetNumber.data = newText
                val cleanedText = newText.filter { isPhoneNumberChar(it) }
                if (cleanedText == newText) {
                    if (newText.isNotEmpty()) {
                        deleteView.visibility = VISIBLE
                        // Post defers the request for a blank row until after this text callback
                        // returns, rather than changing the adapter while the field is still
                        // dispatching the edit.
                        deleteView.post {
                            presenter.addPhoneNumber("")
                        }
                    } else {
                        deleteView.visibility = INVISIBLE
                    }
                } else {
                    // Rejected characters are stripped and the cursor moves to the end. For
                    // example, "555-12a3" becomes "555123".
                    phoneNumberEdit.setText(cleanedText)
                    phoneNumberEdit.setSelection(cleanedText.length)
                }
            }
        }

        fun bind(position: Int) {
            // Positions past the end of the list leave the row as it was.
            val targetNumber = adapter.getPhoneNumber(position) ?: return
            phoneNumberEdit.setText(targetNumber.data)
            phoneNumberEdit.setSelection(targetNumber.data.length)

            // The delete control stays hidden for numbers the presenter reports as empty, so a
            // blank entry row cannot be deleted from the UI.
            if (presenter.isEmpty(targetNumber)) {
                deleteView.visibility = INVISIBLE
            } else {
                deleteView.visibility = VISIBLE
            }
            // The click is posted, and it removes the row at the position captured by this bind.
            deleteView.setOnClickListener { v ->
                v.post {
                    removeItemAt(position)
                }
            }

            setupSpinner(position)
        }

        private fun removeItemAt(position: Int) {
            // A blank row is requested after every removal, the same call the text listener makes
            // after typing.
            presenter.removePhoneNumber(position)
            presenter.addPhoneNumber("")
        }

        private fun isPhoneNumberChar(c: Char): Boolean {
            // Accepts only digits and the characters * # , +. For example, "+1 (555) 010" keeps
            // "+1555010".
            return c in '0'..'9' || c == '*' || c == '#' || c == ',' || c == '+'
        }

        /**
         * Rebuilds the spinner's options for this row each time it is bound or touched, so label
         * choices that depend on the position or on earlier edits stay current.
         */
        private fun setupSpinner(position: Int) {
            val targetNumber = adapter.getPhoneNumber(position)
            val type = targetNumber?.type ?: ""
            val options = presenter.getLabelOptions(context, position)
            val translatedTypes = options.map { it.first }
            val untranslatedTypes = options.map { it.second }
            // The stored type is matched against the first element of each option pair. indexOf
            // gives -1 when there is no match.
            val selectedIndex = translatedTypes.indexOf(type)

            // Set new adapter
            val adapter = ArrayAdapter(
                this@PhoneNumberWidget.context,
                R.layout.cloud_contact_spinner_display,
                R.id.spinner_item_text_view,
                untranslatedTypes
            )
            adapter.setDropDownViewResource(R.layout.cloud_contact_spinner_drop_down)
            typeSpinner.adapter = adapter
            // Passing false jumps straight to the stored type without animating.
            typeSpinner.setSelection(selectedIndex, false)

            // Returning true consumes every touch event, so the spinner's own touch handling never
            // runs. On press, the options are rebuilt and the spinner is clicked programmatically
            // to open its list.
            typeSpinner.setOnTouchListener { v: View, e: MotionEvent ->
                if (e.action == MotionEvent.ACTION_DOWN) {
                    setupSpinner(position)
                    requestFocusAndClick()
                }
                true
            }

            setSpinnerSelectionListener { selectedPosition ->
                val untranslatedType = translatedTypes[selectedPosition]
                // The custom-label dialog opens only when the chosen option is a custom label and
                // also the last one in the list. Any other choice is stored directly as the row's
                // label.
                if (presenter.isCustomLabel(untranslatedType) && selectedPosition == translatedTypes.lastIndex) {
                    // selectedIndex is the selection from before this choice, so the dialog can
                    // restore it on cancel.
                    showCustomLabelDialog(position, selectedIndex)
                } else {
                    presenter.setPhoneNumberLabel(position, untranslatedType)
                }
            }
        }

        private fun requestFocusAndClick() {
            itemView.requestFocus()
            typeSpinner.performClick()
        }

        private fun setSpinnerSelectionListener(onItemSelected: (position: Int) -> Unit) {
            typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    onItemSelected(position)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {

                }
            }
        }

        /**
         * Lets the user type a custom label for the row at position. index is the spinner
         * selection to restore if the dialog is dismissed without saving.
         */
        private fun showCustomLabelDialog(position: Int, index: Int) {
            val label = presenter.getCustomLabel(position)

            val customLabelLayout = LayoutInflater.from(context)
                .inflate(R.layout.custom_label_layout, null) as ViewGroup
            val inputLayout = customLabelLayout.findViewById<TextInputLayout>(R.id.editTextLayout)
            val inputEdit = customLabelLayout.findViewById<EditText>(R.id.editText)

            var dialog: AlertDialog? = null
            val maxLength = context.resources.getInteger(R.integer.max_custom_label_length)
            inputEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // If the input exceed the max length, show error message and remove excess.
                    var updatedString = s.toString()
                    // Text beyond maxLength is cut off and an error is shown. For example, with a
                    // max of 4, "abcdef" is trimmed to "abcd".
                    if (updatedString.length > maxLength) {
                        s?.delete(maxLength, updatedString.length)
                        updatedString = s.toString()
                        inputLayout.error = context.getString(R.string.custom_label_reached, maxLength)
                    } else {
                        inputLayout.isErrorEnabled = false
                    }

                    // If the input is the same as the original string or empty, disable save button.
                    if (updatedString.isEmpty() || updatedString == label) {
                        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
                    } else {
                        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            })
            // The field is prefilled while dialog is still null, so the watcher's button updates
            // above do nothing during this call.
            inputEdit.setText(label)

            // Cancel and back both restore the earlier spinner selection. Save stores the text and
            // then rebuilds the spinner so the new label shows.
            val editDialog = AlertDialog.Builder(context)
                .setTitle(R.string.custom_label)
                .setView(customLabelLayout)
                .setNegativeButton(R.string.cancel) { _, _ ->
                    typeSpinner.setSelection(index)
                }
                .setPositiveButton(R.string.save) { _, _ ->
                    val newString = inputEdit.text.toString()
                    presenter.setPhoneNumberLabel(position, newString)

                    // Update the newly added "Custom" label display text
                    setupSpinner(position)
                }
                .setOnCancelListener {
                    typeSpinner.setSelection(index)
                }
                .create()
            dialog = editDialog
            // Save stays disabled until the label is edited
            editDialog.setOnShowListener { disableSaveButton(editDialog) }
            editDialog.show()
        }

        private fun disableSaveButton(dialog: AlertDialog) {
            // The safe call skips the update when the dialog has no positive button.
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button?.isEnabled = false
        }
    }
}
