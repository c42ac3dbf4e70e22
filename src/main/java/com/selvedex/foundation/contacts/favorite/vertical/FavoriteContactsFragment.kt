/*
 * Shows the favorite contacts in a RecyclerView and lets the user reorder them by drag or delete a
 * checked selection. FavoriteContactEditorPresenter loads favorites for a query type derived from
 * the paging-group argument and pushes results back through updateViewModel. Edits it commits
 * arrive through onEditSucceeded and onEditFailed. The viewMode field is the shared state: the
 * enter*Mode methods set it and then sync the title, adapter mode and menu, and the touch callback
 * reads it to allow long-press drag. In paging-group mode no menu is inflated, and tapping a
 * contact places a call instead of opening a profile.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.FavoriteContactsFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.core.EContactQueryType
import com.selvedex.core.ICloudFavoriteViewModel
import com.selvedex.core.common.EAppScreenType
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.phone.telephony.makecall.MakeCallFlagListener
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import call.launcher.CallLauncher
import drawable.DrawableUtils

class FavoriteContactsFragment : AbstractBaseFragment(), FavoriteContactEditorView {

    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var touchCallback: ContactsTouchCallback

    private lateinit var contactsPresenter: FavoriteContactEditorPresenter
    private lateinit var contactsAdapter: FavoriteVerticalAdapter

    /**
     * Set only in readArguments, so arguments must be read before onViewCreated calls
     * loadFavorites with it.
     */
    private lateinit var searchType: EContactQueryType
    private var isPagingGroup: Boolean = false

    /**
     * Stays null until onCreateOptionsMenu runs, and always in paging-group mode, which makes
     * updateMenuItems a no-op.
     */
    private var optionsMenu: Menu? = null
    private var viewMode: FavoriteEditMode = FavoriteEditMode.NORMAL_MODE

    /**
     * Resolved on every access through requireViewBinding, so it is only usable while the view
     * exists.
     */
    private val binding: FavoriteContactsFragmentBinding
        get() = requireViewBinding<FavoriteContactsFragmentBinding>()
    /**
     * Cached on first access, which happens in setupAdapter.
     */
    private val recyclerView by lazy { binding.recyclerView }

    override fun readArguments(extras: Bundle?) {
        super.readArguments(extras)
        // Missing arguments default to false, i.e. the all-contacts query.
        isPagingGroup = extras?.getBoolean(EXTRA_PAGING_GROUP) ?: false
        searchType = if (isPagingGroup) {
            EContactQueryType.PAGING_GROUP
        } else {
            EContactQueryType.ALL_CONTACT
        }
    }

    /**
     * A committed sort or delete returns the screen to normal mode, restoring the title and the
     * Sort and Delete items.
     */
    override fun onEditSucceeded() {
        enterNormalMode()
    }

    override fun onEditFailed() {
    }

    override fun updateViewModel(favoriteViewModel: ICloudFavoriteViewModel) {
        contactsAdapter.setViewModel(favoriteViewModel)
    }

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.favorite_contacts_fragment, container, false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding? {
        return FavoriteContactsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // no need to add menu items for toolbar in paging group mode
        if (isPagingGroup) {
            return
        }
        inflater.inflate(R.menu.fragment_favorite_contacts_action, menu)
        optionsMenu = menu
        // The menu can be created after a mode change, so visibility is synced to the current
        // viewMode right away.
        updateMenuItems(optionsMenu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setHasOptionsMenu(true)

        // The presenter is created after setupAdapter because its results go straight into
        // contactsAdapter via updateViewModel.
        contactsPresenter = FavoriteContactEditorPresenter(this).also {
            it.loadFavorites(searchType)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete -> {
                enterDeleteMode()
                ContactAnalytics.logQuickAccessDeleteTapped()
                return true
            }
            R.id.menu_sort -> {
                enterDragMode()
                ContactAnalytics.logQuickAccessSortTapped()
                return true
            }
            R.id.menu_done -> {
                ContactAnalytics.logQuickAccessChangeOrder()
                // The presenter commits the new order; drag mode is left only when it reports
                // success through onEditSucceeded.
                contactsPresenter.saveEdit()
                return true
            }
            R.id.menu_clear -> {
                // Deleting needs confirmation; the commit happens in the dialog's positive button.
                showDeleteConfirmation()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When the base class asks about auto-loading during drag or delete mode, pending edits are
     * discarded and normal mode restored before answering true, so the reload shows the unedited
     * list.
     */
    override fun shouldAutoLoad(): Boolean {
        return when (viewMode) {
            FavoriteEditMode.DRAG_MODE, FavoriteEditMode.DELETE_MODE -> {
                contactsPresenter.cancelEdit()
                enterNormalMode()
                true
            }
            else -> {
                super.shouldAutoLoad()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with exitScreen in onStop so the FAVORITE screen is reported only while visible.
        AppUtil.getAppEventMonitorManager().enterScreen(EAppScreenType.FAVORITE)
    }

    override fun onStop() {
        super.onStop()
        AppUtil.getAppEventMonitorManager().exitScreen(EAppScreenType.FAVORITE)
    }

    private fun hasSelection(): Boolean {
        return contactsAdapter.hasSelectedForDelete()
    }

    private fun setupAdapter() {
        val context = requireContext()
        // The second argument is true only outside paging-group mode.
        contactsAdapter = FavoriteVerticalAdapter(context, !isPagingGroup).also {
            it.setCheckChangedListener { _, position, isChecked ->
                contactsPresenter.markDelete(position, isChecked)
                updateMenuItems(optionsMenu)
            }
            it.setItemClickListener { _, position ->
                // view type 0 is a contact row, 3 is the add-contacts row
                when (contactsAdapter.getItemViewType(position)) {
                    0 -> {
                        openContactDetail(position)
                    }
                    3 -> {
                        openAddContacts()
                    }
                }
            }
            // Lets a row start a drag on demand; a null holder is ignored.
            it.setDragStartListener { viewHolder ->
                viewHolder?.let { itemTouchHelper.startDrag(it) }
            }
        }

        recyclerView.adapter = contactsAdapter

        touchCallback = ContactsTouchCallback(context)
        itemTouchHelper = ItemTouchHelper(touchCallback)
        // Long-press drag stays disabled until viewMode is DRAG_MODE, because the callback checks
        // it.
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // Sets the initial title and adapter mode; the menu is usually not created yet, so its
        // sync happens later in onCreateOptionsMenu.
        enterNormalMode()
    }

    private fun openContactDetail(position: Int) {
        // Rows without a favorite or without a contact do nothing.
        val favorite = contactsAdapter.getFavorite(position) ?: return
        val contact = favorite.contact ?: return
        if (isPagingGroup) {
            // In paging-group mode a tap places a call to the contact's extension number,
            // formatted by ContactUtil.prefixWithStar84, instead of opening the profile.
            CallLauncher.startProfileCallWithListener(
                this,
                ContactUtil.prefixWithStar84(contact.rcExtensionNumber),
                "",
                object : MakeCallFlagListener {
                    override fun onFlagChanged(isCallSucceeded: Boolean) {
                        if (isCallSucceeded) {
                            (lifecycleActivity as? FavoriteIndexListener)?.onIndexSelected(-1)
                        }
                    }
                }
            )
        } else {
            // Outside paging-group mode the profile is opened by contact id and type.
            ContactNavigator.startContactProfile(context, contact.id, contact.type)
        }
    }

    private fun enterNormalMode() {
        viewMode = FavoriteEditMode.NORMAL_MODE

        lifecycleActivity?.setTitle(R.string.quick_contacts)

        contactsAdapter.setEditMode(viewMode)
        updateMenuItems(optionsMenu)
    }

    private fun enterDragMode() {
        viewMode = FavoriteEditMode.DRAG_MODE

        lifecycleActivity?.setTitle(R.string.sort)

        contactsAdapter.setEditMode(viewMode)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        updateMenuItems(optionsMenu)
        // Marks the presenter as editing so later saveEdit or cancelEdit calls apply to this
        // session.
        contactsPresenter.setEditMode(true)
    }

    private fun enterDeleteMode() {
        viewMode = FavoriteEditMode.DELETE_MODE

        lifecycleActivity?.setTitle(R.string.delete)

        contactsAdapter.setEditMode(viewMode)
        updateMenuItems(optionsMenu)
        contactsPresenter.setEditMode(true)
    }

    private fun updateMenuItems(menu: Menu?) {
        // update only if toolbar has been initialized and created
        if (menu == null) {
            return
        }

        val menuSort = menu.findItem(R.id.menu_sort)
        // Sort and Delete show only in normal mode, Clear only in delete mode and Done only in
        // drag mode, so each mode has exactly one set of actions.
        menuSort?.isVisible = (viewMode == FavoriteEditMode.NORMAL_MODE)

        val menuDelete = menu.findItem(R.id.menu_delete)
        menuDelete?.isVisible = (viewMode == FavoriteEditMode.NORMAL_MODE)

        val menuClear = menu.findItem(R.id.menu_clear)
        menuClear?.apply {
            // With nothing checked the icon is drawn untinted and the item disabled, so Clear
            // cannot commit an empty deletion.
            icon = DrawableUtils.getTintedDrawable(requireContext(), R.string.icon_remove, hasSelection())
            isEnabled = hasSelection()
        }?.isVisible = (viewMode == FavoriteEditMode.DELETE_MODE)

        menu.findItem(R.id.menu_done)?.apply {
            icon = DrawableUtils.getDrawable(requireContext(), R.string.icon_done)
        }?.isVisible = viewMode == FavoriteEditMode.DRAG_MODE
    }

    private fun showDeleteConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_selected_contacts)
            .setMessage(R.string.delete_selected_contacts_message)
            .setPositiveButton(R.string.delete) { _, _ ->
                contactsPresenter.saveEdit()
                ContactAnalytics.logQuickAccessDeleteEdit()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun openAddContacts() {
        ContactNavigator.startFavoriteContactsSelector(context, isPagingGroup)
        ContactAnalytics.logQuickAccessAddContacts()
    }

    /**
     * Called back by the presenter after moveItem; the adapter only animates the move, and the
     * data order lives in the presenter.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        contactsAdapter.notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Vertical drag only; a swipe direction of 0 turns swiping off in the base callback.
     */
    private inner class ContactsTouchCallback(
        private val context: Context,
        dragDirs: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        swipeDirs: Int = 0 // swipe is not supported
    ) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

        override fun isLongPressDragEnabled(): Boolean {
            // Long-press drag works only in drag mode; the adapter's drag-start listener calls
            // startDrag directly.
            return viewMode == FavoriteEditMode.DRAG_MODE
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The reorder goes to the presenter with adapter positions; returning true tells
            // ItemTouchHelper the move was accepted.
            contactsPresenter.moveItem(source.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // no-op Swipe is not supported
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Any active drag or swipe highlights the row. For a drag, the announced position is
            // 1-based, so layoutPosition 0 is spoken as 1.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.itemView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralB02))
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.let {
                        recyclerView.announceForAccessibility(
                            getString(
                                R.string.accessibility_item_started_dragging,
                                it.layoutPosition + 1
                            )
                        )
                    }
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // Runs when the interaction ends: clears the highlight and announces the final 1-based
            // position.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            recyclerView.announceForAccessibility(
                getString(
                    R.string.accessibility_item_dropped,
                    viewHolder.layoutPosition + 1
                )
            )
            super.clearView(recyclerView, viewHolder)
        }
    }

    companion object {
        /**
         * Argument key for the fragment bundle, separate from the activity's intent extra
         * constant.
         */
        private const val EXTRA_PAGING_GROUP = "is_paging_group"

        /**
         * Only newInstance writes the paging-group flag into the arguments that readArguments
         * reads.
         */
        fun newInstance(isPagingGroup: Boolean): FavoriteContactsFragment {
            return FavoriteContactsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_PAGING_GROUP, isPagingGroup)
                }
            }
        }
    }
}
