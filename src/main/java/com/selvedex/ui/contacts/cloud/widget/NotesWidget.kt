/*
 * Edits a contact's free-text notes, limited to 2000 characters, with a clear button that is shown
 * only while the text is non-empty. `setData` loads the notes, and `applyToContact` writes back
 * the trimmed text.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.appdynamics.eumagent.runtime.c_2
import com.selvedex.core.IContact
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.widgets.icon.FontIconTextView

class NotesWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactAddressView {

    private val notesEditText: EditText
    private val clearButton: FontIconTextView

    init {
        inflate(context, R.layout.cloud_contact_notes_view, this)
        notesEditText = findViewById(R.id.et_notes)
        clearButton = findViewById(R.id.delete)

        setupNotesInput()
        setupClearButton()
    }

    private fun setupNotesInput() {
        with(notesEditText) {
            filters = arrayOf(InputFilter.LengthFilter(2000))

            // Clearing the text with the button also runs this listener, which hides the button
            // again.
            EditTextUtils.afterTextChanged(this) {
                if (it.isEmpty()) {
                    clearButton.visibility = View.INVISIBLE
                } else {
                    clearButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setupClearButton() {
        c_2.a(clearButton, View.OnClickListener {
            notesEditText.setText("")
        })
    }

    override fun applyToContact(contact: IContact) {
        // Trimming means notes made only of whitespace are saved as an empty string.
        contact.notes = notesEditText.text.toString().trim()
    }

    override fun setData(contact: IContact) {
        notesEditText.setText(contact.notes)
    }
}
