/*
 * Edits a contact's phone numbers as a non-scrolling RecyclerView list of rows, each with a number
 * field, a type spinner and a delete button. The adapter, the view holders and the contact read
 * and write methods all share one list of entries. setData fills that list from a contact, and
 * writeToContact turns its non-empty entries back into phone number objects. Each type can hold at
 * most as many entries as it has subtypes. A blank trailing row is appended, on a posted callback,
 * whenever every row has a number and the total cap is not yet reached.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.os.Handler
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
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.core.IPhoneNumber
import com.selvedex.ui.contacts.cloud.PhoneType
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.widgets.utils.DeviceUtils
import com.selvedex.widgets.recyclerview.NonScrollableLayoutManager

class PhoneNumberWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactAddressView {

    /**
     * A var because setPrimaryPhoneNumber replaces the whole list; the adapter and holders read
     * this property each time, so they see the new list.
     */
    private var phoneNumbers = mutableListOf<PhoneNumberEntry>()
    private val phoneTypes = PhoneType.values()
    private val recyclerView: RecyclerView
    private val adapter: PhoneNumberAdapter
    private val maxPhoneNumbers: Int

    init {
        LinearLayout.inflate(context, R.layout.cloud_contact_phone_number_view, this)
        recyclerView = findViewById(R.id.phone_number_list)
        // Seeds one blank row; with an empty list the first available type is the first PhoneType
        // value.
        phoneNumbers.add(PhoneNumberEntry(phoneType = getAvailableTypes()[0]))
        adapter = PhoneNumberAdapter()

        setupRecyclerView()

        // Calculate the max number of phone numbers
        maxPhoneNumbers = phoneTypes.map { it.subTypes().size }.sum()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = NonScrollableLayoutManager(recyclerView.context, LinearLayout.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        // Row change animations use the remove duration; if there is no item animator, nothing is
        // set.
        recyclerView.itemAnimator?.changeDuration = recyclerView.itemAnimator?.removeDuration ?: 0L
    }

    /**
     * True only below the total cap and when no entry is blank. For example, with a cap of 10 and
     * three filled rows it returns true, but one blank row makes it false, so at most one blank
     * row is kept.
     */
    private fun needsEmptyEntry(): Boolean {
        // is the number of phones less than the max
        // and does every phone have a number to dial
        var hasExtras = phoneNumbers.size < maxPhoneNumbers
        if (hasExtras) {
            hasExtras = phoneNumbers.all { it.phoneNumber.isNotEmpty() }
        }
        return hasExtras
    }

    private fun addEmptyEntryIfNeeded() {
        // Posting defers the list change and adapter notification until after the current text
        // callback or click has returned, instead of changing rows while they are being handled.
        Handler().post {
            if (needsEmptyEntry()) {
                val entry = PhoneNumberEntry(phoneType = getAvailableTypes()[0])
                phoneNumbers.add(entry)
                adapter.notifyItemInserted(phoneNumbers.size - 1)
            }
        }
    }

    private fun removePhoneNumberAt(position: Int) {
        Handler().post {
            phoneNumbers.removeAt(position)
            adapter.notifyItemRemoved(position)
            // Rows after the removed one move up by one, so they are rebound and their spinners
            // are rebuilt from the types now available.
            adapter.notifyItemRangeChanged(position, phoneNumbers.size - position)
            addEmptyEntryIfNeeded()
        }
    }

    // This returns the available types. Available means there are still slots
    // to add this type.
    private fun getAvailableTypes(): List<PhoneType> {
        // Counts entries per type; a type stays available while its count is below its subtype
        // count. For example, a type with two subtypes and two entries is left out. The result
        // keeps PhoneType.values() order.
        val counts = HashMap<PhoneType, Int>()
        phoneNumbers.forEach {
            counts[it.phoneType] = (counts[it.phoneType] ?: 0) + 1
        }
        return phoneTypes.filter {
            !counts.containsKey(it) || (counts[it] as Int) < it.subTypes().size
        }
    }

    private fun getTypeLabel(type: PhoneType): String {
        return when (type) {
            PhoneType.Mobile -> context.getString(R.string.mobile)
            PhoneType.Business -> context.getString(R.string.business)
            PhoneType.Home -> context.getString(R.string.home)
            PhoneType.Company -> context.getString(R.string.company)
            PhoneType.Fax -> context.getString(R.string.fax)
            PhoneType.Assistant -> context.getString(R.string.assistant)
            PhoneType.Car -> context.getString(R.string.car)
            PhoneType.Other -> context.getString(R.string.other_string)
        }
    }

    /**
     * Blank entries are dropped. The n-th entry of a type, counting from 0, is stored as that
     * type's n-th subtype, written as the subtype ordinal string. Three Business entries get
     * indices 0, 1 and 2 from the counts map.
     */
    override fun writeToContact(contact: IContact) {
        val counts = HashMap<PhoneType, Int>()
        contact.phoneNumbers = ArrayList(phoneNumbers
            .filter { it.phoneNumber.isNotEmpty() }
            .map { entry ->
                val phoneNumber = IPhoneNumber.createPhoneNumber()
                phoneNumber.setData(entry.phoneNumber)
                val phoneType = counts[entry.phoneType]
                // The first entry of a type stores 0 in the map; each later one increments the
                // stored value and uses the result.
                val index = phoneType?.let {
                    counts[entry.phoneType] = phoneType + 1
                    phoneType + 1
                } ?: run {
                    counts[entry.phoneType] = 0
                    0
                }
                phoneNumber.setType(entry.phoneType.subTypeAt(index).ordinal.toString())
                phoneNumber
            }
        )
    }

    /**
     * A contact without numbers leaves the current rows untouched. Numbers whose type string
     * fromTypeString does not map produce no entry and are skipped. No blank trailing row is added
     * here.
     */
    override fun setData(contact: IContact) {
        if (contact.phoneNumbers.isNotEmpty()) {
            phoneNumbers.clear()
            contact.phoneNumbers.forEach {
                val entry = PhoneType.fromTypeString(it.type)?.let { type -> PhoneNumberEntry(type) }
                entry?.apply {
                    phoneNumber = it.data
                    phoneNumbers.add(this)
                }
            }
            if (phoneNumbers.size > 1) {
                // The sort is stable, so entries of one type keep the contact's order, which
                // writeToContact later maps to subtype indices.
                phoneNumbers.sortWith(PhoneEntryComparator())
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Blank rows are dropped first, so the new number takes the first type with a free slot, with
     * disallowed characters stripped; a blank row is then appended if the cap allows.
     */
    fun setPrimaryPhoneNumber(phoneNumber: String) {
        phoneNumbers = phoneNumbers.filter { it.phoneNumber.isNotEmpty() }.toMutableList()
        val entry = PhoneNumberEntry(phoneType = getAvailableTypes()[0])
        entry.phoneNumber = phoneNumber.filter { isPhoneNumberChar(it) }
        phoneNumbers.add(entry)
        if (needsEmptyEntry()) {
            phoneNumbers.add(PhoneNumberEntry(getAvailableTypes()[0]))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Digits plus the characters star, hash, comma and plus are kept; everything else is stripped
     * from input.
     */
    private fun isPhoneNumberChar(char: Char): Boolean =
        char in '0'..'9' || char == '*' || char == '#' || char == ',' || char == '+'

    inner class PhoneNumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var phoneNumberInput: EditText = itemView.findViewById(R.id.et_phone_number)
            private set
        private var typeSpinner: Spinner = itemView.findViewById(R.id.spinner)
        private var typeContainer: ViewGroup = itemView.findViewById(R.id.rl_phone_type)
        var deleteButton: TextView = itemView.findViewById(R.id.delete)
            private set

        init {
            val context = recyclerView.context
            if (DeviceUtils.needsViewAdjustment(context)) {
                DeviceUtils.adjustViews(phoneNumberInput, deleteButton, typeSpinner)
            }
        }

        fun bindPhoneNumber() {
            // Reads the entry at the holder's current adapter position when the row is bound.
            val entry = phoneNumbers[adapterPosition]
            phoneNumberInput.setText(entry.phoneNumber)
            phoneNumberInput.setSelection(entry.phoneNumber.length)
            // Writes the raw text first, using the position at callback time. If stripping changed
            // it, setText fires this callback again with the cleaned text, and that second pass
            // sets the delete button. For example, typing "12a" stores "12a", then "12" is set,
            // stored and shows delete.
            EditTextUtils.addTextChangedCallback(phoneNumberInput) { text ->
                phoneNumbers[adapterPosition].phoneNumber = text
                // Strip characters that are not allowed in a phone number
                val newNumber = text.filter { isPhoneNumberChar(it) }
                if (newNumber == text) {
                    if (text.isNotEmpty()) {
                        deleteButton.visibility = View.VISIBLE
                        addEmptyEntryIfNeeded()
                    } else {
                        deleteButton.visibility = View.INVISIBLE
                    }
                } else {
                    phoneNumberInput.setText(newNumber)
                    phoneNumberInput.setSelection(newNumber.length)
                }
            }
            // Blank rows hide the delete button, so the trailing empty row cannot be removed
            // through it.
            deleteButton.visibility =
                if (entry.phoneNumber.isEmpty()) View.INVISIBLE else View.VISIBLE
            deleteButton.setOnClickListener {
                removePhoneNumberAt(adapterPosition)
            }

            bindTypeSpinner(entry)
            // Returning true consumes every touch, so the spinner's own touch handling never runs;
            // only ACTION_DOWN opens it.
            typeSpinner.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    openSpinner()
                }
                true
            }
            typeContainer.setOnClickListener {
                openSpinner()
            }
        }

        private fun bindTypeSpinner(entry: PhoneNumberEntry) {
            // The entry's own type is added back when it is full, since this entry itself counts
            // toward that type's cap.
            val allowedTypes = ArrayList(getAvailableTypes())
            if (!allowedTypes.contains(entry.phoneType)) {
                allowedTypes += entry.phoneType
            }
            if (allowedTypes.size > 1) {
                // Ordinal order keeps the spinner choices in PhoneType declaration order, whatever
                // order they were collected in.
                allowedTypes.sortWith(PhoneTypeComparator())
            }
            val typeAdapter = ArrayAdapter(
                context,
                R.layout.cloud_contact_spinner_simple_view,
                allowedTypes.map { getTypeLabel(it) }.toTypedArray()
            )
            typeAdapter.setDropDownViewResource(R.layout.cloud_contact_spinner_drop_down)
            typeSpinner.adapter = typeAdapter
            val selectedType = entry.phoneType
            // The listener is set after the selection, and the initially selected index maps back
            // to the entry's own type, so an initial selection callback changes nothing. Later
            // picks write the new type into the entry captured at bind time.
            typeSpinner.setSelection(allowedTypes.indexOf(selectedType), false)
            typeSpinner.setSpinnerSelectionListener {
                entry.phoneType = allowedTypes[it]
            }
        }

        private fun openSpinner() {
            // Requesting focus on the row first moves focus out of the number field before the
            // drop-down opens.
            itemView.requestFocus()
            typeSpinner.performClick()
        }

        private fun Spinner.setSpinnerSelectionListener(callback: (Int) -> Unit) {
            onItemSelectedListener = SpinnerItemSelectedListener(callback)
        }
    }

    private class SpinnerItemSelectedListener(
        private val callback: (Int) -> Unit
    ) : AdapterView.OnItemSelectedListener {
        /**
         * Only the selected position is passed on; the view and id are ignored.
         */
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
            callback.invoke(p2)
        }

        override fun onNothingSelected(p0: AdapterView<*>?) { }
    }

    /**
     * Orders types by enum declaration order.
     */
    private class PhoneTypeComparator : Comparator<PhoneType> {
        override fun compare(p0: PhoneType, p1: PhoneType): Int = compareValues(p0.ordinal, p1.ordinal)
    }

    private inner class PhoneNumberAdapter : RecyclerView.Adapter<PhoneNumberViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.cloud_contact_phone_number_item, parent, false)
            return PhoneNumberViewHolder(view)
        }

        override fun getItemCount(): Int = phoneNumbers.size

        override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
            holder.bindPhoneNumber()
        }
    }

    /**
     * A new entry starts with an empty number and has only a type.
     */
    class PhoneNumberEntry(var phoneType: PhoneType) {
        var phoneNumber = ""
    }

    /**
     * Orders entries by their type's declaration order; setData uses it to group numbers by type.
     */
    class PhoneEntryComparator : Comparator<PhoneNumberEntry> {
        override fun compare(p0: PhoneNumberEntry, p1: PhoneNumberEntry): Int {
            return compareValues(p0.phoneType.ordinal, p1.phoneType.ordinal)
        }
    }
}
