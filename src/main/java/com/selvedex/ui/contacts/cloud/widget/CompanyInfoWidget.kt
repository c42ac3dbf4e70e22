/*
 * A form row for a contact's company name and job title. The job-title field is inflated from a
 * ViewStub only when the company name first gets text, or when the loaded contact already has a
 * title. The delete button is visible while either field has text, and it clears both fields.
 * writeToContact stores trimmed values and sets the job title only if that field exists.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.widgets.icon.FontIconTextView

class CompanyInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), ContactAddressView {
    private val companyNameEdit: EditText
    /**
     * Stays null until the ViewStub is inflated, which is how the code tells whether the job-title
     * field exists.
     */
    private var jobTitleEdit: EditText? = null
    private val deleteButton: FontIconTextView

    init {
        inflate(context, R.layout.cloud_contact_company_info_view, this)
        companyNameEdit = findViewById(R.id.et_company_name)
        deleteButton = findViewById(R.id.delete)

        initCompanyNameField()
        initDeleteButton()
    }

    private fun initCompanyNameField() {
        // The company name is limited to 128 characters, and the job title below to 64.
        companyNameEdit.filters = arrayOf(InputFilter.LengthFilter(128))
        EditTextUtils.afterTextChanged(companyNameEdit) { text: String ->
            updateDeleteButtonVisibility()
            if (text.isNotEmpty()) {
                // The job-title field only ever gets shown here, so it stays visible even if the
                // company name is later erased.
                showJobTitle()
            }
        }
    }

    private fun initJobTitleField() {
        val viewStub: ViewStub = findViewById(R.id.stub_job_title)
        // A ViewStub can be inflated only once; the null check in showJobTitle ensures this runs a
        // single time.
        viewStub.inflate()
        jobTitleEdit = findViewById(R.id.et_job_title)
        jobTitleEdit?.apply {
            filters = arrayOf(InputFilter.LengthFilter(64))
            setHint(R.string.job_title)
            EditTextUtils.afterTextChanged(this) { updateDeleteButtonVisibility() }
        }
    }

    private fun initDeleteButton() {
        // Click listeners are registered through the AppDynamics runtime agent.
        c_2.a(deleteButton, OnClickListener {
            jobTitleEdit?.setText("")
            companyNameEdit.setText("")
        })
    }

    private fun updateDeleteButtonVisibility() {
        // If the job-title field was never inflated, the safe call yields null and counts as
        // empty, so only the company name decides.
        if (companyNameEdit.text.isNullOrEmpty() &&
            jobTitleEdit?.text.isNullOrEmpty()
        ) {
            deleteButton.visibility = INVISIBLE
        } else {
            deleteButton.visibility = VISIBLE
        }
    }

    private fun showJobTitle() {
        if (jobTitleEdit == null) {
            initJobTitleField()
        } else {
            jobTitleEdit?.visibility = VISIBLE
        }
    }

    override fun writeToContact(contact: IContact) {
        contact.setCompany(companyNameEdit.text.toString().trim())
        // If the job-title field was never inflated, the contact's existing job title is not
        // touched.
        jobTitleEdit?.let {
            contact.setJobTitle(it.text.toString().trim())
        }
    }

    override fun setData(contact: IContact) {
        companyNameEdit.setText(contact.getCompany())
        // An empty or null title does not inflate the field, so a contact without one shows only
        // the company name.
        if (!contact.getJobTitle().isNullOrEmpty()) {
            showJobTitle()
            jobTitleEdit?.setText(contact.getJobTitle())
        }
    }
}
