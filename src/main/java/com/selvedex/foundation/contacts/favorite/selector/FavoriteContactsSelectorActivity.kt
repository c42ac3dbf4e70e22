package com.selvedex.foundation.contacts.favorite.selector

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.core.IContactSearchSelectorViewModel
import com.selvedex.core.ISelectorContact
import com.selvedex.ui.contacts.ContactsHelper
import com.selvedex.ui.contacts.common.ContactSelectionHost
import com.selvedex.foundation.contacts.person.select.ContactsSelectorActivity
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.permission.PermissionHelper
import com.selvedex.widgets.utils.DeviceUtils
import com.selvedex.widgets.recyclerview.SectionHeaderAdapter
import com.selvedex.widgets.tokenautocomplete.Contact

class FavoriteContactsSelectorActivity : ContactsSelectorActivity(), ContactSelectionHost.SelectionListener, FavoriteContactsView {
    private lateinit var favoriteContactsSelectorPresenter: FavoriteContactsSelectorPresenter

    private val sectionDecoration: FavoriteContactsSectionDecoration = FavoriteContactsSectionDecoration()
    private val favoriteContactsAdapter: FavoriteContactsAdapter = FavoriteContactsAdapter()

    override fun applyIntentExtras(intent: Intent?) {
        super.applyIntentExtras(intent)
        // A null intent or a missing extra falls back to ALL_CONTACT.
        val type = if (intent?.getBooleanExtra("is_paging_group", false) == true) {
            EContactType.PAGING_GROUP
        } else {
            EContactType.ALL_CONTACT
        }
        // favoriteContactsSelectorPresenter is lateinit, so createPresenter must run before this
        // or this line throws.
        favoriteContactsSelectorPresenter.setContactType(type)
    }

    override fun createPresenter() {
        favoriteContactsSelectorPresenter = FavoriteContactsSelectorPresenter(this)
        presenter = favoriteContactsSelectorPresenter
    }

    override fun onCompletionTextChanged(completionText: String) {
        super.onCompletionTextChanged(completionText)
        updatePermissionState()
    }

    override fun filterContacts(newCompletionText: String) {
        favoriteContactsSelectorPresenter.searchContacts(newCompletionText.trim(), null, false)
    }

    override fun submit() {
        super.submit()
        ContactsHelper.onFavoritesSubmitted()
    }

    override fun updatePermissionState() {
        val hasPermission = PermissionHelper.hasPermission(this, Manifest.permission.READ_CONTACTS)
        // Reload the list once the contacts permission has just been granted
        if (!super.hasPermission && hasPermission) {
            favoriteContactsSelectorPresenter.searchContacts(completionText.toString().trim(), null, false)
        }
        // Overwrite only after the comparison above, which needs the previous value to spot a
        // fresh grant.
        super.hasPermission = hasPermission
        // The empty view shows only when permission is missing and nothing has been typed. Search
        // results take over once there is text.
        if (!super.hasPermission && TextUtils.isEmpty(completionText)) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }

    override fun createContactAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        favoriteContactsAdapter.setSelectionListener(this)
        // setHasStableIds throws once the adapter has observers, so it must be set here, before
        // the adapter is returned and attached.
        if (DeviceUtils.shouldUseStableIds(this)) {
            favoriteContactsAdapter.setHasStableIds(true)
        }
        return favoriteContactsAdapter
    }

    override fun createHeaderDecoration(): SectionHeaderAdapter<RecyclerView.ViewHolder> {
        return sectionDecoration
    }

    override fun setupEmptyView() {
        super.setupEmptyView()
        c_2.a(mEmptyView) {
            KeyboardUtils.hideKeyboard(baseContext, mEmptyView.windowToken)
        }
    }

    override fun showPhoneContactList(phoneContactViewModel: IContactSearchSelectorViewModel) {
        val sectionCount = phoneContactViewModel.sections().size
        Logger.d(TAG, "(FavoriteContactsSelectorActivity.kt:99) showPhoneContactList Sections size: $sectionCount")
        hideProgressBar()
        favoriteContactsAdapter.setViewModel(phoneContactViewModel)
        sectionDecoration.setViewModel(phoneContactViewModel)
        favoriteContactsAdapter.notifyDataSetChanged()
        // With no matches, the list is hidden from accessibility services and "no matches" is
        // announced instead.
        if (phoneContactViewModel.totalCount == 0) {
            mContactsRecyclerView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            mContactsRecyclerView.announceForAccessibility(getText(R.string.no_matches_found))
        } else {
            mContactsRecyclerView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
    }

    override fun deselectContact(token: Contact) {
        favoriteContactsSelectorPresenter.deselectContact(token.id)
    }

    /**
     * Completion is allowed only once at least one contact is selected.
     */
    override fun canComplete(): Boolean {
        return hasSelectedContacts()
    }

    override fun hasSelectedContacts(): Boolean {
        return favoriteContactsSelectorPresenter.hasSelectedContacts()
    }

    override fun onItemClick(view: View, position: Int) {
        // Throws ClassCastException if the item at this position is not an ISelectorContact.
        val selectorContact = favoriteContactsAdapter.getItem(position) as ISelectorContact
        favoriteContactsSelectorPresenter.selectContact(selectorContact)
    }

    override fun onTokenAdded(contact: Contact) {
        contactsView.addContact(contact)
        // Redraws every row so the selection marks match the tokens.
        mContactsRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onTokenReplaced(contact: Contact) {
        // The token takes the place of the text typed so far.
        contactsView.replaceContact(getCompletionText(), contact)
        mContactsRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun finishWithResult() {
        // Touch is re-enabled before finishing. The result carries no extras, only RESULT_OK.
        allowTouch()
        val result = Intent()
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun clearSearch() {
        allowTouch()
    }

    override fun performCompletion() {
    }

    override fun getHintResId(): Int {
        return R.string.enter_names_or_email_addresses
    }

    /**
     * Every string is accepted here, so token entry is never rejected as an invalid email.
     */
    override fun isValidEmail(email: String?): Boolean {
        return true
    }

    companion object {
        private const val TAG = "FavoriteContactsSelectorActivity"
    }
}
