/*
 * Shows a group's pinned posts as a scrollable list and opens a post action menu when a post is
 * tapped, long-pressed or reached through a "post:" link. The group id and type travel through the
 * fragment arguments: create() writes them and onCreate() reads them back. createLoadMoreHelper()
 * builds and stores the PinnedPostPresenter, and the group getter, createContextMenu() and
 * onFirstVisible() all depend on that stored presenter. The first onFirstVisible() starts loading
 * by group id, while later ones reset the list. buildSnackItems() hands menu building to the
 * PinnedPostMenu, so it returns nothing until that menu exists.
 */
package com.selvedex.message.messages.preview.pinned

import android.os.Bundle
import android.view.ContextMenu
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.EGroupType
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.MessageActionLogger.MessageSource
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.message.messages.preview.PostPreviewAdapter
import com.selvedex.message.messages.preview.PostPreviewFragment
import com.selvedex.message.messages.preview.PostPreviewPresenter
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.uikit.view.EmptyView
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import app.crumb.ModelProvider

class PinnedPostFragment : PostPreviewFragment(), RefreshableFragment, ModelProvider {

    companion object {
        private const val GROUP_ID_KEY = "group_id"
        private const val GROUP_TYPE_KEY = "group_type"

        /**
         * Group id and type go into the argument bundle rather than fields, so the platform can
         * rebuild the fragment with the same values; onCreate reads them back under the same keys.
         */
        fun create(groupId: Long, groupType: EGroupType): PinnedPostFragment {
            val fragment = PinnedPostFragment()
            val args = Bundle()
            args.putLong(GROUP_ID_KEY, groupId)
            EnumExtras.putEnumArgument(args, GROUP_TYPE_KEY, groupType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 0 until onCreate finds arguments; if arguments are null, groupType is never set, and
     * reading it throws.
     */
    var groupId: Long = 0L
    lateinit var groupType: EGroupType

    /**
     * Separates the first visible call, which starts the load, from later ones, which only reset
     * the existing list.
     */
    private var initialized = false

    /**
     * Null until createContextMenu runs; buildSnackItems then returns an empty list.
     */
    private var pinnedPostMenu: PinnedPostMenu? = null

    private lateinit var pinnedPostPresenter: PinnedPostPresenter

    /**
     * Reads through the lateinit presenter, so it throws if it is accessed before
     * createLoadMoreHelper has run.
     */
    override val group: IGroup get() {
        return pinnedPostPresenter.group
    }

    override fun createPostDataProvider(): MessageSource {
        return MessageSource.Pinned
    }

    override fun scrollToTop() {
        RecyclerViewUtils.scrollRecyclerViewToTop(recyclerView)
    }

    override fun onEmptyViewCreated(emptyView: EmptyView) {
        emptyView.setImageResource(R.drawable.bg_empty_pinned)
        emptyView.setTitle(R.string.no_pinned_found)
        emptyView.setContent(R.string.pinned_empty)
    }

    override fun createLoadMoreHelper(): PostPreviewPresenter {
        // The presenter is kept as well as returned, because the group getter, createContextMenu
        // and onFirstVisible use this same instance.
        pinnedPostPresenter = PinnedPostPresenter(this, context)
        return pinnedPostPresenter
    }

    override fun onSchemeClick(view: View, scheme: String, postItemTag: PostItemPayload) {
        // A scheme such as "post:42" opens the post menu for the tapped item's post; every other
        // scheme falls through to the base handling.
        if (scheme.startsWith("post:")) {
            showPostMenu(view, postItemTag.post)
            MessageActionLogger.logSingleTapSnackbarTrigger()
        } else {
            super.onSchemeClick(view, scheme, postItemTag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            groupId = args.getLong(GROUP_ID_KEY)
            // The cast fails if the stored value is missing or is not an EGroupType.
            groupType = EnumExtras.getEnumArgument(args, EGroupType::class.java, GROUP_TYPE_KEY) as EGroupType
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        if (menuInfo is ContextRecyclerView.RecyclerContextMenuInfo) {
            // Clearing removes whatever the base class added, so the platform context menu stays
            // empty and the post menu appears in its place.
            menu.clear()
            val item = postPreviewAdapter.getPostAt(menuInfo.position)
            // If no post exists at the pressed position, nothing is shown or logged.
            if (item != null) {
                showPostMenu(menuInfo.view, item)
                MessageActionLogger.logLongPressSnackbarTrigger()
            }
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // The position is ignored; the post comes from the view's ItemTag, and a null view or a
        // tag that is not a post returns early.
        val obj = (view?.tag as? ItemTag)?.getObject()
        val item = obj as? IPost ?: return
        showPostMenu(view, item)
        MessageActionLogger.logSingleTapSnackbarTrigger()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is what routes long presses on list rows to onCreateContextMenu.
        recyclerView?.let { recyclerView ->
            registerForContextMenu(recyclerView)
        }
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)

        // The first call asks the presenter to load this group's pins; later calls reset the
        // finish state, clear the view model and redraw the adapter.
        if (!initialized) {
            pinnedPostPresenter.initByGroupId(groupId)
            initialized = true
        } else {
            updateFinishState()
            pinnedPostPresenter.viewModel.clear()
            postPreviewAdapter.notifyDataSetChanged()
        }
    }

    override fun createAdapter(): PostPreviewAdapter {
        return super.createAdapter().apply {
            // Unread markers are turned off for this list.
            showUnread = false
        }
    }

    override fun createContextMenu(): PostContextMenu? {
        // requireActivity throws when the fragment is detached, and the presenter must already
        // exist because the menu unpins posts through it.
        pinnedPostMenu = PinnedPostMenu(requireActivity(), pinnedPostPresenter)
        return pinnedPostMenu
    }

    override fun buildSnackItems(post: IPost, group: IGroup?): MutableList<SnackItem> {
        return pinnedPostMenu?.buildSnackItems(post) ?: mutableListOf()
    }

    override fun getLayoutResId(): Int {
        return R.layout.pin_post_fragment
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Messages", "Shelf Pinned")
    }
}
