/*
 * Lets the user search contacts and pick favorites, built on the generic contact selector screen.
 * The parent class handles typing, filtering and tokens. This subclass installs a
 * FavoriteContactsSelectorPresenter as the search presenter and passes it filter text, list clicks
 * and token removals. It draws the view models the presenter returns into one adapter and one
 * section decoration. The presenter field is lateinit, so initSearchPresenter must run before
 * parseIntent or any other call that uses it.
 */
package com.selvedex.foundation.contacts.favorite.selector

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EContactQueryType
import com.selvedex.core.IContactSearchSelectorViewModel
import com.selvedex.core.ISelectorContact
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.foundation.contacts.person.select.ContactsSelectorActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.recyclerview.SimpleItemDelegate
import com.selvedex.widgets.tokenautocomplete.Contact

class FavoriteContactsSelectorActivity : ContactsSelectorActivity(), ContactSelectorAdapter.OnItemClickListener, FavoriteContactsView {
    /**
     * Created in initSearchPresenter and also stored as the parent's searchPresenter, so one
     * instance handles every query and every selection change.
     */
    private lateinit var favoriteContactsSelectorPresenter: FavoriteContactsSelectorPresenter

    /**
     * The adapter and this decoration get the same view model in showPhoneContactList, which keeps
     * section headers in line with the rows.
     */
    private val sectionDecoration: FavoriteContactsSectionDecoration = FavoriteContactsSectionDecoration()
    private val favoriteContactsAdapter: FavoriteContactsAdapter = FavoriteContactsAdapter()

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A null intent or a missing extra falls back to ALL_CONTACT; only an explicit true
        // selects PAGING_GROUP.
        val type = if (intent?.getBooleanExtra("is_paging_group", false) == true) {
            EContactQueryType.PAGING_GROUP
        } else {
            EContactQueryType.ALL_CONTACT
        }
        favoriteContactsSelectorPresenter.setContactType(type)
    }

    override fun initSearchPresenter() {
        favoriteContactsSelectorPresenter = FavoriteContactsSelectorPresenter(this)
        // Sharing the instance with the parent sends the parent's search calls through the same
        // presenter that tracks favorites.
        searchPresenter = favoriteContactsSelectorPresenter
    }

    override fun performFilter(completionText: String) {
        super.performFilter(completionText)
        // The permission is checked again after each filter pass, so a grant made since the last
        // pass causes a reload and resets the empty view.
        updatePermissionState()
    }

    override fun onFilterText(newCompletionText: String) {
        // Surrounding whitespace is trimmed, so typing "  ann " searches for "ann".
        favoriteContactsSelectorPresenter.searchContacts(newCompletionText.trim(), null, false)
    }

    override fun onSubmit() {
        super.onSubmit()
        ContactAnalytics.logQuickAccessAdded()
    }

    override fun updatePermissionState() {
        val hasPermission = PermissionChecker.hasPermission(this, Manifest.permission.READ_CONTACTS)
        // Reload the list once the contacts permission has just been granted
        if (!hasContactsPermission && hasPermission) {
            // hasContactsPermission still holds the previous state here, so only a change from
            // denied to granted re-queries; later calls while granted do not.
            favoriteContactsSelectorPresenter.searchContacts(getCompletionText().toString().trim(), null, false)
        }
        hasContactsPermission = hasPermission
        // The empty view shows only when permission is missing and no text is typed; any typed
        // text hides it even without permission.
        if (!hasContactsPermission && TextUtils.isEmpty(getCompletionText())) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        favoriteContactsAdapter.setSelectionListener(this)
        // With stable ids, RecyclerView keeps each item's identity across the full
        // notifyDataSetChanged refreshes below, which helps focus under touch exploration.
        if (AccessibilityUtils.isTouchExplorationEnabled(this)) {
            favoriteContactsAdapter.setHasStableIds(true)
        }
        return favoriteContactsAdapter
    }

    override fun createSectionProvider(): SimpleItemDelegate<RecyclerView.ViewHolder> {
        return sectionDecoration
    }

    override fun initEmptyView() {
        super.initEmptyView()
        // Tapping the empty area only dismisses the soft keyboard.
        emptyView.setOnClickListener {
            KeyboardUtil.hideKeyboardFromWindow(baseContext, emptyView.windowToken)
        }
    }

    override fun showPhoneContactList(phoneContactViewModel: IContactSearchSelectorViewModel) {
        val sectionCount = phoneContactViewModel.sections().size
        Logger.d(TAG, "(FavoriteContactsSelectorActivity.kt:99) showPhoneContactList Sections size: $sectionCount")
        hideProgressBar()
        // The adapter and the decoration both take the new model before notifyDataSetChanged, so
        // the redraw never mixes old sections with new rows.
        favoriteContactsAdapter.setViewModel(phoneContactViewModel)
        sectionDecoration.setViewModel(phoneContactViewModel)
        favoriteContactsAdapter.notifyDataSetChanged()
        // With zero results, the list is hidden from accessibility services and "no matches" is
        // announced instead; any result count restores AUTO.
        if (phoneContactViewModel.totalCount == 0) {
            recyclerView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            recyclerView.announceForAccessibility(getText(R.string.no_matches_found))
        } else {
            recyclerView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
    }

    override fun onTokenRemoved(token: Contact) {
        super.onTokenRemoved(token)
        // Removing a token from the input also deselects that contact in the presenter, so the two
        // selections stay in sync.
        favoriteContactsSelectorPresenter.deselectContact(token.id)
    }

    /**
     * Submitting depends only on the presenter's selection, not on any text still being typed.
     */
    override fun isInputValid(): Boolean {
        return hasContactItems()
    }

    override fun hasContactItems(): Boolean {
        return favoriteContactsSelectorPresenter.hasSelectedContacts()
    }

    override fun onItemClick(view: View, position: Int) {
        // The cast assumes each clickable position holds an ISelectorContact; any other item type
        // throws ClassCastException.
        val selectorContact = favoriteContactsAdapter.getItem(position) as ISelectorContact
        favoriteContactsSelectorPresenter.selectContact(selectorContact)
    }

    fun onContactTokenAdded(contact: Contact) {
        // The token is added synchronously, then the whole list is refreshed so rows show their
        // new selected state.
        autoCompleteView.addObjectSync(contact)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onTokenReplaced(contact: Contact) {
        autoCompleteView.replaceTextWithToken(getCompletionText(), contact)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun finishWithResult() {
        enableTouch()
        val result = Intent()
        // The result intent has no extras; the caller learns only that the selection succeeded.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun clearSearch() {
        // Only touch is re-enabled here; the typed text is left as it is.
        enableTouch()
    }

    /**
     * Typing a separator has no effect on this screen.
     */
    override fun onSeparatorEntered() {
    }

    override fun getHintRes(): Int {
        return R.string.enter_names_or_email_addresses
    }

    /**
     * Every string counts as an email address, so the parent's email checks never reject input
     * here.
     */
    override fun isEmailAddress(email: String?): Boolean {
        return true
    }

    companion object {
        private const val TAG = "FavoriteContactsSelectorActivity"
    }
}
