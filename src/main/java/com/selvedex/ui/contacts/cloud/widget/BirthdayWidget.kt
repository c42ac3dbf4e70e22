/*
 * A form row that edits a contact's birthday. selectedDate holds epoch milliseconds, and 0 means
 * no birthday is set. setData and setBirthday fill in the text, switch it to the "set" colour and
 * show the delete button. Delete restores the placeholder text and dimmer colour and sets the
 * value back to 0. Tapping the text asks the listener to open a picker preloaded with the current
 * value, and writeToContact turns that value into a yyyy-MM-dd string, or an empty string when
 * nothing is set.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.uikit.base.field.DateField2
import com.selvedex.uikit.utils.DateTimeUtils
import com.selvedex.widgets.icon.FontIconTextView
import java.text.SimpleDateFormat
import java.util.Locale

class BirthdayWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), ContactAddressView {
    private val birthdayText: TextView
    private val deleteButton: FontIconTextView

    /**
     * Epoch milliseconds of the chosen birthday; 0 stands for none.
     */
    private var selectedDate: Long = 0
    private var datePickerListener: BirthdayDatePickerListener? = null

    init {
        inflate(context, R.layout.cloud_contact_birthday_view, this)
        birthdayText = findViewById(R.id.tv_birthday)
        deleteButton = findViewById(R.id.delete)

        initDeleteButton()
        initBirthdayText()
    }

    private fun initDeleteButton() {
        // Click listeners are registered through the AppDynamics runtime agent.
        c_2.a(deleteButton, OnClickListener {
            // Brings back the unset state: placeholder text, value 0, hidden delete button and the
            // lighter text colour.
            birthdayText.setText(R.string.birthday)
            selectedDate = 0
            deleteButton.visibility = INVISIBLE
            birthdayText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPaletteOnBgIII300
                )
            )
        })
    }

    private fun initBirthdayText() {
        c_2.a(birthdayText, OnClickListener { this.notifyDatePickerRequested() })
    }

    private fun notifyDatePickerRequested() {
        // With no listener registered, tapping the birthday does nothing.
        datePickerListener?.onDatePickerRequested(selectedDate)
    }

    fun setBirthday(dateField: DateField2) {
        // A zero date returns early, so the current display and value stay as they are instead of
        // being cleared.
        if (dateField.date == 0L) {
            return
        }
        birthdayText.text = dateField.formatDate(context)
        selectedDate = dateField.date
        birthdayText.setTextColor(ContextCompat.getColor(context, R.color.colorPaletteOnBgIII200))
        deleteButton.visibility = VISIBLE
    }

    override fun writeToContact(contact: IContact) {
        if (selectedDate != 0L) {
            // The pattern uses the device's default locale and time zone; for example a value at
            // local midnight on 14 May 1990 is written as "1990-05-14".
            contact.setBirthday(SimpleDateFormat("yyyy-MM-dd").format(selectedDate))
        } else {
            // Writing an empty string, rather than skipping the call, clears any birthday the
            // contact already had.
            contact.setBirthday("")
        }
    }

    override fun setData(contact: IContact) {
        // An empty birthday, or one that DateTimeUtils.parseDate cannot parse, leaves the widget
        // unchanged.
        if (!contact.getBirthday().isNullOrEmpty()) {
            val date = DateTimeUtils.parseDate(contact.getBirthday())
            if (date != null) {
                // Shown in US month-first order, so the stored "1990-05-14" appears as
                // "05/14/1990".
                birthdayText.text = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date)
                selectedDate = date.time
                birthdayText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPaletteOnBgIII200
                    )
                )
                deleteButton.visibility = VISIBLE
            }
        }
    }

    interface BirthdayDatePickerListener {
        fun onDatePickerRequested(date: Long)
    }

    fun setBirthdayDatePickerListener(listener: BirthdayDatePickerListener) {
        datePickerListener = listener
    }

    companion object
}
