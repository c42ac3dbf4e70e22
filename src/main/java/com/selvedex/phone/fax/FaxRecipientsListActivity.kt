/*
 * Lists a fax's recipients and opens a contact profile with call history when one is tapped.
 * onCreate reads the fax id and show-log flag from the intent and builds the adapter with this
 * activity as its click listener. It then creates a FaxRecipientsPresenter for that fax with this
 * activity as its MessageRecipientsView. Recipient data reaches the list through
 * setRecipientsViewModel, which swaps the adapter's view model and refreshes every row.
 */
package com.selvedex.phone.fax

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R.id as ResourceIds
import com.attofficeathand.android.R
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.IRcMessageContactInfo
import com.selvedex.core.IRcMessageRecipientsViewModel
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.phone.fax.ContactsSelectorAdapter.ContactSelectListener
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.view.EmptyView

class FaxRecipientsListActivity : AbstractBaseActivity(), ContactSelectListener, MessageRecipientsView {

    private lateinit var recyclerView: RecyclerView
    private lateinit var contactsSelectorAdapter: ContactsSelectorAdapter
    private var faxId = 0L
    private var showLog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_selector_content_view)
        // Extras must be read before loadRecipients passes faxId on. The adapter must exist before
        // setRecipientsViewModel uses it.
        readIntentExtras()
        setupRecyclerView()
        findViewById<EmptyView>(ResourceIds.emptyView).setTitle(getString(R.string.contact_permission_required_hint, getString(R.string.full_app_name)))
        loadRecipients()
    }

    private fun readIntentExtras() {
        with(intent) {
            // A missing id gives 0 and a missing flag gives false.
            faxId = getLongExtra(EXTRA_FAX_ID, 0)
            showLog = getBooleanExtra(EXTRA_FAX_PROFILE_SHOW_LOG, false)
        }
    }

    private fun loadRecipients() {
        FaxRecipientsPresenter(this, faxId)
    }

    private fun setupRecyclerView() {
        contactsSelectorAdapter = ContactsSelectorAdapter().also { it.listener = this }
        recyclerView = findViewById<RecyclerView>(R.id.itemsRecyclerView).also { view ->
            view.layoutManager = LinearLayoutManager(this)
            view.adapter = contactsSelectorAdapter
        }
    }

    override fun onContactClick(view: View, info: IRcMessageContactInfo?) {
        // No recipient at that position, so there is nothing to open.
        if (info == null) {
            return
        }
        // With showLog, the profile gets this fax's id and phoneNumber(true). Otherwise it gets 0
        // and null in those places, with the other arguments the same. For example, a tap with
        // showLog false passes 0 as the fax id.
        if (showLog) {
            ContactNavigator.startContactProfileWithCallHistory(
                this,
                info.contactId(),
                info.contactType(),
                faxId,
                ECallHistoryType.RC_FAX,
                info.callerId(),
                info.phoneNumber(true)
            )
        } else {
            ContactNavigator.startContactProfileWithCallHistory(
                this,
                info.contactId(),
                info.contactType(),
                0,
                ECallHistoryType.RC_FAX,
                info.callerId(),
                null
            )
        }
    }

    override fun setRecipientsViewModel(rcMessageRecipientsViewModel: IRcMessageRecipientsViewModel) {
        contactsSelectorAdapter.updateViewModel(rcMessageRecipientsViewModel)
        // A full refresh is used because updateViewModel only swaps the reference and the whole
        // list may differ.
        contactsSelectorAdapter.notifyDataSetChanged()
    }

    /**
     * Intent keys: the fax id is read as a Long, and the flag chooses whether the profile opens
     * tied to that fax.
     */
    companion object {
        const val EXTRA_FAX_ID = "fax_id"

        const val EXTRA_FAX_PROFILE_SHOW_LOG = "fax_profile_show_log"
    }
}
