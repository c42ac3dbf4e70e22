/*
 * Shows the user's monitored extensions in a RecyclerView fed by MonitoredExtensionListViewModel.
 * After the view exists, the fragment builds the adapter, observes the view model and creates the
 * delegate that handles row menus. It loads the list on first visibility and refreshes it on every
 * resume. Each list emission rebinds the whole adapter, toggles the empty view and search bar, and
 * invalidates the options menu so the toolbar actions follow whether any rows exist. Row clicks
 * and dialog or bottom-sheet results are passed on to ExtensionsValnoVikDelegate.
 */
package com.selvedex.phone.telephony.hud.extensions

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.findViewInHierarchy
import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.IContact
import com.selvedex.core.IMonitoredUserExtensionListViewModel
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager
import hud.telephony.HudExtensionNavigator

class ExtensionsListFragment : AbstractBaseFragment(), ActiveCallFilter,
    ExtensionsAdapter.ExtensionsActionListener, SelectionListener, FieldDialogCallback {

    /**
     * Assigned in observeViewModel, so onFirstVisible and onResume depend on onViewCreated having
     * run first.
     */
    private lateinit var extensionsViewModel: MonitoredExtensionListViewModel

    private lateinit var extensionsAdapter: ExtensionsAdapter
    /**
     * Receives this fragment twice, as the owner and as the listener, and handles every row click
     * and menu result forwarded from here.
     */
    private lateinit var valnoVikDelegate: ExtensionsValnoVikDelegate

    override fun shouldShowCall(
        index: Int,
        contact: IContact,
        callsInfo: List<IActiveCallInfoModel>
    ): Boolean {
        // Returns false for every index, contact and call list, so this filter reports no call as
        // one to show.
        return false
    }

    override fun onItemClick(
        view: View,
        contactInfo: IContact,
        callsInfo: List<IActiveCallInfoModel>
    ) {
        // A short click and a long click open the same delegate menu with the same contact and
        // call data.
        valnoVikDelegate.showMenu(view, contactInfo, callsInfo)
    }

    override fun onItemLongClick(
        view: View,
        contactInfo: IContact,
        callsInfo: List<IActiveCallInfoModel>
    ) {
        valnoVikDelegate.showMenu(view, contactInfo, callsInfo)
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hug_extensions_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The adapter is created before the observers are registered because bindExtensionsModel
        // writes into extensionsAdapter as soon as LiveData delivers a value.
        setupRecyclerView()
        observeViewModel()
        setupValnoVik()
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        // Runs once for the first display, while onResume calls refreshExtensionList on each
        // return to the screen.
        extensionsViewModel.loadExtensionList()
    }

    private fun observeViewModel() {
        extensionsViewModel = ViewModelProvider(this)[MonitoredExtensionListViewModel::class.java]
        // Each emission replaces the whole list model rather than applying item-level changes.
        extensionsViewModel.extensionListLiveData.observe(viewLifecycleOwner, Observer {
            bindExtensionsModel(it)
        })
        // The emitted Int is used as an adapter position, and only that row is redrawn.
        extensionsViewModel.activeCountLiveData.observe(viewLifecycleOwner) {
            handleItemChanged(it)
        }
    }

    private fun setupValnoVik() {
        valnoVikDelegate = ExtensionsValnoVikDelegate(this, this)
    }

    private fun bindExtensionsModel(model: IMonitoredUserExtensionListViewModel) {
        val emptyView = requireView().findViewById<EmptyView>(R.id.empty_view)
        // With totalCount 0 the empty view shows its add button, and with 1 or more it is hidden.
        emptyView.isGone = model.totalCount > 0
        // With SEARCH_THRESHOLD 8, a list of 8 extensions keeps the search container hidden and 9
        // shows it, if the container is found in the hierarchy.
        findViewInHierarchy(this, R.id.searchViewContainer)?.isVisible =
            model.totalCount > SEARCH_THRESHOLD

        // refresh menu info
        activity?.invalidateOptionsMenu()

        // fill data into recycler view
        extensionsAdapter.setExtensionsList(model)
        // A full rebind is needed because setExtensionsList swaps the entire model.
        extensionsAdapter.notifyDataSetChanged()
    }

    private fun handleItemChanged(index: Int) {
        extensionsAdapter.notifyItemChanged(index)
    }

    private fun setupRecyclerView() {
        val emptyView = requireView().findViewById<EmptyView>(R.id.empty_view)
        emptyView.setImageResource(R.drawable.bg_empty_call)
        emptyView.setTitle(R.string.no_extensions_yet)
        emptyView.setContent(R.string.empty_extensions_message)
        emptyView.setButton(R.string.add_extensions)
        emptyView.setButtonClickListener { handleAddClick(it) }

        extensionsAdapter = ExtensionsAdapter()
        extensionsAdapter.setActionListener(this)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = extensionsAdapter
        recyclerView.layoutManager = WrapLinearLayoutManager(recyclerView.context)
    }

    private fun handleAddClick(view: View) {
        onAddExtensions()
    }

    private fun onAddExtensions() {
        // With room for more, the add screen gets the IDs already monitored; otherwise the dialog
        // reports the limit.
        if (extensionsViewModel.getCanAddNewExtensionNum() > 0) {
            HudExtensionNavigator.launchAddExtensions(
                requireContext(),
                extensionsViewModel.getMonitoredExtensionContactIds()
            )
        } else {
            // show max extension dialog
            val maxAccountNumber =
                extensionsViewModel.getCanAddNewExtensionNum() + extensionsViewModel.getMonitoredExtensionCount()
            // The limit is rebuilt as remaining slots plus monitored count, so 0 remaining with 15
            // monitored shows 15.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.maximum_extensions_reached)
                .setMessage(
                    getString(
                        R.string.maximum_extensions_reached_message,
                        maxAccountNumber
                    )
                )
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Items go into the activity's hudToolbar rather than the passed menu, and the toolbar is
        // cleared first so repeated invalidations do not stack duplicate actions; nothing is added
        // while the adapter is empty.
        if (extensionsAdapter.itemCount > 0) {
            val toolbar = activity?.findViewById<Toolbar>(R.id.hudToolbar)
            toolbar?.let {
                toolbar.menu.clear()
                toolbar.inflateMenu(R.menu.fragment_hud_extensions_list)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Paired with onCreateOptionsMenu: once the list empties, invalidateOptionsMenu from
        // bindExtensionsModel brings this path here and strips the toolbar actions.
        if (extensionsAdapter.itemCount == 0) {
            val toolbar = activity?.findViewById<Toolbar>(R.id.hudToolbar)
            toolbar?.menu?.clear()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_add_extensions -> {
                onAddExtensions()
                true
            }
            R.id.menu_remove -> {
                HudExtensionNavigator.openRemoveExtensions(requireContext())
                true
            }
            R.id.menu_sort -> {
                HudExtensionNavigator.openSortExtensions(requireContext())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onConfirmed(field: AbstractField) {
        valnoVikDelegate.onFieldSelected(field)
    }

    override fun onCancelled(field: AbstractField) {
        // do nothing
    }

    override fun onItemSelected(position: Int, tag: String) {
        // Only the "snack_menu" tag reaches the delegate; empty or other tags are ignored.
        if (tag.isNotEmpty()) {
            when (tag) {
                "snack_menu" -> {
                    valnoVikDelegate.onItemSelected(position)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list whenever the fragment resumes, for example after returning from the
        // add, remove or sort screens.
        extensionsViewModel.refreshExtensionList()
    }

    companion object {
        const val TAG = "ExtensionsListFragment"
        private const val SEARCH_THRESHOLD = 8
    }

}
