/*
 * Screen for choosing contacts to add as monitored extensions. It builds a contact selector seeded
 * with ids passed in through start, and caps the selection at the number of free slots reported by
 * the list ViewModel. On Done it sends the chosen entries to the server through that ViewModel.
 * The save result comes back through LiveData, which closes the screen on success or shows an
 * error dialog on failure.
 */
package com.selvedex.phone.telephony.hud.extensions.edit

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R.id as ResourceIds
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IMonitoredUserExtensionListViewModel
import com.selvedex.core.ISelectedContact
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.phone.telephony.hud.extensions.MonitoredExtensionListViewModel
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import hud.telephony.HudTracker

class ExtensionsAddActivity : AbstractContactSelectionActivity() {
    /**
     * Resolved lazily through a ViewModelProvider scoped to this activity, so the first access
     * creates it and it survives configuration changes.
     */
    private val viewModelDelegate = lazy { ViewModelProvider(this)[MonitoredExtensionListViewModel::class.java] }
    private val viewModel: MonitoredExtensionListViewModel
        get() = viewModelDelegate.value
    private var keptContactIds = LongArray(0)

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.run {
            // A missing extra falls back to an empty array; with a null intent the field keeps its
            // initial empty array.
            keptContactIds = getLongArrayExtra(KEPT_CONTACT_IDS_KEY) ?: LongArray(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSearchHint()
        observeViewModel()
    }

    fun setSearchHint() {
        findViewById<ContactsAutoCompleteView>(ResourceIds.contactAutoCompleteView)
            .setHint(R.string.search_contacts)
    }

    fun observeViewModel() {
        viewModel.run {
            // Registered with this activity as lifecycle owner, so updates are delivered only
            // while it is started and stop once it is destroyed.
            getListUpdatedLiveData().observe(this@ExtensionsAddActivity) { result -> onUpdateResult(result) }
            extensionListLiveData.observe(this@ExtensionsAddActivity) { data -> onModelUpdated(data) }
            loadExtensionList()
        }
    }

    override fun createSelectionConfig(): ContactSelectionConfig {
        // Kept ids start as already selected.
        return ContactSelectionConfig(
            contactType = EContactQueryType.GLIP_CONTACT,
            feature = EUnifiedContactSelectorFeature.ADD_HUD_MONITORED_EXTENSION,
            validation = ContactTextFilter(),
            keptContactIds = keptContactIds,
            sourceType = SelectionAction.ADD_HUD_EXTENSIONS
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // Relabels the menu_next item to Done; returning true keeps the menu displayed.
        menu?.findItem(R.id.menu_next)?.setTitle(R.string.done)
        return true
    }

    override fun canProceed(): Boolean {
        // True only when at least one contact token is in the field.
        return findViewById<ContactsAutoCompleteView>(ResourceIds.contactAutoCompleteView).objects.isNotEmpty()
    }

    override fun onNextSelected() {
        // If the permission check fails nothing happens: no progress dialog is shown and nothing
        // is sent.
        if (AppUtil.checkAppPermissions(this)) {
            showProgressDialog()
            viewModel.apply {
                val phones = findViewById<ContactsAutoCompleteView>(ResourceIds.contactAutoCompleteView)
                // Collects the subtitle of every selected token into the list sent to the server;
                // the progress dialog is hidden later in onUpdateResult.
                val phoneNumberList = ArrayList(phones.objects.map { it.subtitle })
                addMonitoredExtensions(phoneNumberList)
                HudTracker.logAddExtension()
            }
        }
    }

    override fun onContactSelected(contact: ISelectedContact) {
        super.onContactSelected(contact)
        val contacts = findViewById<ContactsAutoCompleteView>(ResourceIds.contactAutoCompleteView)
        val contactCount = contacts.objects.size
        // Checks the limit after each pick. For example, with 3 free slots, the fourth token makes
        // the count 4, which exceeds 3, so the contact just selected is removed again.
        if (contactCount > viewModel.getCanAddNewExtensionNum()) {
            val view = findViewById<ContactsAutoCompleteView>(ResourceIds.contactAutoCompleteView)
            val removedContact = findViewById<ContactsAutoCompleteView>(ResourceIds.contactAutoCompleteView).objects.find {
                it.id == contact.contactId
            }
            view.removeObjectSync(removedContact)
            // The toast reports the total limit as free slots plus already monitored extensions,
            // for example 3 + 7 = 10.
            ToastUtils.showToastText(this, getString(R.string.maximum_extensions_reached_message, viewModel.getCanAddNewExtensionNum() + viewModel.getMonitoredExtensionCount()), 0)
        }
    }

    private fun onUpdateResult(success: Boolean) {
        hideProgressDialog()
        if (success) {
            finish()
        } else {
            AlertDialog.Builder(this)
                .setTitle(R.string.cannot_update_extension_list)
                .setMessage(R.string.cannot_update_extension_list_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    /**
     * The model argument is ignored; each list update only switches the controller into edit mode.
     */
    private fun onModelUpdated(model: IMonitoredUserExtensionListViewModel?) {
        viewModel.setEditMode(true)
    }

    override fun onContactIdRemoved(contactId: Long) {
        super.onContactIdRemoved(contactId)
        AlertDialog.Builder(this)
            .setTitle(R.string.cannot_add_member)
            .setMessage(R.string.member_has_been_added_to_the_list)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    companion object {
        private const val KEPT_CONTACT_IDS_KEY = "kept_contact_ids"

        /**
         * Passes the kept ids as an intent extra, which parseIntent reads back under the same key.
         */
        fun start(context: Context, keptContactIds: LongArray) {
            val intent = Intent(context, ExtensionsAddActivity::class.java)
                .putExtra(KEPT_CONTACT_IDS_KEY, keptContactIds)
            context.startActivity(intent)
        }
    }

    private class ContactTextFilter : ContactMatcher {
        /**
         * Accepts text only when PhoneNumberUtil2 classifies it as a short number; the second
         * argument is ignored.
         */
        override fun matches(text: String, any: Any?): Boolean {
            return PhoneNumberUtil2.getInstance().isShortNumber(text)
        }
    }
}
