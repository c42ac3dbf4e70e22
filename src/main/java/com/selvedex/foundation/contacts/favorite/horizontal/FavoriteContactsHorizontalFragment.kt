/*
 * Shows favorite contacts in a horizontal list in one of two modes, chosen by the is_paging_group
 * argument. Paging-group mode queries PAGING_GROUP, hides the add cell and sends a tapped
 * contact's extension number to the host activity. The other mode queries ALL_CONTACT and passes
 * taps to the presenter. onViewCreated builds the adapter before asking the presenter to search,
 * and new data arrives through updateViewModel, which fills the adapter and toggles the empty view
 * and the show-all button. The presenter is built with this fragment, so it can call the view
 * callbacks such as openMessages or showBottomSheet. Bottom-sheet and field-dialog choices are
 * forwarded back to it.
 */
package com.selvedex.foundation.contacts.favorite.horizontal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.FavoriteContactsBinding as FavoriteContactsHorizontalFragmentBinding
import app.meeting.VideoFeatureAccess
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler
import com.selvedex.common.scheme.SchemeRouter
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.EContactQueryType
import com.selvedex.core.ICloudFavoriteViewModel
import com.selvedex.core.IContact
import com.selvedex.core.common.EAppScreenType
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.paging.PagingGroupSelectListener
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.utils.setButtonDelegate
import com.selvedex.widgets.utils.setRecyclerViewDelegate
import java.util.ArrayList

/**
 * Fragment to display favorite contacts in a horizontal recyclerview
 */
@Suppress("SpellCheckingInspection")
class FavoriteContactsHorizontalFragment :
    AbstractBaseFragment(),
    FavoriteContactsHorizontalView,
    SelectionListener,
    FieldDialogCallback {

    /**
     * Set from the arguments in readArguments and false when the argument is absent.
     */
    private var isPagingGroup = false
    /**
     * Must be assigned in readArguments before onViewCreated starts the search. A lateinit read
     * before assignment throws.
     */
    private lateinit var searchType: EContactQueryType

    /**
     * Created in setupViews. Calling updateViewModel before the view is set up would throw because
     * this is still unassigned.
     */
    private lateinit var contactsAdapter: FavoriteContactsAdapter

    private var presenter: FavoriteContactsHorizontalPresenter = FavoriteContactsHorizontalPresenter(this)

    private var schemeRequest: SchemeHandler? = null

    /**
     * Holds whatever start1v1Meeting returned and is cleared when the view is destroyed.
     */
    private var pendingSession: Any? = null

    /**
     * Looked up on every access instead of being cached in a field.
     */
    private val binding: FavoriteContactsHorizontalFragmentBinding
        get() = requireViewBinding<FavoriteContactsHorizontalFragmentBinding>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = FavoriteContactsHorizontalFragmentBinding.inflate(inflater, container, false)

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        // A missing bundle or key leaves the fragment in normal mode.
        isPagingGroup = arguments?.getBoolean(PAGING_GROUP_KEY) ?: false
        searchType = if (isPagingGroup) {
            EContactQueryType.PAGING_GROUP
        } else {
            EContactQueryType.ALL_CONTACT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The empty title is set before the search starts, so it is in place if the first result
        // is empty.
        showEmptyTitle()
        presenter.searchContacts(searchType)
    }

    override fun updateViewModel(viewModel: ICloudFavoriteViewModel) {
        contactsAdapter.updateViewModel(viewModel)
        // The empty view still appears only in paging mode (see setEmptyStateVisible). The
        // show-all button is hidden whenever the count is zero.
        setEmptyStateVisible(viewModel.totalCount == 0)
        binding.showAllButton.visibility = if (viewModel.totalCount == 0) View.GONE else View.VISIBLE
    }

    private fun setEmptyStateVisible(visible: Boolean) {
        binding.emptyView.visibility = if (isPagingGroup && visible) View.VISIBLE else View.GONE
    }

    private fun showEmptyTitle() {
        if (isPagingGroup) {
            binding.emptyView.setTitle(R.string.quick_access_paging_empty_content)
        }
    }

    private fun setupViews() {
        // There is no data until the first updateViewModel call. The add cell is offered only
        // outside paging mode.
        contactsAdapter = FavoriteContactsAdapter(requireContext(), null, !isPagingGroup)
        contactsAdapter.setItemClickListener { _, position -> onContactItemClick(position) }
        binding.recyclerView.apply {
            adapter = contactsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.setRecyclerViewDelegate()
        }

        binding.showAllButton.setOnClickListener {
            ContactNavigator.startFavoriteContactsForResult(this, isPagingGroup, REQUEST_CODE_SELECT_CONTACT)
        }
        // Stays hidden until updateViewModel reports a nonzero count.
        binding.showAllButton.visibility = View.GONE
        binding.showAllButton.setButtonDelegate()
    }

    private fun onContactItemClick(position: Int) {
        val adapter = contactsAdapter
        // The add cell is checked first because it has no favorite behind it.
        if (adapter.getItemViewType(position) == FavoriteContactsAdapter.VIEW_TYPE_ADD) {
            openContactPicker()
            return
        }
        val favorite = adapter.getFavoriteAt(position)
        val contact = favorite?.contact
        // In paging mode the extension number goes to the host activity only if it implements
        // PagingGroupSelectListener. The number is null when no favorite exists at the position.
        if (searchType == EContactQueryType.PAGING_GROUP) {
            (lifecycleActivity as? PagingGroupSelectListener)?.onPhoneNumberSelected(contact?.rcExtensionNumber)
        } else {
            // The favorite may be null here and is passed to the presenter unchanged.
            presenter.bindFavorite(favorite)
        }
    }

    private fun openContactPicker() {
        // The request code 14 is matched in onActivityResult, which scrolls the list after a
        // successful pick.
        ContactNavigator.startFavoriteContactsSelectorForResult(this, isPagingGroup, 14)
        ContactAnalytics.logAddQuickAccessButton()
    }

    override fun openMessages(contact: IContact) {
        // The returned handler is kept in schemeRequest.
        schemeRequest = SchemeRouter.route(lifecycleActivity, SchemeUtil.concat("person:", contact.id), this)
    }

    override fun openProfile(contact: IContact) {
        ContactNavigator.startContactProfile(context, contact.id, contact.type)
    }

    override fun startVideo(contact: IContact) {
        pendingSession = VideoFeatureAccess.router?.start1v1Meeting(requireActivity(), contact.id)
    }

    override fun showFieldPicker(listField: FieldItem) {
        DialogFragmentLauncher.show(fragmentManager, listField, this)
    }

    override fun onItemSelected(position: Int, tag: String) {
        presenter.onBottomSheetAction(this, position)
    }

    override fun onConfirmed(field: AbstractField?) {
        presenter.onFieldClicked(this, field)
    }

    override fun onCancelled(field: AbstractField?) {
        // No-op here
    }

    override fun showBottomSheet(items: ArrayList<BottomItemModel>, titleText: String) {
        val builder = RcBottomSheetFragment.Builder(items).setTitle(titleText)
        builder.show(childFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SELECT_CONTACT -> {
                // A successful result from the full favorites screen asks the host activity, if it
                // is a PagingGroupSelectListener, to close.
                if (resultCode == Activity.RESULT_OK) {
                    (lifecycleActivity as? PagingGroupSelectListener)?.onClose()
                }
            }
            14 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful pick, the list is scrolled to its end.
                    RecyclerViewUtils.scrollToBottom(binding.recyclerView)
                }
            }
        }
    }

    override fun onDestroy() {
        // The presenter is released before the base class finishes destroying the fragment.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The meeting reference is dropped together with the view.
        pendingSession = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with exitScreen in onStop, so the FAVORITE screen counts as entered only while
        // the fragment is started.
        AppUtil.getAppEventMonitorManager().enterScreen(EAppScreenType.FAVORITE)
    }

    override fun onStop() {
        super.onStop()
        AppUtil.getAppEventMonitorManager().exitScreen(EAppScreenType.FAVORITE)
    }

    companion object {
        const val TAG = "FavoriteContactsHorizontalFragment"
        private const val PAGING_GROUP_KEY = "is_paging_group"
        private const val REQUEST_CODE_SELECT_CONTACT = 1

        @JvmStatic
        fun newInstance(isPagingGroup: Boolean): FavoriteContactsHorizontalFragment {
            return FavoriteContactsHorizontalFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PAGING_GROUP_KEY, isPagingGroup)
                }
            }
        }
    }
}
