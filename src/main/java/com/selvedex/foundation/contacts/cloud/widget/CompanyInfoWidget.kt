/*
 * Edits a contact's company name and job title. The job-title field lives in a ViewStub and is
 * created only once the company name gets text or the contact already has a job title. Until then
 * jobTitleInput stays null, so updateContact writes jobTitle only after inflation. Both fields'
 * text listeners recompute the clear icon, which is visible while either field has text. Clearing
 * empties both fields, and those same listeners then hide the icon.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.IContact
import com.selvedex.widgets.icon.FontIconTextView

/**
 * Widget for displaying and editing contact's company info
 */
class CompanyInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ContactView {

    private val companyNameInput: EditText
    /**
     * Null until the stub is inflated. Once assigned it is never set back to null.
     */
    private var jobTitleInput: EditText? = null
    private val clearIcon: FontIconTextView

    init {
        inflate(context, R.layout.cloud_contact_company_info_view, this)
        companyNameInput = findViewById(R.id.et_company_name)
        clearIcon = findViewById(R.id.delete)
        setupCompanyNameInput()
        bindClearClick()
    }

    /**
     * Set up company name input:
     * 1. set max input length to 128
     * 2. add text change listener
     */
    private fun setupCompanyNameInput() {
        companyNameInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(COMPANY_NAME_LENGTH_LIMIT))
        companyNameInput.addAfterTextChangedListener {
            updateClearIconVisibility()
            // Typing a company name reveals the job-title field, but emptying the company name
            // does not hide it again.
            if (it.isNotEmpty()) {
                showJobTitleInput()
            }
        }
    }

    /**
     * Bind delete icon click
     */
    private fun bindClearClick() {
        clearIcon.setOnClickListener {
            // Clearing the job title first, then the company, means the company listener runs last
            // and sees both fields empty, so the icon ends up hidden. An empty company text also
            // skips showJobTitleInput.
            jobTitleInput?.setText("")
            companyNameInput.setText("")
        }
    }

    /**
     * Inflate job title stub. Add text change listener.
     */
    private fun inflateJobTitleInput() {
        // A ViewStub can inflate only once and leaves the hierarchy afterwards, which is why
        // showJobTitleInput calls this only while jobTitleInput is null.
        val stub: ViewStub = findViewById(R.id.stub_job_title)
        stub.inflate()
        jobTitleInput = findViewById<EditText>(R.id.et_job_title)?.apply {
            filters = arrayOf(InputFilter.LengthFilter(JOB_TITLE_NAME_LENGTH_LIMIT))
            setHint(R.string.job_title)
            addAfterTextChangedListener {
                updateClearIconVisibility()
            }
        }
    }

    /**
     * Before inflate job title stub, it will be null,
     * after inflate , set the visibility as visible.
     */
    private fun showJobTitleInput() {
        if (jobTitleInput == null) {
            inflateJobTitleInput()
        } else {
            jobTitleInput?.visibility = VISIBLE
        }
    }

    /**
     * Update visibility of clear icon
     */
    private fun updateClearIconVisibility() {
        // Before inflation jobTitleInput is null, its text counts as empty, and only the company
        // name decides visibility.
        if (companyNameInput.text.isNullOrEmpty() && jobTitleInput?.text.isNullOrEmpty()) {
            clearIcon.visibility = INVISIBLE
        } else {
            clearIcon.visibility = VISIBLE
        }
    }

    override fun updateContact(contact: IContact) {
        // Surrounding spaces are dropped, so "  Acme " becomes "Acme".
        contact.company = companyNameInput.text.toString().trim()
        jobTitleInput?.let {
            contact.jobTitle = it.text.toString().trim()
        }
    }

    override fun setData(contact: IContact) {
        // setText fires the text listener, so a non-empty company also inflates the job-title
        // field and updates the clear icon.
        companyNameInput.setText(contact.company)
        // An empty job title leaves any existing job-title field untouched.
        if (!contact.jobTitle.isNullOrEmpty()) {
            showJobTitleInput()
            jobTitleInput?.setText(contact.jobTitle)
        }
    }

    companion object {
        private const val COMPANY_NAME_LENGTH_LIMIT = 128
        private const val JOB_TITLE_NAME_LENGTH_LIMIT = 64
    }
}
