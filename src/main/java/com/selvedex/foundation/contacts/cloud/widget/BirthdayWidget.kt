/*
 * Shows a contact's birthday as tappable text with a clear icon, and writes the chosen date back
 * to the contact. selectedTimestamp is the state that all methods share. setData or setBirthday
 * fill it and show the icon, the clear icon resets it to 0, and a tap on the text hands it to the
 * DatePickerListener. updateContact reads it last, turning 0 into an empty birthday string. Taps
 * reach the listener only after setBirthdayDatePickerListener has been called.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.uikit.base.field.DateField
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.widgets.icon.FontIconTextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Widget for displaying and editing contact's birthday
 */
class BirthdayWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ContactView {

    private val birthdayView: TextView
    private val clearIcon: FontIconTextView

    /**
     * Epoch milliseconds of the shown date, where 0 means no birthday is set.
     */
    private var selectedTimestamp = 0L
    private var datePickerListener: DatePickerListener? = null

    init {
        inflate(context, R.layout.cloud_contact_birthday_view, this)
        birthdayView = findViewById(R.id.tv_birthday)
        clearIcon = findViewById(R.id.delete)
        bindClearClick()
        bindPickerClick()
    }

    /**
     * Bind click to show the picker
     */
    private fun bindPickerClick() {
        birthdayView.setOnClickListener {
            notifyPickerListener()
        }
    }

    /**
     * Bind delete icon click
     */
    private fun bindClearClick() {
        clearIcon.setOnClickListener {
            birthdayView.setText(R.string.birthday)
            // Resetting to 0 makes the next updateContact write an empty birthday instead of the
            // old date.
            selectedTimestamp = 0L
            clearIcon.visibility = INVISIBLE
            birthdayView.setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF05))
        }
    }

    /** Notify listener that user wants to display date picker. */
    private fun notifyPickerListener() {
        // Passes the current timestamp, or 0 when none is set, so the picker can open on it.
        // Nothing happens when no listener is registered.
        datePickerListener?.onDatePicked(selectedTimestamp)
    }

    override fun updateContact(contact: IContact) {
        if (selectedTimestamp != 0L) {
            // Formats in the default locale and time zone with yyyy-MM-dd, so a timestamp for 3
            // May 1990 is stored as "1990-05-03".
            contact.birthday = SimpleDateFormat(DATE_PATTERN).format(selectedTimestamp)
        } else {
            contact.birthday = ""
        }
    }

    /**
     * Set up an existing birthday from a date field.
     */
    fun setBirthday(dateField: DateField) {
        // A zero dateMillis changes nothing, so an existing birthday stays shown rather than being
        // cleared.
        if (dateField.dateMillis != 0L) {
            birthdayView.text = dateField.getDisplayText(context)
            selectedTimestamp = dateField.dateMillis
            birthdayView.setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF06))
            clearIcon.visibility = VISIBLE
        }
    }

    /**
     * Update view when contact data is set.
     */
    override fun setData(contact: IContact) {
        // A null, empty or unparsable birthday leaves the view and selectedTimestamp exactly as
        // they were, with no reset.
        if (!contact.birthday.isNullOrEmpty()) {
            val date = DateUtils2.parseDate(contact.birthday)
            if (date != null) {
                // Display uses US month/day order, so 3 May 1990 shows as "05/03/1990", while
                // updateContact stores "1990-05-03".
                birthdayView.text = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date)
                selectedTimestamp = date.time
                birthdayView.setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF06))
                clearIcon.visibility = VISIBLE
            }
        }
    }

    fun setBirthdayDatePickerListener(listener: DatePickerListener) {
        this.datePickerListener = listener
    }

    interface DatePickerListener {
        fun onDatePicked(timestamp: Long)
    }

    companion object {
        private const val DATE_PATTERN = "yyyy-MM-dd"
    }
}
