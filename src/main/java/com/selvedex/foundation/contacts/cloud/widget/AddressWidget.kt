/*
 * Shows a contact's addresses as an editable list of rows and writes each edit straight into the
 * matching IContactAddress object. The widget builds an AddressPresenter with itself as the view.
 * setData passes the contact's addresses to the presenter, and the AddressView callbacks
 * (showAddresses, onAddressInserted, onAddressRemoved) forward list changes to the inner adapter.
 * Row holders read the item at their current adapter position. They send label choices and add or
 * remove requests back to the presenter. updateContact copies the presenter's filled addresses
 * into the contact, so it belongs after setData and editing.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.IContact
import com.selvedex.core.IContactAddress
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager
import com.google.android.material.textfield.TextInputLayout

/**
 * setData and updateContact connect it to the contact, and the AddressView callbacks connect it to
 * the presenter; all rendering goes through AddressAdapter.
 */
class AddressWidget @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr),
    ContactView,
    AddressView {

    /**
     * Constructed with this widget as its view, so the presenter can reach the AddressView
     * callbacks below.
     */
    private val presenter = AddressPresenter(this)

    private val recyclerView: RecyclerView
    private val adapter: AddressAdapter

    init {
        // Inflating into this layout must come first, since the next line looks up the list inside
        // it.
        inflate(context, R.layout.cloud_contact_address_view, this)
        recyclerView = findViewById(R.id.list)
        adapter = AddressAdapter()
        // Runs after the adapter field is assigned because initRecyclerView installs that adapter.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.run {
            // Paired with disabling nested scrolling so the list sits inside an outer scrolling
            // parent.
            layoutManager = NonScrollableLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = this@AddressWidget.adapter
            // Change animations reuse the remove duration; if there is no animator, nothing is
            // set.
            itemAnimator?.changeDuration = itemAnimator?.removeDuration ?: 0
        }
    }

    override fun showAddresses(addresses: List<IContactAddress>) {
        adapter.setAddresses(addresses)
        // The whole list reference was replaced, so only a full refresh is safe here.
        adapter.notifyDataSetChanged()
    }

    override fun onAddressInserted(position: Int) {
        // The position argument is not used; the new row is taken to be the last one, so with 3
        // rows after the insert, index 2 is notified.
        adapter.notifyItemInserted(adapter.itemCount - 1)
    }

    override fun onAddressRemoved(position: Int) {
        adapter.notifyItemRemoved(position)
        // Rows after the removed one are rebound because bind captures its position in click and
        // spinner listeners; without this they would act on stale indexes.
        adapter.notifyItemRangeChanged(position, (adapter.itemCount - position))
    }

    override fun updateContact(contact: IContact) {
        // A fresh ArrayList, so later changes to the presenter's list do not reach the contact.
        contact.contactAddresses = ArrayList(presenter.getFilledAddresses())
    }

    override fun setData(contact: IContact) {
        presenter.loadAddresses(contact.type, contact.contactAddresses)
    }

    inner class AddressAdapter : RecyclerView.Adapter<AddressItemViewHolder>() {
        /**
         * Holds the exact list passed to setAddresses, not a copy, so field edits write into those
         * same objects.
         */
        private var addresses: List<IContactAddress> = ArrayList()
        override fun getItemCount() = addresses.size

        fun getAddress(position: Int): IContactAddress? {
            // Out-of-range positions give null, and every text watcher returns early on null.
            return if (position >= addresses.size) {
                null
            } else {
                addresses[position]
            }
        }

        override fun onBindViewHolder(
                holder: AddressItemViewHolder,
                position: Int
        ) {
            holder.bind(position)
        }

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): AddressItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cloud_contact_address_item, parent, false)
            return AddressItemViewHolder(view)
        }

        fun setAddresses(
                addresses: List<IContactAddress>
        ) {
            this.addresses = addresses
        }
    }

    inner class AddressItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val addressField: EditText = view.findViewById(R.id.et_address)
        private val cityField: EditText = view.findViewById(R.id.et_city)
        private val stateField: EditText = view.findViewById(R.id.et_state)
        val zipField: EditText = view.findViewById(R.id.et_zip_code)
        val labelSpinner: Spinner = view.findViewById(R.id.spinner)
        private val deleteButton: TextView = view.findViewById(R.id.delete)

        init {
            // Per-field length caps: 256 for the street, 64 for city and state, 32 for zip.
            addressField.filters = arrayOf(InputFilter.LengthFilter(256))
            cityField.filters = arrayOf(InputFilter.LengthFilter(64))
            stateField.filters = arrayOf(InputFilter.LengthFilter(64))
            zipField.filters = arrayOf(InputFilter.LengthFilter(32))
            addressField.addAfterTextChangedListener {
                // The position is read at edit time rather than captured, so a recycled holder
                // writes to the item it currently shows.
                val item = adapter.getAddress(adapterPosition) ?: return@addAfterTextChangedListener
                item.street = it
                updateDeleteButton(item)
            }
            cityField.addAfterTextChangedListener {
                val item = adapter.getAddress(adapterPosition) ?: return@addAfterTextChangedListener
                item.city = it
                updateDeleteButton(item)
            }
            stateField.addAfterTextChangedListener {
                val item = adapter.getAddress(adapterPosition) ?: return@addAfterTextChangedListener
                item.state = it
                updateDeleteButton(item)
            }
            zipField.addAfterTextChangedListener {
                val item = adapter.getAddress(adapterPosition) ?: return@addAfterTextChangedListener
                // Keeps only ASCII letters and digits: "12-34 A" becomes "1234A".
                val filteredZip = it.filter { char -> filterChar(char) }
                if (filteredZip == it) {
                    item.zip = it
                    updateDeleteButton(item)
                } else {
                    // setText re-enters this watcher with the filtered text, which then matches
                    // and is stored; the caret moves to the end.
                    zipField.setText(filteredZip)
                    zipField.setSelection(filteredZip.length)
                }
            }
        }

        private fun populateLabelSpinner(position: Int) {
            // An address with no type gets "", which then usually matches no option.
            val label = adapter.getAddress(position)?.type ?: ""
            val labels = presenter.getLabelOptions(context, position)
            val names = labels.map { it.first }
            val labelValues = labels.map { it.second }
            // indexOf gives -1 when the stored label is not among the option names.
            val init = names.indexOf(label)
            val labelAdapter = ArrayAdapter(
                context,
                R.layout.cloud_contact_spinner_display,
                R.id.spinner_item_text_view, labelValues
            )
            with(labelAdapter) {
                setDropDownViewResource(
                    R.layout.cloud_contact_spinner_drop_down
                )
            }
            labelSpinner.apply {
                adapter = labelAdapter
                setSelection(init, false)
                // Returning true consumes every touch, so the spinner never opens on its own;
                // ACTION_DOWN rebuilds the options and opens it in code.
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        populateLabelSpinner(position)
                        selectSpinner()
                    }
                    true
                }
                setSpinnerListener(this) {
                    val name = names[it]
                    // A custom-label name opens the dialog only when it is the last option;
                    // otherwise it is saved as a normal label.
                    if (presenter.isCustomLabel(name) &&
                        it == names.size - 1
                    ) {
                        // init is passed so cancelling the dialog restores the selection shown
                        // before.
                        showCustomLabelDialog(position, init)
                    } else {
                        presenter.setAddressLabel(position, name)
                    }
                }
            }
        }

        private fun updateDeleteButton(address: IContactAddress) {
            if (presenter.isEmpty(address)) {
                deleteButton.visibility = View.INVISIBLE
            } else {
                deleteButton.visibility = View.VISIBLE
                // Posting defers the request until the text callback returns; it runs on every
                // edit that leaves the address non-empty.
                deleteButton.post {
                    presenter.addAddress("")
                }
            }
        }

        private fun setSpinnerListener(
                spinner: Spinner,
                listener: (position: Int) -> Unit
        ) {
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) { listener.invoke(position) }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }

        private fun showCustomLabelDialog(
                position: Int,
                originalPosition: Int
        ) {
            // Used both to prefill the field and to keep Save disabled while the text is
            // unchanged.
            val oldLabel = presenter.getCustomLabel(position)
            val editTextDialogView =
                LayoutInflater.from(context).inflate(R.layout.custom_label_layout, null) as ViewGroup
            val editTextLayout = editTextDialogView.findViewById<TextInputLayout>(R.id.editTextLayout)
            val editText = editTextDialogView.findViewById<EditText>(R.id.editText)
            var alertDialog: AlertDialog? = null
            // Limit comes from a resource; with a limit of 10, pasting 14 characters keeps the
            // first 10 and shows the error.
            val maxCharacter = context.resources.getInteger(R.integer.max_custom_label_length)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    var s = editable.toString()
                    if (s.length > maxCharacter) {
                        editable?.delete(maxCharacter, s.length)
                        s = editable.toString()
                        editTextLayout.error = context.getString(R.string.custom_label_reached, maxCharacter)
                    } else {
                        editTextLayout.isErrorEnabled = false
                    }
                    // Save is enabled only for non-empty text that differs from the old label.
                    val showSaveButton = s.isNotEmpty() && s != oldLabel
                    alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = showSaveButton
                }
            })
            // alertDialog is still null here, so the watcher skips the button; the show listener
            // disables Save instead.
            editText.setText(oldLabel)
            alertDialog = AlertDialog.Builder(context)
                .setTitle(R.string.custom_label)
                .setView(editTextDialogView)
                // reset spinner selection
                .setNegativeButton(R.string.cancel) { _, _ ->
                    labelSpinner.setSelection(originalPosition)
                }
                .setPositiveButton(R.string.save) { _, _ ->
                    val text = editText.text.toString()
                    presenter.setAddressLabel(position, text)
                    // Rebuilds the options so the newly saved custom label appears and is
                    // selected.
                    populateLabelSpinner(position)
                }
                // reset spinner selection
                .setOnCancelListener {
                    labelSpinner.setSelection(originalPosition)
                }.create()
            alertDialog.setOnShowListener {
                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
            }
            alertDialog.show()
        }

        /**
         * Opens the label spinner's drop-down programmatically.
         */
        private fun selectSpinner() {
            itemView.requestFocus()
            // performClick opens the drop-down because the touch listener consumes the normal tap.
            labelSpinner.performClick()
        }

        private fun filterChar(char: Char): Boolean {
            // Only ASCII ranges pass; accented letters, spaces and punctuation are rejected.
            return char in '0'..'9' || char in 'a'..'z' || char in 'A'..'Z'
        }

        fun bind(position: Int) {
            val address = adapter.getAddress(position) ?: return
            // Each setText also fires that field's watcher, which writes the same value back to
            // the item; the selection calls move the caret to the end.
            addressField.setText(address.street)
            addressField.setSelection(address.street.length)
            cityField.setText(address.city)
            cityField.setSelection(address.city.length)
            stateField.setText(address.state)
            stateField.setSelection(address.state.length)
            zipField.setText(address.zip)
            zipField.setSelection(address.zip.length)

            deleteButton.visibility = if (presenter.isEmpty(address)) View.INVISIBLE else View.VISIBLE
            deleteButton.setOnClickListener { view ->
                view.post {
                    presenter.removeAddress(position)
                    presenter.addAddress("")
                }
            }
            // Label options are built per row because the presenter computes them for each
            // position.
            populateLabelSpinner(position)
        }
    }

    companion object {
        private const val TAG = "AddressWidget"
    }
}
