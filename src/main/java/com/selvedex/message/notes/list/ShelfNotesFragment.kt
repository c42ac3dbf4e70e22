/*
 * Shows one group's notes in a list with sticky date headers, an empty state and a floating add
 * button. newInstance stores the group id and type as arguments, and onCreate reads them.
 * onViewCreated prepares the empty view and the list, and onFirstVisible starts the presenter,
 * which later calls bindViewModel and setAddEnabled. Permission to add and list emptiness together
 * decide where the add control appears: in the empty view when the list is empty, as the floating
 * button otherwise.
 */
package com.selvedex.message.notes.list

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.core.EGroupType
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.shelf.BaseShelfItemFragment
import com.selvedex.message.shelf.Reloadable
import com.selvedex.message.shelf.ShelfView
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import app.crumb.ModelProvider
import drawable.DrawableUtils
import app.notes.launcher.NoteLauncher

class ShelfNotesFragment : BaseShelfItemFragment(), NotesView, Reloadable, ModelProvider {

    private lateinit var groupType: EGroupType

    private val presenter = NotesPresenter(this)
    private val adapter = NotesAdapter()
    private val stickyDecoration = StickyHeaderDecoration(adapter)

    private var groupId = 1L
    private var canAddNote: Boolean = false
    /**
     * Records what the floating button last showed, so refreshFab rebuilds it only when the wanted
     * state changes.
     */
    private var fabShowingAdd: Boolean = false
    private var pendingScrollPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required; a fragment built without them throws here.
        arguments?.let {
            groupType = (EnumExtras.getEnumArgument(it, EGroupType::class.java, GROUP_TYPE_ARG) as EGroupType)
            // A missing group id falls back to 1.
            groupId = it.getLong(GROUP_ID_ARG, 1L)
        } ?: throw IllegalStateException("You need to create this by newInstance")
    }

    override fun onItemClick(view: View, position: Int) {
        val itemTag: ItemTag? = view.tag as? ItemTag
        itemTag?.let {
            // The tag's group type and id are overwritten with this fragment's group before the
            // tag is routed with its scheme URL; a view without an ItemTag ignores the click.
            it.groupType = groupType
            it.id = groupId
            SchemeHandler2.route(lifecycleActivity, it.schemeUrl, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets only the empty view's image and texts; its visibility and button are decided later
        // by updateEmptyState.
        showEmptyState()
        setupRecyclerView()
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        onPermissionUpdated()
        presenter.initWithGroupId(groupId)
    }

    override fun bindViewModel(viewModel: NotesListModel) {
        adapter.setViewModel(viewModel)
        hideProgress()
    }

    private fun setupRecyclerView() {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // The notifyDataSetChanged call in setViewModel arrives here, so the cached
                // headers are rebuilt for the new sections.
                stickyDecoration.invalidateHeaders()
            }
        })

        adapter.setItemClickListener(this)

        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ShelfNotesFragment.adapter
            addItemDecoration(stickyDecoration)
            pendingScrollPosition = 0
        }
    }

    override fun setAddEnabled(enabled: Boolean) {
        canAddNote = enabled
        refreshFab()
    }

    private fun refreshFab() {
        updateEmptyState()
        // The empty state is refreshed every time, but the floating button is refreshed only when
        // its wanted state differs from what it shows.
        if (fabShowingAdd != canShowAddButton()) {
            reload()
        }
    }

    private fun showEmptyState() {
        emptyView.apply {
            setImageResource(R.drawable.bg_empty_notes)
            setTitle(R.string.no_notes)
            setContent(R.string.notes_empty_message)
        }
    }

    private fun updateEmptyState() {
        if (adapter.isEmpty()) {
            if (canAddNote) {
                emptyView.apply {
                    setButton(R.string.add_note)
                    setButtonClickListener(::onAddButtonClick)
                }
            } else {
                emptyView.setButton(null)
                emptyView.setButtonClickListener(null)
            }
            emptyView.visibility = View.VISIBLE
            // Hides the empty list from accessibility services while the empty view stands in for
            // it.
            recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            emptyView.visibility = View.GONE
            recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    private fun canShowAddButton(): Boolean {
        // With adding allowed, 0 rows gives false because the empty view carries the button, and 3
        // rows gives true.
        return canAddNote && !adapter.isEmpty()
    }

    private fun createFabIcon(): Drawable {
        return DrawableUtils.getFabIcon(requireContext(), R.string.icon_plus)
    }

    override fun reload() {
        // Only the fragment that the ShelfView activity reports as current touches the floating
        // button. Otherwise fabShowingAdd stays unchanged, so a later refreshFab still sees a
        // mismatch and tries again.
        if ((lifecycleActivity as? ShelfView)?.isCurrentFragment(this) == true) {
            fabShowingAdd = canShowAddButton()
            baseActivity?.apply {
                setFabLayout(
                    R.layout.common_fab_view,
                    if (fabShowingAdd) createFabIcon() else null
                )
            }
        }
    }

    private fun onAddButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        openNoteCreation()
    }

    override fun onRefresh2() {
        openNoteCreation()
    }

    private fun openNoteCreation() {
        NoteLauncher.startCreateNote(context, groupId, NoteLauncher.shelfTitle, groupType)
        MessageActionLogger.logAddNoteTapped(groupType)
    }

    override fun getModel(): CrumbModel {
        // Fixed breadcrumb labels, the same for every group.
        return CrumbModel(
            "Messages",
            "Shelf Notes"
        )
    }

    companion object {
        private const val GROUP_TYPE_ARG = "group_type"
        private const val GROUP_ID_ARG = "group_id"

        /**
         * Builds the arguments that onCreate requires.
         */
        fun newInstance(groupId: Long, groupType: EGroupType): ShelfNotesFragment {
            return ShelfNotesFragment().apply {
                arguments = Bundle().also {
                    it.putLong(GROUP_ID_ARG, groupId)
                    EnumExtras.putEnumArgument(it, GROUP_TYPE_ARG, groupType)
                }
            }
        }
    }
}
