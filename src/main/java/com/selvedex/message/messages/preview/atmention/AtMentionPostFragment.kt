/*
 * Shows the at-mention post list on top of the shared post preview fragment. The base class calls
 * createLoadMoreHelper to build the AtMentionPresenter, and createContextMenu hands that presenter
 * to the AtMentionMenu, so the presenter must exist before the menu is created. Single taps,
 * "post:" scheme links and long presses all open the same snack menu through showPostMenu, each
 * logging which gesture triggered it. No group context is used: group is always null.
 */
package com.selvedex.message.messages.preview.atmention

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

class AtMentionPostFragment : PostPreviewFragment(), ModelProvider {

    companion object {
        
        fun newInstance(): AtMentionPostFragment {
            val fragment = AtMentionPostFragment()
            // An empty Bundle leaves arguments non-null for the base fragment.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Set only in createLoadMoreHelper; reading it earlier, as createContextMenu does, throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AtMentionPresenter
    private var menu: AtMentionMenu? = null

    override
    fun createPostDataProvider(): MessageActionLogger.MessageSource = MessageActionLogger.MessageSource.AtMention

    override
    fun createLoadMoreHelper(): PostPreviewPresenter {
        presenter = AtMentionPresenter(this, context)
        return presenter
    }

    override
    fun createContextMenu(): PostContextMenu {
        val contextMenu = AtMentionMenu(requireActivity(), presenter)
        menu = contextMenu
        return contextMenu
    }

    override
    fun buildSnackItems(post: IPost, group: IGroup?): List<SnackItem> {
        // Returns an empty list until createContextMenu has stored the menu.
        return menu?.buildSnackItems(post) ?: ArrayList()
    }

    override
    val group: IGroup? get() {
        return null
    }

    override
    fun onEmptyViewCreated(emptyView: EmptyView) {
        emptyView.setImageResource(R.drawable.bg_empty_mentions)
        emptyView.setTitle(R.string.no_atmention_found)
        emptyView.setContent(R.string.atmention_empty)
    }

    override
    fun onItemClick(view: View?, position: Int) {
        // A null view, a tag that is not an ItemTag, or an object that is not an IPost ends the
        // tap silently.
        val postInfo = (view ?: return).tag as? ItemTag ?: return
        val post = postInfo.`object` as? IPost ?: return
        showPostMenu(view, post)
        MessageActionLogger.logSingleTapSnackbarTrigger()
    }

    override
    fun onSchemeClick(view: View, scheme: String, postItemTag: PostItemPayload) {
        // A scheme such as "post:…" opens the snack menu; every other scheme keeps the base
        // behaviour.
        if (scheme.startsWith("post:")) {
            val post = postItemTag.post
            showPostMenu(view, post)
            MessageActionLogger.logSingleTapSnackbarTrigger()
        } else {
            super.onSchemeClick(view, scheme, postItemTag)
        }
    }

    override
    fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (menuInfo is ContextRecyclerView.RecyclerContextMenuInfo) {
            // Removes whatever the base added, so the snack menu replaces the system context menu;
            // if no post exists at the position, the menu stays empty.
            menu.clear()
            val adapter = postPreviewAdapter
            val post = adapter.getPostAt(menuInfo.position) ?: return
            showPostMenu(menuInfo.view, post)
            MessageActionLogger.logLongPressSnackbarTrigger()
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.let {
            // Registration is what routes long presses on the list to onCreateContextMenu.
            registerForContextMenu(it)
        }
    }

    override
    fun getModel(): CrumbModel {
        return CrumbModel("AtMention", "Glip_Mobile_appSettings_@mentions")
    }
}
