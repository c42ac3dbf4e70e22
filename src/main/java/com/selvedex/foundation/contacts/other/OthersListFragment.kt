/*
 * Shows the "others" contacts in the list view inherited from AbstractContactsListFragment and
 * adds an office filter bar above it. Contact data arrives through updateContacts, which builds
 * the adapter on first delivery and refreshes it afterwards. The office filter view model reports
 * filter state through onFilterChanged and receives the dialog's chosen office ids through
 * onOfficeIdsSelected. That view model is created in onCreate and destroyed in onDestroy, so every
 * callback that uses it must fall between those two calls.
 */
package com.selvedex.foundation.contacts.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.common.AbstractContactsListFragment
import com.selvedex.foundation.contacts.common.OfficeFilterDialogFragment
import com.selvedex.foundation.contacts.common.OfficeFilterItem
import com.selvedex.foundation.contacts.common.OfficeFilterListener
import com.selvedex.foundation.contacts.common.OfficeFilterViewModel
import app.debug.ui.DebugNavigator

class OthersListFragment : AbstractContactsListFragment(), OthersContactsView, OfficeFilterListener,
    OfficeFilterDialogFragment.OfficeSelectionListener, AdapterView.OnItemClickListener {

    /**
     * Built with this fragment as its view and started only in onFirstVisible.
     */
    private val lifecycleHelper: OthersLifecycleHelper = OthersLifecycleHelper(this)

    private var filterText: TextView? = null

    private lateinit var officeFilterPresenter: OfficeFilterViewModel

    /**
     * True only when the filter was reported active with at least one item; updateContacts reads
     * it to show the filter again after each data refresh.
     */
    private var filterActive: Boolean = false

    /**
     * Holds the last non-empty item list, is not cleared when the filter turns off, and is what
     * the filter dialog is opened with.
     */
    private var officeFilterItems: ArrayList<OfficeFilterItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Declared lateinit because it needs requireContext, which is not available when
        // properties are initialised.
        officeFilterPresenter = OfficeFilterViewModel(requireContext(), this)
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the view model stops before the fragment finishes
        // tearing down.
        officeFilterPresenter.destroy()
        super.onDestroy()
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        // Permissions are refreshed first, then the helper is started, then the filter data is
        // reloaded if needed.
        onPermissionUpdated()
        lifecycleHelper.start()
        officeFilterPresenter.refreshIfNeeded()
    }

    override fun updateContacts(viewModel: OthersContactViewModel) {
        hideProgress()
        listView.apply {
            // A missing or foreign adapter means this is the first delivery, so the click listener
            // is registered only then; later deliveries swap in the new view model and notify.
            val othersAdapter = adapter as? OthersContactsAdapter
            if (othersAdapter == null) {
                adapter = OthersContactsAdapter(requireContext(), viewModel)
                onItemClickListener = this@OthersListFragment
            } else {
                othersAdapter.updateViewModel(viewModel)
                othersAdapter.notifyDataSetChanged()
            }
        }
        // Refreshing the list does not keep the filter bar on its own, so an active filter is
        // shown again here.
        if (filterActive) {
            officeFilterPresenter.showFilter()
        }
        updateEmptyState()
    }

    override fun onFilterChanged(filterActive: Boolean, items: ArrayList<OfficeFilterItem>) {
        // An active flag with an empty list counts as inactive; for example (true, empty) hides
        // the filter bar.
        this.filterActive = filterActive && !items.isNullOrEmpty()
        if (this.filterActive) {
            this.officeFilterItems = items
            showFilter()
        } else {
            hideFilter()
        }
    }

    override fun onOfficeSelected(displayText: String) {
        filterText?.apply {
            text = displayText
            // The accessibility text wraps the same display text in a localised "filter:" format
            // string.
            contentDescription =
                requireContext().getString(R.string.accessibility_filter_colon, displayText)
        }
    }

    override fun onOfficeIdsSelected(selectedOfficeIds: ArrayList<String>) {
        officeFilterPresenter.applySelection(selectedOfficeIds)
    }

    override fun initViews() {
        emptyView.setImageResource(R.drawable.bg_empty_personal)
        emptyView.setTitle(R.string.no_contacts)
    }

    override fun createFilterView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.office_filter, parent, false)
            .apply {
                // Clicking the whole inflated row opens the dialog, and filterText is cached for
                // onOfficeSelected.
                setOnClickListener(::onFilterViewClick)
                filterText = findViewById(R.id.filterTextView)
            }
    }

    private fun onFilterViewClick(view: View) {
        // Nothing happens until onFilterChanged has stored a non-empty item list.
        officeFilterItems?.let { OfficeFilterDialogFragment.showFilterDialog(this, it) }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.adapter?.getItem(position) as? IContact
        // If the item is not an IContact, the assertion reports it and the next line throws on the
        // !! operator.
        DebugNavigator.assertTrue("The item should not be null.", item != null)
        ContactNavigator.startContactProfile(context, item!!.id, item.type)
    }
}
