/*
 * Shows the list of paging groups. On view creation it builds a PagingGroupAdapter and attaches it
 * to the RecyclerView, then starts the load through PagingGroupListDelegate. The delegate calls
 * updateViewModel back, and that passes the new view model to the adapter. A tapped row sends its
 * contact's extension number to the host activity through PagingGroupSelectListener.
 */
package com.selvedex.foundation.contacts.paging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.IContact
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.KeyboardUtil
import app.binding.PagingGroupSelectFragmentBinding

class PagingGroupListFragment : AbstractBaseFragment(),
    PagingGroupView,
    ContactSelectorAdapter.OnItemClickListener {
    private val presenter = PagingGroupListDelegate(this)

    private lateinit var dataAdapter: PagingGroupAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return PagingGroupSelectFragmentBinding.inflate(inflater, container, false)
    }

    private fun getRecyclerView() = requireViewBinding<PagingGroupSelectFragmentBinding>().recyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the load starts, because updateViewModel reads the
        // lateinit dataAdapter when the result comes back.
        setupRecyclerView()
        presenter.loadPagingGroups()
    }

    private fun setupRecyclerView() {
        dataAdapter = PagingGroupAdapter(fragmentManager).apply {
            setOnItemClickListener(this@PagingGroupListFragment)
        }
        getRecyclerView().apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = dataAdapter
            // Any touch on the list hides the soft keyboard. Returning false leaves the touch
            // unconsumed, so scrolling and clicks still work.
            setOnTouchListener { _, _ ->
                KeyboardUtil.hideKeyboardFromWindow(context, windowToken)
                false
            }
        }
    }

    override fun updateViewModel(viewModel: PagingGroupViewModel) {
        dataAdapter.setViewModel(viewModel)
    }

    override fun onItemClick(view: View?, position: Int) {
        // Tapping the header gives no contact, so the listener receives a null number. If the
        // activity does not implement PagingGroupSelectListener, the tap does nothing.
        val item = dataAdapter.getItem(position) as? IContact
        (lifecycleActivity as? PagingGroupSelectListener)
            ?.onPhoneNumberSelected(item?.rcExtensionNumber)
    }

    companion object {
        const val TAG = "PagingGroupListFragment"

        fun newInstance(): PagingGroupListFragment {
            return PagingGroupListFragment()
        }
    }
}
