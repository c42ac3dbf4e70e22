/*
 * A contact search screen for choosing which contact should get a given phone number. newInstance
 * packs the search type, category, unlimited-results flag, number and selection action into the
 * arguments. initPresenter reads these to build a CloudContactSearchPresenter and
 * ContactSearchSource. When device-contacts permission is missing and the hint preference is on, a
 * permission card is shown as a list header. checkPermissionChange, which the host activity calls
 * on restart, toggles that card and reruns the current query. showAddPhoneNumber and
 * openLocalContact start an activity for result with the number, and a RESULT_OK reply finishes
 * the screen.
 */
package com.selvedex.foundation.contacts.cloud

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import com.attofficeathand.android.R
import com.selvedex.core.ELocalSearchCategory
import com.selvedex.core.ELocalSearchType
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.search.local.ContactSearchSource
import com.selvedex.foundation.contacts.search.local.LocalSearchAdapter
import com.selvedex.foundation.contacts.search.local.LocalSearchFragment
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.putEnumArgument
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter

class AddNumberToContactFragment : LocalSearchFragment(), CloudContactView {

    companion object {
        const val REQUEST_CODE_ADD_CONTACT = 1001
        /**
         * This key has the same value as AddNumberToContactActivity.EXTRA_PHONE_NUMBER.
         * newInstance writes with that constant and initPresenter reads with this one, so the two
         * must stay equal.
         */
        private const val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"

        fun newInstance(phoneNumber: String): AddNumberToContactFragment {
            return AddNumberToContactFragment().apply {
                arguments = Bundle().apply {
                    // The enums are stored by ordinal, so reordering their constants changes what
                    // a saved argument means.
                    putInt(
                        "search_type",
                        ELocalSearchType.LOCAL_SEARCH_PERSONAL_CONTACTS.ordinal
                    )
                    putInt(
                        "search_category",
                        ELocalSearchCategory.LOCAL_SEARCH_UNIFIED_CONTACT.ordinal
                    )
                    // initPresenter reads this flag to turn off the result limit of the data
                    // source.
                    putBoolean("view_more_search", true)
                    putString(AddNumberToContactActivity.EXTRA_PHONE_NUMBER, phoneNumber)
                    putEnumArgument("data_source_type", SelectionAction.ADD_NUMBER_TO_EXIST_CONTACT)
                }
            }
        }
    }

    private var contactsAdapter: StickyHeadersWrapperAdapter? = null

    /**
     * This is the last known state of the contacts permission. It gates isSessionSearchEnabled and
     * is the baseline that checkPermissionChange compares against.
     */
    private var hasContactsPermission: Boolean = false

    private var phoneNumber: String? = null

    override fun showLoading() = showLoading2()

    override fun hideLoading() = hideLoading2()

    override fun isSessionSearchEnabled(): Boolean {
        return hasContactsPermission
    }

    override fun createSearchAdapter(): ItemClickAdapter<*> {
        val adapter = LocalSearchAdapter(dataSource)
        adapter.setShowAvatars(false)
        return adapter
    }

    override fun initPresenter() {
        presenter = CloudContactSearchPresenter(this, searchType, null)
        // The data source is built from the presenter's view model, so the presenter must be
        // created first.
        dataSource = ContactSearchSource(maxResultLimit, presenter.viewModel)
        dataSource.setLimitDisabled(requireArguments().getBoolean(
            "view_more_search", false
        ))
        phoneNumber = requireArguments().getString(EXTRA_PHONE_NUMBER)
    }

    override fun initEmptyView() {
        super.initEmptyView()
        emptyView.isNestedScrollingEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the recycler adapter is not a StickyHeadersWrapperAdapter, this stays null and every
        // header add or remove becomes a no-op.
        contactsAdapter = recyclerView.adapter as? StickyHeadersWrapperAdapter
        val shouldShowCard = AppSharedPreferences.instance.isEnableYourDeviceContactHint
        hasContactsPermission = PermissionChecker.hasPermissions(requireContext(), AppPermissions.DEFAULT_PERMISSION)
        // The card shows only when permission is missing and the hint is still enabled.
        updatePermissionView(!hasContactsPermission && shouldShowCard)
        // An empty query fills the list on first creation. After recreation this step is skipped.
        if (savedInstanceState == null) {
            onQueryChanged("")
        }
    }

    fun checkPermissionChange() {
        // While the hint is disabled, nothing is rechecked and the stored flag is left as it is.
        if (AppSharedPreferences.instance.isEnableYourDeviceContactHint) {
            val alreadyGranted = PermissionChecker.hasPermissions(requireContext(), AppPermissions.DEFAULT_PERMISSION)
            if (alreadyGranted != hasContactsPermission) {
                // Passing the old flag decides the card. If the flag was true and permission is
                // now revoked, updatePermissionView(true) adds the card and the flag becomes
                // false. If the flag was false and permission is now granted, the headers are
                // removed and the flag becomes true.
                updatePermissionView(hasContactsPermission)
                hasContactsPermission = !hasContactsPermission
                // The current query is rerun so that the flipped flag takes effect through
                // isSessionSearchEnabled.
                onQueryChanged(searchKey)
            }
        }
    }

    private fun updatePermissionView(show: Boolean) {
        if (show) {
            // Inflating against recyclerView with attachToRoot false gives the card its layout
            // params, while the adapter is what actually places it.
            val headView = LayoutInflater.from(requireContext()).inflate(
                R.layout.contacts_list_permission_view,
                recyclerView,
                false
            ).apply {
                findViewById<CardView>(R.id.contacts_list_permission_view).setOnClickListener {
                    IntentUtils.openAppSettings(requireContext())
                }
                findViewById<FontIconButton>(R.id.btn_dismiss_device_contacts_hint).setOnClickListener {
                    // Dismissing turns the preference off for good, so later calls to
                    // onViewCreated and checkPermissionChange no longer show the card.
                    AppSharedPreferences.instance.setEnableYourDeviceContactHint(false)
                    contactsAdapter?.removeAllHeaderViews()
                }
            }
            contactsAdapter?.addHeaderView(headView)
        } else {
            // removeAllHeaderViews clears every header on the adapter, not only the permission
            // card.
            contactsAdapter?.removeAllHeaderViews()
        }
    }

    override fun showAddPhoneNumber(contactId: Long) {
        ContactNavigator.startEditCloudContactForResult(
            this,
            contactId,
            phoneNumber,
            REQUEST_CODE_ADD_CONTACT
        )
        ContactAnalytics.logAddNumberToContact(true)
    }

    override fun showErrorDialog(title: Int, msg: Int) {
        DialogUtils.showDialogWithResIds(context, title, msg)
    }

    override fun openLocalContact(rawContactId: String) {
        ContactNavigator.startCallIntentForResult(
            this,
            rawContactId,
            phoneNumber,
            REQUEST_CODE_ADD_CONTACT
        )
        ContactAnalytics.logAddNumberToContact(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK reply to this screen's own request closes it. A cancelled edit leaves
        // the user on the search list.
        if (requestCode == REQUEST_CODE_ADD_CONTACT && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
