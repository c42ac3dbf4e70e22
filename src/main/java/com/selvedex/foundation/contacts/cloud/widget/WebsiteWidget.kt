/*
 * Edits a contact's single web page field with a clear button beside it. setData copies the
 * contact's webPage into the field, and updateContact writes the trimmed text back. The text
 * listener hides the clear button when the field becomes empty and shows it otherwise.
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

internal class WebsiteWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ContactView {

    private val websiteEdit: EditText
    private val deleteButton: FontIconTextView

    init {
        inflate(context, R.layout.cloud_contact_website_view, this)
        websiteEdit = findViewById(R.id.et_website)
        deleteButton = findViewById(R.id.delete)

        setupFilters()
        setupDeleteButton()
    }

    override fun updateContact(contact: IContact) {
        // Surrounding spaces are dropped, so "  abc  " is saved as "abc".
        contact.webPage = websiteEdit.text.toString().trim()
    }

    override fun setData(contact: IContact) {
        websiteEdit.setText(contact.webPage)
    }

    private fun setupDeleteButton() {
        deleteButton.setOnClickListener { clearWebsite(it) }
    }

    private fun clearWebsite(view: View) {
        // Only empties the field. The contact keeps its old webPage until updateContact runs.
        websiteEdit.setText("")
    }

    private fun setupFilters() {
        // LengthFilter rejects characters typed or pasted beyond 256.
        websiteEdit.filters = arrayOf(InputFilter.LengthFilter(256))
        websiteEdit.addAfterTextChangedListener { newText ->
            if (newText.isEmpty()) {
                deleteButton.visibility = INVISIBLE
            } else {
                deleteButton.visibility = VISIBLE
            }
        }
    }
}
