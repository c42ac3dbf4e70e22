/*
 * Shows the links of one conversation as a list with sticky section headers, an empty state and a
 * context menu on each link. The group id comes from the arguments that newInstance sets. On first
 * visibility the controller is started for that id. Each onLinksUpdated rebuilds the shared
 * LinkIndex and then notifies the adapter, so adapter binding, clicks and context-menu actions all
 * resolve positions through the same index.
 */
package com.selvedex.message.links

import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.attofficeathand.android.R
import com.selvedex.core.IItemLinkViewModel
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.common.scheme.SchemeHandler
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.shelf.BaseShelfItemFragment
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import com.selvedex.widgets.recyclerview.divider.DividerDecoration
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import app.crumb.ModelProvider

class ShelfLinksFragment : BaseShelfItemFragment(), LinksView, ModelProvider {
    private val linksController = LinksController(this)
    private val linkIndex = LinkIndex()
    private val adapter = LinksAdapter(linkIndex)
    /**
     * Holds 1 only until onCreate reads the real id from the arguments.
     */
    private var groupId = 1L

    private fun showEmptyState() {
        emptyView.apply {
            setImageResource(R.drawable.bg_empty_links)
            setTitle(R.string.no_links)
            setContent(R.string.links_empty_message)
        }
    }

    private fun refreshEmptyView(viewModel: IItemLinkViewModel) {
        // When there are no links, the empty view is shown and the list is marked not important
        // for accessibility.
        val isEmpty = viewModel.totalCount == 0
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView.importantForAccessibility = if (isEmpty) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    override fun onLinksUpdated(viewModel: IItemLinkViewModel) {
        refreshEmptyView(viewModel)
        // The index must be rebuilt before notifyDataSetChanged, because the adapter reads its
        // count and its items from the index during the redraw.
        linkIndex.rebuild(viewModel)
        adapter.notifyDataSetChanged()
        hideProgress()
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The menu item's group id holds the adapter position, stored there by
        // onCreateContextMenu, so it can be used to find the link.
        linkIndex.getLinkAt(item.groupId)?.let { link ->
            when (item.itemId) {
                openInBrowserId -> {
                    IntentUtils.openInBrowser(requireContext(), SchemeUtil.toHttpUri(link.url))
                }

                copyUrlId -> {
                    IntentUtils.copyToClipboard(requireContext(), link.url)
                }

                shareUrlId -> {
                    IntentUtils.shareText(requireContext(), link.url, R.string.open_in)
                }

                else -> {
                    // Any item id other than the first three, viewInConversationId among them,
                    // opens the link in its conversation.
                    MessageNavigator.openConversationItem(requireContext(), groupId, link.id)
                }
            }
        }
        // The superclass result is returned whether or not a link was found at that position.
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When no arguments are set, this throws. The group id is read before super.onCreate runs.
        arguments?.run {
            groupId = getLong(ARG_GROUP_ID, 1L)
        } ?: throw IllegalStateException("You need to create this by newInstance")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        (menuInfo as? ContextRecyclerView.RecyclerContextMenuInfo)?.let {
            // Drops any entries added by the superclass, so the menu holds only the four link
            // actions.
            menu.clear()
            val position = it.position
            // Each item is added under the row's position as its group id, which
            // onContextItemSelected reads back later.
            menu.add(position, openInBrowserId, 0, R.string.open_in_browser)
            menu.add(position, copyUrlId, 0, R.string.copy_url)
            menu.add(position, shareUrlId, 0, R.string.share_url)
            menu.add(position, viewInConversationId, 0, R.string.view_in_conversation)
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        linkIndex.getLinkAt(position)?.let {
            // The link's URL is converted to an HTTP URI and routed together with the link object
            // itself.
            SchemeHandler.route(lifecycleActivity, SchemeUtil.toHttpUri(it.url), it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEmptyState()
        adapter.setItemClickListener(this)
        val dividerDecoration = DividerDecoration.Builder(requireContext())
            .colorResId(R.color.colorNeutralL02)
            .sizeResId(R.dimen.divider_height)
            .build()
        // Reads its header views and ids from the same adapter that the list uses.
        val headerAccessory = StickyHeaderDecoration(adapter)
        recyclerView.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            it.addItemDecoration(headerAccessory)
            it.addItemDecoration(dividerDecoration)
        }
        // Registering the list lets long presses reach onCreateContextMenu with a
        // RecyclerContextMenuInfo that carries the position.
        registerForContextMenu(recyclerView)
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        onPermissionUpdated()
        // Loading starts only once the fragment is first visible, not when it is created.
        linksController.initController(groupId)
    }

    companion object {
        /**
         * Menu item ids. Only 1 to 3 have their own branches in onContextItemSelected.
         */
        private const val openInBrowserId = 1
        private const val copyUrlId = 2
        private const val shareUrlId = 3
        private const val viewInConversationId = 4
        private const val ARG_GROUP_ID = "group_id"

        /**
         * Creates an instance of [ShelfLinksFragment] for given conversation id.
         * @param groupId id of the conversation whose links are shown
         * @return a [ShelfLinksFragment] instance
         */
        fun newInstance(groupId: Long): ShelfLinksFragment {
            val fragment = ShelfLinksFragment()
            fragment.arguments = Bundle().apply {
                // Storing the id in the arguments lets onCreate read it back, including after the
                // fragment is recreated.
                putLong(ARG_GROUP_ID, groupId)
            }
            return fragment
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Messages", "Shelf Links")
    }
}
