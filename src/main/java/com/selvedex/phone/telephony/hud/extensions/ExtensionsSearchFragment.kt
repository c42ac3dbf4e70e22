/*
 * Shows extension search results in a list: it builds an ExtensionsAdapter with itself as action
 * listener, observes MonitoredExtensionListViewModel, and hands each result list to the adapter
 * while toggling an empty view. search forwards a keyword to the view model, and results come back
 * through the list LiveData observer. Row clicks, long clicks, menu selections tagged "snack_menu"
 * and confirmed dialog fields all go to ExtensionsValnoVikDelegate. Both lateinit fields are set
 * in onViewCreated, so search and the callbacks must not run before the view exists.
 */
package com.selvedex.phone.telephony.hud.extensions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.IContact
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager
import com.attofficeathand.android.R.id as ResourceIds

class ExtensionsSearchFragment : AbstractBaseFragment(), ActiveCallFilter,
    ExtensionsAdapter.ExtensionsActionListener, SelectionListener,
    FieldDialogCallback {
    private lateinit var extensionsViewModel: MonitoredExtensionListViewModel
    private lateinit var extensionsAdapter: ExtensionsAdapter

    private lateinit var valnoVikDelegate: ExtensionsValnoVikDelegate

    /**
     * The view model is assigned in observeViewModel, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    fun search(keyword: String) = extensionsViewModel.searchExtensions(keyword)

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_hud_extensions_search, container, false)

    /**
     * The adapter must exist before observeViewModel, because the observers use extensionsAdapter;
     * the delegate is only used by click and selection callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        setupValnoVik()
    }

    private fun setupValnoVik() {
        valnoVikDelegate = ExtensionsValnoVikDelegate(this, this)
    }

    private fun setupRecyclerView() {
        // The default Normal edit mode makes every row a plain clickable row.
        extensionsAdapter = ExtensionsAdapter().also {
            it.setActionListener(this)
        }

        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
            adapter = extensionsAdapter
            layoutManager = WrapLinearLayoutManager(context)

            // Touching the list hides the soft keyboard, and returning false lets the RecyclerView
            // still scroll.
            setOnTouchListener { _, _ ->
                KeyboardUtil.hideKeyboardFromWindow(requireContext(), windowToken)
                false
            }
        }
    }

    private fun observeViewModel() {
        extensionsViewModel = ViewModelProvider(this).get(
            MonitoredExtensionListViewModel::class.java
        ).apply {
            extensionListLiveData.observe(
                viewLifecycleOwner
            ) { extensions ->
                if (extensions.totalCount > 0) {
                    requireView().findViewById<EmptyView>(ResourceIds.emptyView).visibility = View.GONE
                } else {
                    requireView().findViewById<EmptyView>(ResourceIds.emptyView).visibility = View.VISIBLE
                }

                // Each emission replaces the whole list object, so the adapter rebinds every row.
                extensionsAdapter.setExtensionsList(extensions)
                extensionsAdapter.notifyDataSetChanged()
            }

            // The emitted value is used as an adapter position, so only that row rebinds and
            // re-filters its calls.
            activeCountLiveData.observe(viewLifecycleOwner) { itemChanged ->
                extensionsAdapter.notifyItemChanged(itemChanged)
            }
        }
    }

    /**
     * Returns false for any index, contact and call list.
     */
    override fun shouldShowCall(
        index: Int,
        contact: IContact,
        callsInfo: List<IActiveCallInfoModel>
    ) = false

    override fun onItemClick(
        view: View,
        contactInfo: IContact,
        callsInfo: List<IActiveCallInfoModel>
    ) {
        valnoVikDelegate.showMenu(view, contactInfo, callsInfo)
    }

    /**
     * A long click opens the same menu as a plain click.
     */
    override fun onItemLongClick(
        view: View,
        contactInfo: IContact,
        callsInfo: List<IActiveCallInfoModel>
    ) = valnoVikDelegate.showMenu(view, contactInfo, callsInfo)

    override fun onItemSelected(
        itemId: Int,
        tagName: String
    ) {
        // Empty tags and any tag other than "snack_menu" are ignored.
        if (tagName.isNotEmpty()) {
            if (tagName == "snack_menu") {
                valnoVikDelegate.onItemSelected(itemId)
            }
        }
    }

    override fun onConfirmed(field: AbstractField) {
        valnoVikDelegate.onFieldSelected(field)
    }
    /**
     * Cancelling a field dialog does nothing.
     */
    override fun onCancelled(field: AbstractField) = Unit

    companion object {
        const val TAG = "ExtensionsSearchFragment"
    }
}
