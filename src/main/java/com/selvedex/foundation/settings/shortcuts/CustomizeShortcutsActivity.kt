/*
 * Lists the app's tabs under section headers and lets the user long-press and drag shortcut rows
 * to reorder them. The view model owns the tab list: the activity observes it, and each drag is
 * applied to the view model before the adapter is told. Any row move enables the Done item; Done
 * shows a progress dialog and gives the view model a callback that opens home or shows an error.
 * In onCreate the binding must exist before setupRecyclerView, because tabListView reads it.
 */
package com.selvedex.foundation.settings.shortcuts

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ETabPosition
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.addDivider
import com.selvedex.widgets.recyclerview.divider.DividerCallbacks
import app.binding.RecyclerViewBinding
import drawable.DrawableUtils
import app.crumb.ModelProvider

class CustomizeShortcutsActivity : AbstractBaseActivity(), ModelProvider {

    /**
     * Assigned in onCreate; tabListView and everything using it throw if called before then.
     */
    private lateinit var customizeShortcutsActivityBinding: RecyclerViewBinding

    /**
     * Scoped to this activity through ViewModelProvider, so the tab list outlives configuration
     * changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ShortcutsViewModel::class.java) }
    private val adapter = ShortcutsTabAdapter()

    private val tabListView: RecyclerView get() = customizeShortcutsActivityBinding.recyclerView

    /**
     * Created and attached on first access, which happens in setupAdapter when the bound startDrag
     * reference is taken.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(DragCallback()).apply {
            attachToRecyclerView(tabListView)
        }
    }

    private fun setupAdapter() {
        // Headers and shortcut rows get separate delegates, chosen by item class.
        adapter.register(SectionHeaderItem::class.java, SectionHeadDelegate())
        val delegate = ShortcutItemDelegate().apply {
            // Lets a delegate start a drag directly, besides the long press that DragCallback
            // enables.
            setDragStartListener(itemTouchHelper::startDrag)
        }
        adapter.register(TabShortcutItem::class.java, delegate)

        tabListView.adapter = adapter
        // Dividers depend on which rows are followed by a section header, so they are recomputed
        // after every full change or move.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Adding/removing section needs to invalidate item dividers
                tabListView.invalidateItemDecorations()
            }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // Every row move, from a drag or from a follow-up move after a drop, enables Done;
                // before the menu exists this does nothing.
                menuItem?.isEnabled = true
                tabListView.invalidateItemDecorations()
            }
        })
    }

    private fun observeTabs() {
        // LiveData delivers only once the activity is started, which is after setupAdapter has
        // registered the observer, so the full refresh also recomputes the dividers.
        viewModel.getTabs().observe(this) { tabs ->
            adapter.items = tabs
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Null until the menu is created.
     */
    private var menuItem: MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        // findItem may return null, so the icon is set only when the item exists.
        menuItem = menu.findItem(R.id.menu_done).also {
            it?.setIcon(DrawableUtils.getIconDrawable(this, R.string.icon_done))
        }
        // Starts disabled, so Done stays unusable until a row has moved.
        menuItem?.isEnabled = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> saveShortcuts()
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns true at once to mark the item handled; the outcome arrives later through the
     * callback.
     */
    private fun saveShortcuts(): Boolean {

        showProgressDialog()
        viewModel.setTabOrderListener { isUserLoggedIn ->
            dismissProgressDialog()
            if (isUserLoggedIn) {
                // Opens home without finishing this activity.
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                showSettingsError()
            }
        }

        return true
    }

    private fun showSettingsError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.cannot_update_settings_title)
            .setMessage(R.string.cannot_update_settings_content)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Drags run only up or down; swipe directions are zero.
     */
    private inner class DragCallback(
        dragDirs: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN, swipeDirs: Int = 0
    ) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
        /**
         * Only movable items can trigger the onMove callback.
         *
         * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to.
         * @param source       The ViewHolder which is being dragged by the user.
         * @param target       The ViewHolder over which the currently active item is being
         * dragged.
         * @return True if the ViewHolder has been moved to the adapter position of `target`.
         */
        override fun onMove(
            recyclerView: RecyclerView, source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = source.adapterPosition
            val toPosition = target.adapterPosition
            // The view model decides whether a move is allowed; only then is the adapter told, and
            // returning false leaves the row where it was.
            if (viewModel.moveTab(fromPosition, toPosition)) {
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }
            return false
        }

        private fun announceDragDone(viewHolder: RecyclerView.ViewHolder) {
            val position = viewHolder.adapterPosition
            val sectionName =
                if (adapter.getTabPositionAt(position) === ETabPosition.NAVI_BAR) R.string.accessibility_nav_section_name else R.string.accessibility_settings_section_name
            val onDragDoneStr = getString(R.string.accessibility_item_drag_done)
            // The announced position is 1-based within the section: a row whose
            // getPositionForSection is 0 is announced as position 1.
            val finalStr = String.format(
                onDragDoneStr,
                adapter.getPositionForSection(position) + 1,
                getString(sectionName)
            )
            viewHolder.itemView.announceForAccessibility(finalStr)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder?, actionState: Int
        ) {
            super.onSelectedChanged(viewHolder, actionState)
            // Highlights the row while it is being dragged; the idle call passes a null holder and
            // changes nothing.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.itemView?.setBackgroundColor(
                    ContextCompat.getColor(
                        this@CustomizeShortcutsActivity, R.color.colorNeutralB02
                    )
                )
            }
        }

        override fun getDragDirs(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only shortcut tab can be dragged and section is immovable.
            return if (viewHolder is ShortcutItemDelegate.ShortcutItemViewHolder) {
                super.getDragDirs(recyclerView, viewHolder)
            } else 0
        }

        override fun clearView(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) {
            // Runs after the drop: restores the normal background, then announces the final place.
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    this@CustomizeShortcutsActivity, R.color.colorNeutralB01
                )
            )
            announceDragDone(viewHolder)

            // If the view model reports a follow-up move for the dropped row, the adapter moves it
            // from the first position of the pair to the second.
            val move = viewModel.findMoveTarget(viewHolder.adapterPosition)
            move?.let { adapter.notifyItemMoved(it.first, it.second) }
        }

        /**
         * A long press on any row asks to start a drag, and getDragDirs then blocks headers.
         */
        override fun isLongPressDragEnabled(): Boolean = true
    }

    fun setupRecyclerView() {
        tabListView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Change animations are turned off for this list.
            RecyclerViewUtils.setChangeAnimationsEnabled(tabListView, false)

            // Divider drawing for each row is decided by ShortcutsDividerListener.
            addDivider(
                R.dimen.divider_height, R.color.colorNeutralL02,
                ShortcutsDividerListener(), false
            )
        }
    }

    private inner class ShortcutsDividerListener : DividerCallbacks.DividerListener {
        override fun shouldDrawDivider(position: Int, parent: RecyclerView): Boolean {
            // No divider is drawn for a row that the adapter reports as followed by a section
            // header.
            return !adapter.isFollowedBySection(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_customize_shortcuts_activity)
        customizeShortcutsActivityBinding = RecyclerViewBinding.bind(contentView)
        // Sets the layout manager and dividers before tabs are observed and the adapter is
        // attached.
        setupRecyclerView()
        observeTabs()
        setupAdapter()
    }

    override fun getModel(): CrumbModel {
        // Returns the same fixed pair of strings every time.
        return CrumbModel("Settings", "Glip_Mobile_Customize tabs")
    }
}
