/*
 * Hosts a screen that edits the monitored extension list, either by reordering rows with a
 * long-press drag (Sort) or by selecting rows to delete (Remove). The mode defaults to Sort unless
 * the launching intent overrides it. onCreate first builds the adapter and its listener for that
 * mode, then gets the view model, observes its list and update-result streams, and asks it to
 * load. Drags and selections are passed to the view model and then refresh the options menu, whose
 * single action is enabled only while the view model reports changes. A save shows progress,
 * finishes on success and shows an error dialog on failure.
 */
package com.selvedex.phone.telephony.hud.extensions.edit

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.core.IMonitoredUserExtensionListViewModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.phone.telephony.hud.extensions.ExtensionsAdapter
import com.selvedex.phone.telephony.hud.extensions.MonitoredExtensionListViewModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import drawable.DrawableUtils
import hud.telephony.HudTracker

class ExtensionsEditActivity : AbstractBaseActivity() {
    /**
     * Both are lazy, so the helper can take the callback declared on the next line. They are
     * created only when Sort mode attaches the helper or starts a drag.
     */
    private val touchHelper: ItemTouchHelper by lazy { ItemTouchHelper(dragCallback) }
    private val dragCallback: DragCallback by lazy { DragCallback(this) }
    private lateinit var extensionsViewModel: MonitoredExtensionListViewModel
    private lateinit var adapter: ExtensionsAdapter

    /**
     * setupRecyclerView reads this once when it builds the adapter, so changing it later does not
     * rebuild the list.
     */
    private var mode: EditMode = EditMode.Sort
    /**
     * Lets only the first list emission fill the adapter and enter edit mode; any later emission
     * is ignored.
     */
    private var listLoaded = false

    private fun setupRecyclerView() {
        // Every mode other than Sort takes the Remove branch below, Normal included.
        adapter = ExtensionsAdapter(mode)
        findViewById<RecyclerView>(R.id.extensions_list).run {
            adapter = this@ExtensionsEditActivity.adapter
            if (mode == EditMode.Sort) {
                setTitle(R.string.sort)
                this@ExtensionsEditActivity.adapter.setDragListener(object : ExtensionsAdapter.StartDragListener {
                    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                        touchHelper.startDrag(viewHolder)
                    }
                })
                touchHelper.attachToRecyclerView(findViewById(R.id.extensions_list))
            } else {
                setTitle(R.string.remove)
                this@ExtensionsEditActivity.adapter.setSelectionListener(object : ExtensionsAdapter.SelectionListener {
                    override fun onSelectionChanged(contactInfo: IContact, selected: Boolean) {
                        // The extension is marked or unmarked by its rcExtensionId, and the menu
                        // is invalidated so onPrepareOptionsMenu can recompute whether Remove is
                        // enabled.
                        contactInfo.rcExtensionId.let {
                            extensionsViewModel.markDeleteStatus(it, selected)
                        }
                        invalidateOptionsMenu()
                    }
                })
            }
        }
    }

    private fun setupViewModel() {
        // The activity is the lifecycle owner for both observers, and the view model is scoped to
        // this activity.
        extensionsViewModel = ViewModelProvider(this).get(MonitoredExtensionListViewModel::class.java).apply {
            extensionListLiveData.observe(this@ExtensionsEditActivity) { onExtensionListLoaded(this, it) }
            getListUpdatedLiveData().observe(this@ExtensionsEditActivity) { onUpdateResult(it) }
            loadExtensionList()
        }
    }

    /**
     * The view model comes in as the apply receiver from setupViewModel, because
     * extensionsViewModel may not be assigned yet when the first emission arrives.
     */
    private fun onExtensionListLoaded(viewModel: MonitoredExtensionListViewModel, extensionList: IMonitoredUserExtensionListViewModel) {
        if (!listLoaded) {
            listLoaded = true
            adapter.setExtensionsList(extensionList)
            adapter.notifyDataSetChanged()

            // Edit mode is switched on only after the adapter holds the list. The menu is then
            // rebuilt so its enabled state matches the view model.
            viewModel.setEditMode(true)
            invalidateOptionsMenu()
        }
    }

    /**
     * On failure the activity stays open, so the pending edits can be saved again.
     */
    private fun onUpdateResult(result: Boolean) {
        hideCustomizeProgress()
        if (result) {
            finish()
        } else {
            AlertDialog.Builder(this)
                .setTitle(R.string.cannot_update_extension_list)
                .setMessage(R.string.cannot_update_extension_list_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    private fun onRemoveConfirmed(dialog: DialogInterface, which: Int) {
        // If the permission check fails, nothing is saved and no progress is shown.
        if (AppUtil.checkAppPermissions(this)) {
            showCustomizeProgress()
            extensionsViewModel.saveChanges()
            HudTracker.logDeleteExtension()
        }
    }

    // Reads the edit mode passed in the launching intent
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // valueOf throws for a name that is not an EditMode constant. createIntent writes
        // mode.name, so intents built there always parse.
        intent?.getStringExtra(EXTRA_EDIT_MODE)?.let { mode = EditMode.valueOf(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extensions_edit)

        // The adapter must exist before the view model starts loading, because
        // onExtensionListLoaded writes into the lateinit adapter.
        setupRecyclerView()
        setupViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.activity_extensions_edit, menu)
        // Sort and Remove each show one action, and Normal shows neither.
        menu?.findItem(R.id.menu_sort)?.isVisible = mode == EditMode.Sort
        menu?.findItem(R.id.menu_remove)?.isVisible = mode == EditMode.Remove
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        return when (item.itemId) {
            R.id.menu_sort -> {
                if (AppUtil.checkAppPermissions(this)) {
                    showCustomizeProgress()
                    extensionsViewModel.saveChanges()
                    HudTracker.logResort()
                }
                true
            }
            R.id.menu_remove -> {
                AlertDialog.Builder(this)
                    .setTitle(R.string.remove_from_hud)
                    .setMessage(R.string.remove_from_hud_message)
                    .setPositiveButton(R.string.remove) { dialog, which -> onRemoveConfirmed(dialog, which) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
                // The click is consumed here, but the actual save waits for the positive button of
                // this dialog.
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)

        if (mode == EditMode.Sort) {
            menu?.findItem(R.id.menu_sort)?.apply {
                isEnabled = extensionsViewModel.isExtensionListModified()
                // The icon is rebuilt from the enabled flag every time the menu is invalidated.
                icon = DrawableUtils.createIconDrawable(this@ExtensionsEditActivity, R.string.icon_done, isEnabled)
            }

        }
        if (mode == EditMode.Remove) {
            menu?.findItem(R.id.menu_remove)?.apply {
                isEnabled = extensionsViewModel.isExtensionListModified()
                icon = DrawableUtils.createIconDrawable(this@ExtensionsEditActivity, R.string.icon_remove, isEnabled)
            }
        }
        return true
    }

    /**
     * Allows vertical drags only. Swiping is turned off both by the zero swipe directions and by
     * isItemViewSwipeEnabled.
     */
    private inner class DragCallback(
        private val context: Context,
        dragDirs: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        swipeDirs: Int = 0
    ) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
        override fun isLongPressDragEnabled(): Boolean = true

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // The data is swapped before the adapter is told, so both stay in the same order. For
            // example, dragging row 2 onto row 3 swaps entries 2 and 3 and then moves the view
            // from 2 to 3. Returning true tells ItemTouchHelper that the move was applied.
            extensionsViewModel.swapPosition(source.adapterPosition, target.adapterPosition)
            adapter.notifyItemMoved(source.adapterPosition, target.adapterPosition)
            invalidateOptionsMenu()
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
            // Any active drag or swipe highlights the row. Only a drag is announced, using a
            // 1-based position, so layoutPosition 0 is read as item 1.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                holder?.itemView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralB02))
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    holder?.let {
                        findViewById<RecyclerView>(R.id.extensions_list).announceForAccessibility(
                            getString(R.string.accessibility_item_started_dragging, it.layoutPosition + 1)
                        )
                    }
                }
            }

            // The highlight is set before super, which leaves ItemTouchHelper's own handling of
            // the state change to the parent class.
            super.onSelectedChanged(holder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // This resets the highlight from onSelectedChanged and announces the final 1-based
            // position where the row was dropped.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            recyclerView.announceForAccessibility(
                getString(R.string.accessibility_item_dropped, viewHolder.layoutPosition + 1)
            )
            super.clearView(recyclerView, viewHolder)
        }
    }

    companion object {
        /**
         * The extra holds the enum constant's name as a string, which parseIntent reads back.
         */
        private const val EXTRA_EDIT_MODE = "edit_mode"

        fun createIntent(context: Context, mode: EditMode): Intent {
            return Intent(context, ExtensionsEditActivity::class.java).apply { putExtra(EXTRA_EDIT_MODE, mode.name) }
        }
    }
}
