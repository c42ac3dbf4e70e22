/*
 * Shows bookmarked posts as a post preview list and opens a snack menu for a post on tap, long
 * press or a post: link. createLoadMoreHelper builds the BookmarkPresenter that feeds the list.
 * createContextMenu hands that same presenter to BookmarkMenu, so the presenter must exist before
 * the menu is created, or the lateinit access throws. Until the menu exists, buildSnackItems
 * returns an empty list.
 */
package com.selvedex.message.messages.preview.bookmark

import android.os.Bundle
import android.view.ContextMenu
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.message.messages.preview.PostPreviewFragment
import com.selvedex.message.messages.preview.PostPreviewPresenter
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.uikit.view.EmptyView
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import app.crumb.ModelProvider

class BookmarkPostFragment : PostPreviewFragment(), ModelProvider {

    private var menu: BookmarkMenu? = null
    private lateinit var presenter: BookmarkPresenter

    /**
     * Always null here; buildSnackItems ignores its group argument as well.
     */
    override val group: IGroup? get() = null

    override fun buildSnackItems(post: IPost, group: IGroup?): List<SnackItem> {
        return menu?.buildSnackItems(post) ?: ArrayList()
    }

    /**
     * Actions logged from this screen are tagged with the Bookmark source.
     */
    override fun createPostDataProvider(): MessageActionLogger.MessageSource = MessageActionLogger.MessageSource.Bookmark

    override fun onEmptyViewCreated(emptyView: EmptyView) {
        emptyView.setImageResource(R.drawable.bg_empty_bookmarks)
        emptyView.setTitle(R.string.no_bookmark_found)
        emptyView.setContent(R.string.bookmark_empty)
    }

    override fun createLoadMoreHelper(): PostPreviewPresenter {
        // Kept in the lateinit field so createContextMenu can give BookmarkMenu the same presenter
        // that loads the list.
        presenter = BookmarkPresenter(this, context)
        return presenter
    }

    override fun onSchemeClick(view: View, scheme: String, postItemTag: PostItemPayload) {
        // Tapping a post link opens the post's snack menu instead of navigating
        if (scheme.startsWith("post:")) {
            val post = postItemTag.post
            showPostMenu(view, post)
            MessageActionLogger.logSingleTapSnackbarTrigger()
        } else {
            super.onSchemeClick(view, scheme, postItemTag)
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        // Only recycler row menus are handled; any other menu keeps whatever the superclass added.
        if (menuInfo !is ContextRecyclerView.RecyclerContextMenuInfo) {
            return
        }

        // The platform menu is emptied so only the snack menu appears; if no post exists at that
        // position, the menu simply stays empty.
        menu.clear()
        val post = postPreviewAdapter.getPostAt(menuInfo.position) ?: return

        showPostMenu(menuInfo.view, post)
        MessageActionLogger.logLongPressSnackbarTrigger()
    }

    override fun onItemClick(v: View?, position: Int) {
        // The post comes from the row view's ItemTag; a null view, a missing tag or a non-post
        // object ends the tap silently.
        val post = (v?.tag as? ItemTag)?.`object` as? IPost
        if (post == null) {
            return
        }
        showPostMenu(v, post)
        MessageActionLogger.logSingleTapSnackbarTrigger()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering the list is what lets long presses on rows reach onCreateContextMenu.
        recyclerView?.let { registerForContextMenu(it) }
    }

    override fun createContextMenu(): PostContextMenu {
        val bookmarkMenu = BookmarkMenu(requireActivity(), presenter)
        menu = bookmarkMenu
        return bookmarkMenu
    }

    override fun getModel(): CrumbModel {
        return CrumbModel(
                "Bookmark",
                "Glip_Mobile_appSettings_bookmarks")
    }

    companion object {
        fun newInstance(): BookmarkPostFragment {
            // The fragment takes no parameters, so it gets an empty Bundle.
            val fragment = BookmarkPostFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
