/*
 * Edits a contact's free-text notes in a single field with a clear button. setData loads the notes
 * and updateContact writes the trimmed text back to the contact. In between, input is capped at
 * 2000 characters, and the clear button hides while the field is empty.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.IContact
import com.selvedex.widgets.icon.FontIconTextView

class NotesWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactView {

    private val notesInput: EditText
    private val clearButton: FontIconTextView

    init {
        inflate(context, R.layout.cloud_contact_notes_view, this)
        notesInput = findViewById(R.id.et_notes)
        clearButton = findViewById(R.id.delete)
        setupNotesFilter()
        setupClearButton()
    }

    private fun setupClearButton() {
        clearButton.setOnClickListener {
            notesInput.setText("")
        }
    }

    private fun setupNotesFilter() {
        // LengthFilter also applies to setText, so notes longer than the cap are cut when setData
        // loads them.
        val inputFilter = InputFilter.LengthFilter(notesMaxLength)
        notesInput.apply {
            filters = arrayOf(inputFilter)
            addAfterTextChangedListener {
                // Runs on every change, including setData and the clear button, so the button's
                // visibility always follows the text.
                clearButton.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun updateContact(contact: IContact) {
        // Leading and trailing whitespace is dropped, so notes of only spaces are stored as an
        // empty string.
        contact.notes = notesInput.text.toString().trim()
    }

    override fun setData(contact: IContact) {
        notesInput.setText(contact.notes)
    }

    companion object {
        private const val notesMaxLength = 2000
    }
}
