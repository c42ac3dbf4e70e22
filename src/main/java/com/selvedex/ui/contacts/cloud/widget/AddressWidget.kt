/*
 * An Android form view that edits a contact's postal addresses as a list of rows, with at most one
 * blank row and no more rows than there are ECloudContactAddressType values. The rows live in
 * addressItems, which the RecyclerView adapter reads by position. Each view holder writes edits
 * straight back into that list and shows or hides its delete button as the row changes between
 * blank and filled. setData loads rows from a contact, and writeAddresses turns the rows into new
 * address objects, trimming their text and dropping blank ones. Adding and removing rows is posted
 * to a Handler, so the list changes after the current event has been handled.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.os.Handler
import android.text.InputFilter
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.attofficeathand.android.R
import com.selvedex.core.ECloudContactAddressType
import com.selvedex.core.IContact
import com.selvedex.core.IContactAddress
import com.selvedex.ui.utils.addTextChangedListener
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager

class AddressWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ContactAddressView {
    /**
     * The single source of row state; adapter positions and view holder positions index directly
     * into this list.
     */
    private val addressItems = mutableListOf<AddressItem>()
    private val allTypes = ECloudContactAddressType.values()
    /**
     * Caps the row count: once there are as many rows as types, no blank row is appended.
     */
    private val typeCount = allTypes.size

    private val recyclerView: RecyclerView
    private val adapter = AddressAdapter()

    /**
     * Starts with one blank row. Because the list is still empty, getAvailableTypes returns every
     * type and the row takes the first enum constant.
     */
    init {
        inflate(getContext(), R.layout.cloud_contact_address_view, this)
        addressItems.add(
            AddressItem().apply {
                type = getAvailableTypes()[0]
            }
        )
        recyclerView = findViewById(R.id.list)
        setupRecyclerView()
    }

    /**
     * After attaching the adapter, sets the item animator's change duration equal to its remove
     * duration, or to 0 when there is no animator.
     */
    private fun setupRecyclerView() {
        recyclerView.layoutManager = NonScrollableLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator)?.changeDuration = recyclerView.itemAnimator?.removeDuration ?: 0L
    }

    /**
     * True only when there are fewer rows than types and no row is blank. For example, rows [Home
     * filled, Work blank] give false and [Home filled] gives true. The isEmpty branch is reached
     * only when the size is below typeCount.
     */
    private fun shouldAddBlankRow(): Boolean {
        if (addressItems.size >= typeCount) {
            return false
        }
        if (addressItems.isEmpty()) {
            return true
        }
        addressItems.forEach { address ->
            if (isItemBlank(address)) {
                return false
            }
        }
        return true
    }

    /**
     * The condition is checked again when the posted task runs, so several queued calls add just
     * one blank row. The second call sees the first call's blank row and does nothing.
     */
    private fun postAddBlankRow() {
        Handler().post {
            if (shouldAddBlankRow()) {
                val addressItem = AddressItem().apply {
                    type = getAvailableTypes()[0]
                }
                addressItems.add(addressItem)
                adapter.notifyItemInserted(addressItems.size - 1)
            }
        }
    }

    /**
     * The position is the one read at tap time. Rows after it are rebound so their holders see the
     * shifted indexes: with 4 rows, removing position 1 leaves 3 and rebinds positions 1 to 2.
     * Freeing a type can make room for a blank row, so that check is queued again.
     */
    private fun postRemoveAt(position: Int) {
        Handler().post {
            addressItems.removeAt(position)
            adapter.notifyItemRemoved(position)
            adapter.notifyItemRangeChanged(position, addressItems.size - position)
            postAddBlankRow()
        }
    }

    /**
     * The type is ignored. A whitespace-only field counts as filled here, but writeAddresses trims
     * before its own blank check, so such a row is dropped on save.
     */
    private fun isItemBlank(addressItem: AddressItem): Boolean {
        return addressItem.street.isEmpty() &&
                addressItem.city.isEmpty() &&
                addressItem.state.isEmpty() &&
                addressItem.zip.isEmpty()
    }

    /**
     * The null-tolerant counterpart of isItemBlank, used on the address objects built for saving.
     */
    private fun isAddressBlank(address: IContactAddress): Boolean {
        return address.street.isNullOrEmpty() &&
                address.city.isNullOrEmpty() &&
                address.state.isNullOrEmpty() &&
                address.zip.isNullOrEmpty()
    }

    /**
     * Zip codes accept ASCII letters and digits only, so spaces and hyphens are rejected.
     */
    private fun isAllowedChar(char: Char): Boolean {
        return (char in '0'..'9') || (char in 'a'..'z') || (char in 'A'..'Z')
    }

    /**
     * Only home and business have their own labels; every other type shares the "other" label.
     */
    private fun getTypeLabel(type: ECloudContactAddressType): String {
        return when (type) {
            ECloudContactAddressType.HOME_ADDRESS -> context.getString(R.string.home)
            ECloudContactAddressType.BUSINESS_ADDRESS -> context.getString(R.string.work)
            else -> context.getString(R.string.other_string)
        }
    }

    /**
     * Returns the types not used by any row, in enum declaration order. The callers in this class
     * take element 0 only when the row count is below the type count.
     */
    private fun getAvailableTypes(): List<ECloudContactAddressType> {
        val aTypes = HashSet<ECloudContactAddressType>()
        addressItems.forEach {
            aTypes.add(it.type)
        }
        return allTypes.toList().filter {
            !aTypes.contains(it)
        }
    }

    /**
     * Mutable state for one row. Text starts empty rather than null, and the HOME_ADDRESS default
     * is overwritten wherever a row is created.
     */
    class AddressItem() {
        var street = ""
        var city = ""
        var state = ""
        var zip = ""
        var type = ECloudContactAddressType.HOME_ADDRESS
    }

    /**
     * The type is stored as its ordinal written as a string, which typeFromOrdinal reverses. The
     * contact's address list is replaced with a new list that holds only the non-blank rows.
     */
    override fun writeAddresses(contact: IContact) {
        val addresses = mutableListOf<IContactAddress>()
        addressItems.forEach {
            val address = IContactAddress.createContactAddress()
            address.street = it.street.trim()
            address.city = it.city.trim()
            address.state = it.state.trim()
            address.zip = it.zip.trim()
            address.type = it.type.ordinal.toString()
            addresses.add(address)
        }
        contact.contactAddresses = ArrayList(addresses.filter {
            !isAddressBlank(it)
        })
    }

    /**
     * An empty address list on the contact leaves the current rows, including the first blank row,
     * as they are. Otherwise the rows are replaced and sorted into enum order, and a blank row is
     * appended if there is room. Two addresses with the same type stay as two separate rows.
     */
    override fun setData(contact: IContact) {
        if (contact.contactAddresses.isNotEmpty()) {
            addressItems.clear()
            contact.contactAddresses.forEach {
                val item = AddressItem().apply {
                    street = it.street
                    city = it.city
                    state = it.state
                    zip = it.zip
                    type = typeFromOrdinal(it.type)
                }
                addressItems.add(item)
            }

            if (addressItems.size > 1) {
                addressItems.sortBy { it.type.ordinal }
            }

            if (shouldAddBlankRow()) {
                addressItems.add(
                    AddressItem().apply {
                        type = getAvailableTypes()[0]
                    }
                )
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Matches the string against the ordinal strings of the two named types. Anything else,
     * including unknown or empty strings, maps to OTHER_ADDRESS.
     */
    fun typeFromOrdinal(ordinalString: String): ECloudContactAddressType {
        return when (ordinalString) {
            ECloudContactAddressType.BUSINESS_ADDRESS.ordinal.toString() -> ECloudContactAddressType.BUSINESS_ADDRESS
            ECloudContactAddressType.HOME_ADDRESS.ordinal.toString() -> ECloudContactAddressType.HOME_ADDRESS
            else -> ECloudContactAddressType.OTHER_ADDRESS
        }
    }

    /**
     * Listeners look up the row through adapterPosition each time they run, so they follow the row
     * after earlier rows are removed.
     */
    private inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val streetEdit = itemView.findViewById<EditText>(R.id.et_address)
        private val cityEdit = itemView.findViewById<EditText>(R.id.et_city)
        private val stateEdit = itemView.findViewById<EditText>(R.id.et_state)
        val zipEdit = itemView.findViewById<EditText>(R.id.et_zip_code)
        private val deleteButton = itemView.findViewById<TextView>(R.id.delete)
        private val typeSpinner = itemView.findViewById<Spinner>(R.id.spinner)
        private val rowContainer = itemView.findViewById<ViewGroup>(R.id.rl_holder)

        init {
            // Assigning filters replaces any filters set in the layout. The caps are 256
            // characters for street, 64 for city and state, and 32 for zip.
            streetEdit.filters = arrayOf(InputFilter.LengthFilter(256))
            cityEdit.filters = arrayOf(InputFilter.LengthFilter(64))
            stateEdit.filters = arrayOf(InputFilter.LengthFilter(64))
            zipEdit.filters = arrayOf(InputFilter.LengthFilter(32))
        }

        fun bindItem() {
            val currentAddressItem = addressItems[adapterPosition]
            currentAddressItem.let { item ->
                populateTypeSpinner(item)
                setSpinnerListener(typeSpinner) {
                }
                // Returning true consumes every touch, so the spinner's own touch handling never
                // runs. Only ACTION_DOWN opens the dropdown.
                typeSpinner.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        focusAndOpenSpinner()
                    }
                    true
                }
                rowContainer.setOnClickListener {
                    focusAndOpenSpinner()
                }
                deleteButton.setOnClickListener { postRemoveAt(adapterPosition) }
                // INVISIBLE keeps the button's space in the layout. A blank row cannot be deleted.
                if (isItemBlank(item)) {
                    deleteButton.visibility = View.INVISIBLE
                } else {
                    deleteButton.visibility = View.VISIBLE
                }
                // Each setSelection call puts the cursor at the end of the restored text.
                streetEdit.setText(item.street)
                streetEdit.setSelection(item.street.length)
                cityEdit.setText(item.city)
                cityEdit.setSelection(item.city.length)
                stateEdit.setText(item.state)
                stateEdit.setSelection(item.state.length)
                zipEdit.setText(item.zip)
                zipEdit.setSelection(item.zip.length)

                streetEdit.addTextChangedListener { text: String ->
                    addressItems[adapterPosition].street = text

                    updateDeleteVisibility(addressItems[adapterPosition])
                }
                cityEdit.addTextChangedListener { text: String ->
                    addressItems[adapterPosition].city = text

                    updateDeleteVisibility(addressItems[adapterPosition])
                }
                stateEdit.addTextChangedListener { text: String ->
                    addressItems[adapterPosition].state = text

                    updateDeleteVisibility(addressItems[adapterPosition])
                }
                // Only text that passes the filter is stored in the row. Text with disallowed
                // characters is replaced in the field with its filtered form, for example "12-34"
                // becomes "1234", and the cursor moves to the end.
                zipEdit.addTextChangedListener { text: String ->
                    val filteredText = text.filter {
                        isAllowedChar(it)
                    }
                    if (filteredText == text) {
                        addressItems[adapterPosition].zip = text
                        updateDeleteVisibility(addressItems[adapterPosition])
                    } else {
                        zipEdit.setText(filteredText)
                        zipEdit.setSelection(filteredText.length)
                    }
                }
            }
        }

        /**
         * The options are the free types plus this row's own type, sorted into enum order. For
         * example, with Home and Work rows, the Work row offers Work and Other. The selection
         * index is looked up from the row's type, and the selection is set without animation.
         */
        private fun populateTypeSpinner(item: AddressItem) {
            val currentOptions = ArrayList(getAvailableTypes())
            currentOptions.add(item.type)
            if (currentOptions.size > 1) {
                currentOptions.sortBy { it.ordinal }
            }
            val labelValues = currentOptions.map {
                getTypeLabel(it)
            }.toTypedArray()
            val adapter = ArrayAdapter(context, R.layout.cloud_contact_spinner_simple_view, labelValues)
            adapter.setDropDownViewResource(R.layout.cloud_contact_spinner_drop_down)
            typeSpinner.adapter = adapter
            typeSpinner.setSelection(currentOptions.indexOf(item.type), false)
            setSpinnerListener(typeSpinner) {
                item.type = currentOptions[it]
            }
        }

        /**
         * Requests focus for the row before opening the spinner dropdown.
         */
        private fun focusAndOpenSpinner() {
            itemView.requestFocus()
            typeSpinner.performClick()
        }

        /**
         * Once any field has text, the delete button is shown and a blank-row check is queued, so
         * typing into the last blank row adds a new blank row below it.
         */
        private fun updateDeleteVisibility(item: AddressItem) {
            if (isItemBlank(item)) {
                deleteButton.visibility = View.INVISIBLE
            } else {
                deleteButton.visibility = View.VISIBLE
                postAddBlankRow()
            }
        }

        /**
         * Replaces any listener already on the spinner. Each selection passes only the position to
         * the callback.
         */
        private fun setSpinnerListener(spinner: Spinner, act: (Int) -> Unit) {
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    act(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    /**
     * The item count tracks addressItems directly, and binding is left to the holder, which reads
     * its own position.
     */
    private inner class AddressAdapter : RecyclerView.Adapter<AddressViewHolder>() {
        override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
            holder.bindItem()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
            return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cloud_contact_address_item, parent, false))
        }

        override fun getItemCount(): Int {
            return addressItems.size
        }
    }
}
