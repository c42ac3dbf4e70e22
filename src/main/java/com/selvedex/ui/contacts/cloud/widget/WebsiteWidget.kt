/*
 * Edits a contact's web page in one text field with a clear button. setData fills the field from
 * the contact and writeToContact stores the trimmed text back. A text listener shows the clear
 * button only while the field holds text.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.widgets.icon.FontIconTextView

class WebsiteWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactAddressView {

    private val websiteEditText: EditText
    private val deleteButton: FontIconTextView

    init {
        inflate(context, R.layout.cloud_contact_website_view, this)
        websiteEditText = findViewById(R.id.et_website)
        deleteButton = findViewById(R.id.delete)
        // The views must be looked up before the setup steps, which use both of them.
        setupEditText()
        setupDeleteButton()
    }

    private fun setupEditText() {
        // Input is capped at 256 characters; LengthFilter truncates longer pasted text.
        websiteEditText.filters = arrayOf(InputFilter.LengthFilter(256))
        EditTextUtils.addTextChangedListener(websiteEditText) {
            // INVISIBLE rather than GONE keeps the button's space, so the field's width does not
            // change as text comes and goes.
            deleteButton.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun setupDeleteButton() {
        c_2.a(
            deleteButton
        ) {
            // Setting empty text lets the listener from setupEditText hide this button again.
            websiteEditText.setText("")
        }
    }

    override fun writeToContact(contact: IContact) {
        // Trimming means whitespace-only input is saved as an empty string.
        contact.setWebPage(websiteEditText.text.toString().trim())
    }

    override fun setData(contact: IContact) {
        websiteEditText.setText(contact.webPage)
    }
}
