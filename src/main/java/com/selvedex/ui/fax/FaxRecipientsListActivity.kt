/*
 * Lists the recipients of one fax and opens the contact screen for whichever recipient is tapped.
 * onCreate reads the fax id and a log flag from the intent. It then wires the adapter and sets the
 * empty-view hint before constructing RecipientsPresenter with this activity as its
 * RecipientsView. Loaded recipients come back through onRecipientsLoaded, which refills the
 * adapter, so the adapter must exist before the presenter starts. The log flag decides whether a
 * contact is opened with the fax id and phone number, or with 0 and null.
 */
package com.selvedex.ui.fax

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.IRcMessageContactInfo
import com.selvedex.core.IRcMessageRecipientsViewModel
import com.selvedex.ui.contacts.ContactNavigator
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.view.EmptyView

class FaxRecipientsListActivity : AbstractBaseActivity(), ContactsSelectorAdapter.ContactsSelectorListener,
    RecipientsView {
    private var faxId: Long = 0
    private var profileShowLog: Boolean = false
    private lateinit var recyclerView: RecyclerView
    private lateinit var contactsSelectorAdapter: ContactsSelectorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_selector_content_view)
        readIntentExtras()
        setupRecyclerView()
        // The hint text is formatted with the full app name as its argument.
        findViewById<EmptyView>(com.selvedex.ui.R.id.empty_view).setTitle(
            getString(
                R.string.contact_permission_required_hint,
                getString(R.string.full_app_name)
            )
        )
        startPresenter()
    }

    private fun readIntentExtras() {
        // A missing extra gives fax id 0, and the presenter receives that value.
        faxId = intent.getLongExtra("fax_id", 0L)
        profileShowLog = intent.getBooleanExtra("fax_profile_show_log", false)
    }

    private fun setupRecyclerView() {
        contactsSelectorAdapter = ContactsSelectorAdapter()
        contactsSelectorAdapter.setListener(this)
        recyclerView = findViewById<RecyclerView>(R.id.items_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@FaxRecipientsListActivity)
            adapter = contactsSelectorAdapter
        }
    }

    private fun startPresenter() {
        // The presenter is built with this view and the fax id, and the activity keeps no
        // reference to it.
        RecipientsPresenter(this, faxId)
    }

    override fun onRecipientsLoaded(viewModel: IRcMessageRecipientsViewModel) {
        contactsSelectorAdapter.setRecipients(viewModel)
        // The whole list is redrawn after the adapter takes the new recipients.
        contactsSelectorAdapter.notifyDataSetChanged()
    }

    override fun onContactClick(actionView: View, recipient: IRcMessageContactInfo?) {
        // A tap on a row with no recipient is ignored.
        if (recipient == null) {
            return
        }
        // When the flag is set, the fax id and the recipient's phone number go to the contact
        // screen. Otherwise 0 and null are passed in their place.
        if (profileShowLog) {
            ContactNavigator.openContact(
                this,
                recipient.contactId(),
                recipient.contactType(),
                faxId,
                ECallHistoryType.RC_FAX,
                recipient.callerId(),
                recipient.phoneNumber(true),
            )
        } else {
            ContactNavigator.openContact(
                this,
                recipient.contactId(),
                recipient.contactType(),
                0,
                ECallHistoryType.RC_FAX,
                recipient.callerId(),
                null,
            )
        }
    }

    companion object {
    }
}
