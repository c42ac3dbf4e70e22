/*
 * Shows a contact's email addresses as an editable list, one row per address with a text field, a
 * delete button and a label spinner. The widget is the view for EmailPresenter. setData hands the
 * contact's addresses to the presenter, and the presenter drives the list through showEmails,
 * onEmailInserted and onEmailRemoved. updateContact copies the presenter's filled addresses back
 * onto the contact. Each row writes typed text straight into the IEmailAddress object passed to
 * showEmails, and row listeners capture their bound position, so removals must rebind every
 * following row.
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
import com.selvedex.core.IEmailAddress
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager
import com.selvedex.widgets.utils.AccessibilityUtils
import com.google.android.material.textfield.TextInputLayout

class EmailWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactView, EmailView {

    /**
     * Receives this widget as its view; row actions call into it, and list changes come back
     * through the EmailView callbacks.
     */
    private val presenter = EmailPresenter(this)
    private val recyclerView: RecyclerView
    private val adapter: EmailAdapter

    init {
        inflate(context, R.layout.cloud_contact_email_view, this)
        recyclerView = findViewById(R.id.email_list)
        adapter = EmailAdapter()
        with(recyclerView) {
            // Rows are laid out vertically, and nested scrolling is turned off so the list stays
            // out of its parent's nested scroll handling.
            layoutManager = NonScrollableLayoutManager(this.context, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = this@EmailWidget.adapter
            // Makes row change animations last as long as row removals.
            itemAnimator?.changeDuration = itemAnimator?.removeDuration ?: 0L
        }
    }

    /**
     * True when the address text is null or has no characters; the text watcher uses it to decide
     * whether the delete button shows.
     */
    private fun IEmailAddress.isEmptyAddress(): Boolean {
        return this.data.isNullOrEmpty()
    }

    override fun showEmails(emails: List<IEmailAddress>) {
        // Replaces the whole list reference and redraws every row, since no per-item diff is
        // computed.
        adapter.items = emails
        adapter.notifyDataSetChanged()
    }

    override fun onEmailInserted(index: Int) {
        // Always announces an insertion at the last row, whatever index is passed; with four items
        // after the insert, position 3 is announced.
        adapter.notifyItemInserted(adapter.itemCount - 1)
    }

    override fun onEmailRemoved(index: Int) {
        adapter.notifyItemRemoved(index)
        // Rows from index to the end are rebound because each holder's delete and spinner
        // listeners captured its old position; with five rows before and index 1 removed,
        // itemCount is 4, so rows 1 to 3 are rebound.
        adapter.notifyItemRangeChanged(index, adapter.itemCount - index)
    }

    override fun updateContact(contact: IContact) {
        // Copies into a fresh ArrayList, so the contact does not hold the list returned by the
        // presenter.
        contact.emailAddresses = ArrayList(presenter.getFilledEmails())
    }

    override fun setData(contact: IContact) {
        // Hands the contact type and its addresses to the presenter.
        presenter.loadEmails(contact.type, contact.emailAddresses)
    }

    private inner class EmailAdapter : RecyclerView.Adapter<EmailItemHolder>() {
        /**
         * Replaced wholesale by showEmails; holders read it only through getEmailAt.
         */
        var items: List<IEmailAddress> = mutableListOf()

        override fun getItemCount(): Int {
            return items.size
        }

        fun getEmailAt(position: Int): IEmailAddress? {
            // Returns null for a position past the end, so bind and the text watcher do nothing
            // for a row whose item is gone.
            return if (position >= items.size) null else items[position]
        }

        override fun onBindViewHolder(holder: EmailItemHolder, position: Int) {
            holder.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmailItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cloud_contact_email_item, parent, false)
            return EmailItemHolder(view)
        }
    }

    /**
     * One email row; as an inner class it reaches the widget's adapter, presenter and recyclerView
     * directly.
     */
    private inner class EmailItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val emailInput = itemView.findViewById<EditText>(R.id.et_email)
        private val deleteButton: TextView = itemView.findViewById(R.id.delete)
        private val labelSpinner: Spinner = itemView.findViewById(R.id.spinner)

        /**
         * Gives the custom label dialog access to the label spinner so it can restore the
         * selection.
         */
        val spinner: Spinner
            get() = labelSpinner

        init {
            val context = recyclerView.context
            // When touch exploration is on, focus moves from the text field to the delete button,
            // then to the spinner.
            if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                AccessibilityUtils.linkTraversalOrder(emailInput, deleteButton, labelSpinner)
            }
            // Registered once per holder, so it looks up the item at the current adapterPosition
            // instead of using a captured index.
            emailInput.addAfterTextChangedListener { editable ->
                adapter.getEmailAt(adapterPosition)?.let {
                    // Stores the live text on the address object itself.
                    it.data = editable
                    setDeleteVisible(it)
                }
            }
        }

        private fun setDeleteVisible(emailAddress: IEmailAddress) {
            //should only show the delete button if the current item not empty
            if (emailAddress.isEmptyAddress()) {
                deleteButton.visibility = View.INVISIBLE
            } else {
                deleteButton.visibility = View.VISIBLE
                // add a new item while the current is not empty
                deleteButton.post { presenter.addEmail("") }
            }
        }

        fun bind(position: Int) {
            adapter.getEmailAt(position)?.let {
                // setText also fires the watcher from init, which writes the same text back and
                // may post another addEmail("") for a non-empty row.
                emailInput.setText(it.data)
                // Puts the cursor at the end of the loaded address.
                emailInput.setSelection(it.data.length)
                // At bind time visibility comes from presenter.isEmpty, while typing uses
                // isEmptyAddress.
                deleteButton.visibility = if (presenter.isEmpty(it)) View.INVISIBLE else View.VISIBLE
                deleteButton.setOnClickListener { view ->
                    view.post {
                        // Removes the captured position after the click finishes, then asks for an
                        // empty row; onEmailRemoved rebinds later rows so their captured positions
                        // stay current.
                        presenter.removeEmail(position)
                        presenter.addEmail("")
                    }
                }
                bindSpinner(position)
            }
        }

        private fun bindSpinner(position: Int) {
            val currentType = adapter.getEmailAt(position)?.type.orEmpty()
            // Each option pairs a stored label with its display text; the spinner shows the second
            // and saves the first.
            val labelOptions = presenter.getLabelOptions(context, position)
            val originDisplays = labelOptions.map { it.first }
            val displayLabels = labelOptions.map { it.second }
            // Is -1 when the item's type is not among the stored labels.
            val currentIndex = originDisplays.indexOf(currentType)
            val spinnerAdapter: ArrayAdapter<String> = ArrayAdapter(
                context,
                R.layout.cloud_contact_spinner_display,
                R.id.spinner_item_text_view,
                displayLabels
            ).apply {
                setDropDownViewResource(R.layout.cloud_contact_spinner_drop_down)
            }
            labelSpinner.adapter = spinnerAdapter
            labelSpinner.setSelection(currentIndex, false)
            // Consumes every touch, so the spinner never opens by itself. On a press it rebuilds
            // the options, including any new custom label, then opens the list through
            // performClick.
            labelSpinner.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Rebuild the label list before opening the dropdown
                    bindSpinner(position)
                    requestFocusAndClick()
                }
                true
            }
            labelSpinner.setSpinnerSelectionListener { index ->
                val label = originDisplays[index]
                // Only the last option, when it is the custom label, opens the dialog. With
                // options A, B and C and C custom, picking index 2 opens it, while picking 0 or 1
                // stores A or B directly.
                if (!presenter.isCustomLabel(label) || index != originDisplays.size - 1) {
                    presenter.setEmailLabel(position, label)
                } else {
                    // Passes the index from bind time, so dismissing the dialog puts the spinner
                    // back where it was.
                    showCustomLabelDialog(position, currentIndex)
                }
            }
        }

        private fun Spinner.setSpinnerSelectionListener(onSelected: (index: Int) -> Unit) {
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, index: Int, p3: Long) {
                    onSelected(index)
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }
        }

        private fun requestFocusAndClick() {
            itemView.requestFocus()
            labelSpinner.performClick()
        }

        /**
         * numberIndex is the spinner index to return to when the dialog closes without saving.
         */
        private fun showCustomLabelDialog(position: Int, numberIndex: Int) {
            val oldCustomLabel = presenter.getCustomLabel(position)
            val view =
                LayoutInflater.from(context).inflate(R.layout.custom_label_layout, null) as ViewGroup
            val editTextLayout = view.findViewById<TextInputLayout>(R.id.editTextLayout)
            val editText = view.findViewById<EditText>(R.id.editText)
            val maxCustomLabelLength = context.resources.getInteger(R.integer.max_custom_label_length)
            // Stays null while the watcher is added and the old label is filled in, so those first
            // callbacks skip the button check.
            var dialog: AlertDialog? = null
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    var string = text.toString()
                    // Cuts text past the limit and shows an error; with a limit of 20, pasting 23
                    // characters deletes characters 20 to 22 and leaves 20.
                    if (string.length > maxCustomLabelLength) {
                        text?.delete(maxCustomLabelLength, string.length)
                        string = text.toString()
                        editTextLayout.error = context.getString(R.string.custom_label_reached, maxCustomLabelLength)
                    } else {
                        editTextLayout.isErrorEnabled = false
                    }
                    // Save is enabled only for a non-empty label that differs from the current
                    // custom label.
                    dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = string.isNotEmpty() && string != oldCustomLabel
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // Pre-fills the current custom label; this runs the watcher before the dialog exists.
            editText.setText(oldCustomLabel)
            dialog = AlertDialog.Builder(context)
                .setTitle(R.string.custom_label)
                .setView(view)
                .setNegativeButton(R.string.cancel) { _, _ ->
                    spinner.setSelection(numberIndex)
                }
                .setPositiveButton(R.string.save) { _, _ ->
                    val newLabel = editText.text.toString()
                    presenter.setEmailLabel(position, newLabel)
                    // Rebuilds the options and selection so the spinner reflects the saved label.
                    bindSpinner(position)
                }
                .setOnCancelListener {
                    // A back press or outside tap also restores the earlier selection.
                    spinner.setSelection(numberIndex)
                }
                .create()

            dialog?.setOnShowListener {
                // Save starts disabled because the pre-filled text equals the old label until the
                // user edits it.
                dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
            }
            dialog?.show()
        }
    }

    companion object {
        private const val TAG = "EmailWidget"
    }
}
