/*
 * Displays a fragment's list of posts and turns taps, long presses and menu picks on those posts
 * into navigation, reactions, pin or bookmark feedback and adaptive card submits. The presenter is
 * the base class's loadMoreHelper, cast in onCreate. createAdapter builds the adapter around it,
 * and onActivityCreated sets up the divider, the context-menu info factory and the menus. Data
 * changes arrive through a ChangeNotificationDelegate, which is wrapped by DelegateProxies and
 * handed to the presenter. That delegate updates the RecyclerView, tells any open menus about
 * removed or changed posts, and drives the accessibility announcements for sending, sent and
 * failed posts. The lateinit menus, presenter and adapter must be set before any callback reads
 * them, so onCreate, createAdapter and onActivityCreated have to run first.
 */
package com.selvedex.message.messages.preview

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.ui.helpers.notifyModelChanged
import com.attofficeathand.android.R
import com.selvedex.common.scheme.ItemSchemeController
import com.selvedex.common.scheme.SchemeRouter
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.EContactType
import com.selvedex.core.EGroupType
import com.selvedex.core.EModelChangeType
import com.selvedex.core.ESendStatus
import com.selvedex.core.Emoji
import com.selvedex.core.IGroup
import com.selvedex.core.IItemFile
import com.selvedex.core.IPost
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.emoji.picker.OnEmojiSelectListener
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.GalleryUtil
import com.selvedex.foundation.gallery.loader.MediaSource
import com.selvedex.foundation.gallery.loader.NumericIdSource
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.messages.MessagesUtil
import com.selvedex.message.messages.conversation.emoji.EmojiReactionItemClickListener
import com.selvedex.message.messages.conversation.emoji.EmojiReactionUpdater
import com.selvedex.message.messages.conversation.menu.LinkContextMenu
import com.selvedex.message.messages.conversation.menu.UrlLinkContextMenu
import com.selvedex.message.messages.conversation.menu.PhoneContextMenu
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.message.messages.conversation.postitem.ItemLongClickListener
import com.selvedex.message.messages.conversation.postitem.PostItemListener
import com.selvedex.message.messages.conversation.postitem.PostItemPayload
import com.selvedex.message.messages.conversation.postitem.adaptivecard.action.SubmitActionController
import com.selvedex.message.messages.conversation.postitem.adaptivecard.action.SubmitData
import com.selvedex.message.messages.conversation.posts.PostContextMenuInfoFactory
import com.selvedex.message.messages.conversation.posts.PostValnoVikDelegate
import com.selvedex.message.messages.conversation.posts.PostSnackView
import com.selvedex.uikit.base.fragment.list.BaseLoadMoreFragment
import com.selvedex.uikit.base.fragment.list.ListSort
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.addDivider
import com.selvedex.widgets.recyclerview.divider.DividerCallbacks
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.view.DocumentCardImageView
import document.preview.DocumentPreviewLauncher
import actions.GroupActions

/**
 * Subclasses supply the message source, the general post context menu and the current group. The
 * fragment acts as every listener role the adapter, menus, emoji picker and bottom sheet need.
 */
abstract class PostPreviewFragment : BaseLoadMoreFragment(), ItemClickListener, SelectionListener, ItemLongClickListener, PostItemListener, OnItemClickListener, EmojiReactionItemClickListener, PostPreviewCallbacks, PostSnackView, OnEmojiSelectListener {
    private var emptyView: EmptyView? = null

    private lateinit var urlLinkContextMenu: UrlLinkContextMenu

    private lateinit var phoneNumberContextMenu: PhoneContextMenu

    /**
     * Holds the uniqueIds of the user's own local posts that were announced as "sending". An id is
     * added on INSERT and removed once an UPDATE shows SUCCESS or FAIL, so a post still in
     * progress stays tracked.
     */
    private val sendingUniqueIds = ArrayList<Long>()
    /**
     * Lazy so childFragmentManager and createPostDataProvider are not touched until the first menu
     * or emoji action. Each lazy calls createPostDataProvider once, on its own first access.
     */
    private val postsAdapterLazy = lazy {
        PostValnoVikDelegate(childFragmentManager, this, createPostDataProvider())
    }

    private val emojiAdapterLazy = lazy {
        EmojiReactionUpdater(requireContext(), createPostDataProvider())
    }

    /**
     * Assigned only in createAdapter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var postPreviewAdapter: PostPreviewAdapter

    /**
     * Assigned in onCreate by casting loadMoreHelper, so the base class must supply a
     * PostPreviewPresenter or onCreate fails with a ClassCastException.
     */
    lateinit var postPreviewPresenter: PostPreviewPresenter

    private lateinit var tableDataSourceChangeNotificationDelegate: ITableDataSourceChangeNotificationDelegate

    private lateinit var adaptiveCardSubmitActionDelegate: SubmitActionController

    private val postActions: PostValnoVikDelegate
        get() = postsAdapterLazy.value

    protected val emojiPresenter: EmojiReactionUpdater
        get() = emojiAdapterLazy.value

    /**
     * Nullable because createContextMenu may return null; every use goes through a safe call.
     */
    private var generalContextMenu: PostContextMenu? = null

    private lateinit var linkPreviewContextMenu: LinkContextMenu

    /**
     * Called separately by each lazy delegate above, so it may run twice.
     */
    abstract fun createPostDataProvider(): MessageActionLogger.MessageSource

    abstract fun createContextMenu(): PostContextMenu?

    override fun getLayoutResId(): Int {
        return R.layout.post_preview_fragment
    }

    /**
     * If the layout has no empty_view, emptyView stays null, and showEmptyView and showContentView
     * then do nothing.
     */
    override fun setupViews() {
        emptyView = containerView?.findViewById<EmptyView>(R.id.empty_view)?.also {
            onEmptyViewCreated(it)
        }
    }

    open fun onEmptyViewCreated(emptyView: EmptyView) {}

    /**
     * Submits only when the tag parses to an adaptive card id and the payload extra is SubmitData;
     * any other combination is dropped without feedback.
     */
    private fun submitAdaptiveCardAction(itemTag: String, payload: PostItemPayload) {
        val adaptiveCardId = MessagesUtil.parseAdaptiveCardItemId(itemTag)
        if (adaptiveCardId != null && payload.extra is SubmitData) {
            adaptiveCardSubmitActionDelegate.submit(payload.post.id, adaptiveCardId, payload.extra as SubmitData)
        }
    }

    /**
     * Must run before onCreateContextMenu, onContextItemSelected or the change delegate touch the
     * lateinit menus. Registering the RecyclerView is what makes a long press on a row reach
     * onCreateContextMenu.
     */
    private fun initContextMenus() {
        generalContextMenu = createContextMenu()
        linkPreviewContextMenu = LinkContextMenu(requireActivity())
        urlLinkContextMenu = UrlLinkContextMenu(requireActivity())
        phoneNumberContextMenu = PhoneContextMenu(requireActivity())
        recyclerView?.also {
            registerForContextMenu(it)
        }
    }

    /**
     * Files still uploading or whose upload failed are ignored. A failed or not-yet-ready download
     * opens the download screen. Otherwise the preview gets the card image's original size when an
     * image is already set, else 0 by 0. For example, a loaded 1200x800 thumbnail passes 1200 and
     * 800.
     */
    private fun openDocument(file: IItemFile, view: DocumentCardImageView?) {
        if (file.sendStatus == ESendStatus.INPROGRESS || file.sendStatus == ESendStatus.FAIL) {
            return
        }
        if (file.isFailed || !file.isReady) {
            MessageNavigator.openFileDownload(requireContext(), file)
        } else {
            var width = 0
            var height = 0
            if (view != null && view.isImageSet) {
                width = view.originImageWidth
                height = view.originImageHeight
            }
            DocumentPreviewLauncher.openDocument(requireContext(), file, width, height)
        }
    }

    /**
     * The gallery holds at most this one file, and only if it is an image. The source is keyed by
     * the group id, or -1 when no group is set.
     */
    private fun openImageGallery(file: IItemFile, view: View) {
        val items = ArrayList<MediaItem>()
        if (file.isImage) {
            items.add(MessagesUtil.toMediaItem(file, context))
        }
        val position = GalleryUtil.indexOfMediaItem(items, file.id)
        val source: MediaSource = NumericIdSource(group?.id ?: -1L)
        source.mediaItems = items
        GalleryLauncher.startMediaPreview(lifecycleActivity, source, position, view)
    }

    private fun openPostDetail(post: IPost) {
        MessageNavigator.openPostConversation(post.id, post.groupId, lifecycleActivity)
    }

    /**
     * Passes this fragment as all five listener arguments. Stable ids are turned on only while
     * touch exploration is enabled.
     */
    override fun createAdapter(): PostPreviewAdapter {
        postPreviewAdapter = PostPreviewAdapter(postPreviewPresenter, this, this, this, this, this)
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            postPreviewAdapter.setHasStableIds(true)
        }
        postPreviewAdapter.setItemClickListener(this)
        return postPreviewAdapter
    }

    abstract val group: IGroup?

    override fun showContentView() {
        emptyView?.visibility = View.GONE
    }

    override fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * ShowDividerFilter never hides a divider, so no row is filtered out. The subclass-overridable
     * shouldShowDivider result is passed through as the last argument.
     */
    open fun setupDivider() {
        recyclerView?.also {
            it.addDivider(R.dimen.divider_height, R.color.colorNeutralL02, ShowDividerFilter(), shouldShowDivider())
        }
    }

    open fun shouldShowDivider(): Boolean {
        return true
    }

    /**
     * Dismisses the post action popup; onConfigurationChanged calls this before the layout
     * changes.
     */
    fun refreshPostLayout() {
        postActions.dismissValnoVik()
    }

    private class ShowDividerFilter : DividerCallbacks.DividerListener {
        override fun shouldHideDivider(position: Int, parent: RecyclerView): Boolean {
            return false
        }
    }

    /**
     * Closes the link-preview and general menus if their post is no longer in the presenter's
     * current view model. It runs after each batch of data changes.
     */
    fun refreshLinkPreviewMenus() {
        linkPreviewContextMenu.dismissIfPostRemoved(postPreviewPresenter.toPostViewModel())
        generalContextMenu?.dismissIfPostRemoved(postPreviewPresenter.toPostViewModel())
    }

    /**
     * Does nothing for a null post, a post with no group, or the user's own self group. Individual
     * groups open the other person's contact profile; every other type opens the group screen.
     */
    override fun onPostLongPressed(post: IPost?) {
        val group = post?.group ?: return
        if (group.isSelf) {
            return
        }
        if (group.groupType == EGroupType.INDIVIDUAL_GROUP) {
            ContactNavigator.startContactProfile(context, group.individualGroupPersonId, EContactType.UNKNOWN)
        } else {
            GroupActions.openGroup(requireContext(), group.id, group.groupType)
        }
    }

    /**
     * Copies http and tel tags onto the view's tag. It returns false, leaving the long press
     * unconsumed.
     */
    override fun onItemLongClick(view: View, itemTag: String?, payload: PostItemPayload?): Boolean {
        if (SchemeUtil.isHttp(itemTag) || SchemeUtil.isTel(itemTag)) {
            view.tag = itemTag
        }
        return false
    }

    companion object {
        const val TAG = "PostPreviewFragment"
    }

    /**
     * Change animations are disabled so that in-place updates, such as reaction counts, redraw
     * without the default change animation. The info factory is installed only when the list is a
     * ContextRecyclerView. Menus are created last, after the view exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupDivider()
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        if (recyclerView is ContextRecyclerView) {
            (recyclerView as ContextRecyclerView).setContextMenuInfoDelegate(
                PostContextMenuInfoFactory()
            )
        }
        initContextMenus()
    }

    /**
     * The popup is dismissed before super handles the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        refreshPostLayout()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Only URL-menu picks are logged. Handlers are tried in order: link preview, URL, phone, then
     * super. The || short-circuits at the first one that returns true. The general post menu is
     * not part of this chain; it gets its picks through onSnackItemSelected.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.groupId == urlLinkContextMenu.menuGroupId) {
            MessageActionLogger.logConversationActionSheetTapped(item, group, urlLinkContextMenu.isPostCreatedBySelf)
        }
        val consumed = linkPreviewContextMenu.handleMenuItem(item) ||
                urlLinkContextMenu.handleMenuItem(item) ||
                phoneNumberContextMenu.handleMenuItem(item) ||
                super.onContextItemSelected(item)
        return consumed
    }

    /**
     * The change delegate comes from the overridable createChangeDelegate, so subclasses can swap
     * it. The presenter receives the DelegateProxies wrapper, not the raw delegate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postPreviewPresenter = loadMoreHelper as PostPreviewPresenter
        tableDataSourceChangeNotificationDelegate = createChangeDelegate()
        postPreviewPresenter.setChangeNotificationDelegate(DelegateProxies.createTableDataSourceChangeNotificationDelegate(tableDataSourceChangeNotificationDelegate, this))
        adaptiveCardSubmitActionDelegate = SubmitActionController(requireContext(), this)
    }

    /**
     * The kind of menuInfo picks the menu. Link-preview and URL menus need the post at the
     * reported position, and if the adapter has none there no items are added. The phone menu
     * needs only the number.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (menuInfo is PostContextMenuInfoFactory.LinkPreviewContextMenuInfo) {
            postPreviewAdapter.getPostAt(menuInfo.position)?.also {
                linkPreviewContextMenu.showMenu(menu, it, menuInfo.itemLinkId)
            }
        } else if (menuInfo is PostContextMenuInfoFactory.UrlLinkContextMenuInfo) {
            postPreviewAdapter.getPostAt(menuInfo.position)?.also {
                urlLinkContextMenu.populateMenu(menu, menuInfo.url, it.isCreatedByMyself)
            }
        } else if (menuInfo is PostContextMenuInfoFactory.PhoneNumberContextMenuInfo) {
            phoneNumberContextMenu.showMenu(menu, menuInfo.phoneNumber)
        }
    }

    /**
     * Newest first. The change delegate adds its delete offset only for ASC, so with DESC the
     * index is used as given.
     */
    override fun getLoadMoreData(): ListSort {
        return ListSort.DESC
    }

    /**
     * Only selections from the bottom sheet tagged "snack_menu" reach the post actions; any other
     * tag is ignored.
     */
    override fun onItemSelected(itemId: Int, tag: String) {
        if (!TextUtils.isEmpty(tag) && tag == "snack_menu") {
            postActions.onBottomSheetItemClicked(itemId)
        }
    }

    /**
     * Tags starting with "id:" are converted first, then the prefix picks the handler. The event,
     * note and task branches route the unconverted itemTag, while the others use schemeUrl. The
     * "join_conference:" and "meeting_tel:" checks look at itemTag. For img and document links the
     * payload extra must be an IItemFile.
     */
    override fun onSchemeClick(view: View, itemTag: String, payload: PostItemPayload) {
        val schemeUrl = if (itemTag.startsWith("id:")) ItemSchemeController.convertScheme(itemTag) else itemTag
        if (schemeUrl.startsWith("img:")) {
            openImageGallery(payload.extra as IItemFile, view)
        } else if (schemeUrl.startsWith("event:") or schemeUrl.startsWith("note:")) {
            // Prefers the fragment's group type and falls back to the post's own group when the
            // fragment has no group.
            payload.groupType = group?.groupType ?: payload.post?.group?.groupType
            SchemeRouter.route(context as Activity, itemTag, payload)
        } else if (schemeUrl.startsWith("task:")) {
            SchemeRouter.route(context as Activity, itemTag, payload.post)
        } else if (schemeUrl.startsWith("post:")) {
            openPostDetail(payload.post)
        } else if (schemeUrl.startsWith("document:")) {
            openDocument(payload.extra as IItemFile, view.findViewById<View>(R.id.document_card_image_view) as DocumentCardImageView?)
        } else if (schemeUrl.startsWith("conference_tel:") or itemTag.startsWith("join_conference:") or itemTag.startsWith("meeting_tel:")) {
            // Conference and meeting links are not handled here
        } else {
            // Adaptive card tags go to the submit controller. Anything unmatched goes to
            // SchemeRouter with the payload extra.
            if (schemeUrl.startsWith("adaptive_card:")) {
                submitAdaptiveCardAction(schemeUrl, payload)
            } else {
                SchemeRouter.route(context as Activity, schemeUrl, payload.extra)
            }
        }
    }

    /**
     * Silent on success. On failure, the bookmark flag picks the "can not add" or "can not remove"
     * wording.
     */
    override fun onPostRemoved(success: Boolean, postId: Long, bookmark: Boolean) {
        if (!success) DialogUtils.showDialogWithResIds(context, if (bookmark) R.string.can_not_add_bookmark else R.string.can_not_remove_bookmark, if (bookmark) R.string.can_not_add_bookmark_content else R.string.can_not_remove_bookmark_content)
    }

    /**
     * Code 0 shows nothing, 202 shows the missing-permission wording, and any other code shows the
     * generic failure. In each case pin selects the pin or unpin strings.
     */
    override fun onPostChanged(code: Int, postId: Long, pin: Boolean) {
        when (code) {
            0 -> {
            }
            202 -> {
                DialogUtils.showDialogWithResIds(context, if (pin) R.string.can_not_pin else R.string.can_not_unpin, if (pin) R.string.without_pin_permission_content else R.string.without_unpin_permission_content)
            }
            else -> {
                DialogUtils.showDialogWithResIds(context, if (pin) R.string.can_not_pin else R.string.can_not_unpin, if (pin) R.string.can_not_pin_content else R.string.can_not_unpin_content)
            }
        }
    }

    /**
     * Forwards a pick from the emoji picker to the post actions delegate, tagged as coming from
     * the picker.
     */
    override fun onEmojiSelected(emoji: Emoji) {
        postActions.onEmojiSelected(emoji, MessageActionLogger.EmojiWhere.EmojiPicker)
    }

    /**
     * Always adds the reaction; it passes true, unlike onReactionClick, which toggles.
     */
    override fun onEmojiReacted(emoji: Emoji, post: IPost, group: IGroup?, emojiWhere: MessageActionLogger.EmojiWhere) {
        emojiPresenter.toggleReaction(post, group, true, emoji.emojiCode, emoji.shortName, emojiWhere)
    }

    override fun onPostOpened(post: IPost) {}

    override fun onSnackItemSelected(itemId: Int, post: IPost, group: IGroup?) {
        generalContextMenu?.onMenuItemClicked(itemId)
    }

    fun showPostMenu(widget: View, post: IPost) {
        postActions.showValnoVik(widget, post, post.group)
    }

    override fun onPostActionTriggered(post: IPost) {}

    /**
     * Toggles against the current vote. If the user already voted, false is sent to remove the
     * reaction; otherwise true adds it.
     */
    override fun onReactionClick(emojiId: Long, post: IPost, group: IGroup?) {
        post.getEmojiReaction(emojiId).also {
            emojiPresenter.toggleReaction(post, group, !it.votedByMyself(), it.emoji, it.emojiShortName, MessageActionLogger.EmojiWhere.UpVote)
        }
    }

    override fun onReactionLongClick(emojiId: Long, post: IPost, group: IGroup?) {
        MessageNavigator.openEmojiReactionVoters(requireContext(), post.id, emojiId)
    }

    /**
     * Opens the emoji popup for this post from the footer add button.
     */
    override fun onAddClick(view: View, post: IPost, group: IGroup?) {
        postActions.showEmojiValnoVik(view, post, group, MessageActionLogger.EmojiWhere.FooterEmoji)
    }

    open fun createChangeDelegate(): ITableDataSourceChangeNotificationDelegate {
        return ChangeNotificationDelegate()
    }

    /**
     * Open and inner so subclasses can extend it while it reads the fragment's recyclerView,
     * presenter and menus.
     */
    open inner class ChangeNotificationDelegate : ITableDataSourceChangeNotificationDelegate() {
        override fun willChangeData() {
            Logger.debug(TAG, "(PostPreviewFragment.kt:427) willChangeData Enter")
        }

        /**
         * index is the changed row. For an ASC list, a delete at index 4 gives insertIndex 5; for
         * DESC it stays 4. After the RecyclerView is notified, both menus learn of the change,
         * then INSERT and UPDATE feed the accessibility announcements using that same row.
         */
        override fun didChangeModel(id: Long, index: Long, changeType: EModelChangeType, newIndex: Long) {
            Logger.info(TAG, "(PostPreviewFragment.kt:436) didChangeModel Enter")
            val changeCount = index.toInt()
            val newIndex = newIndex.toInt()
            val insertIndex = if (getLoadMoreData() == ListSort.ASC && changeType == EModelChangeType.MODEL_DELETE) changeCount + 1 else changeCount
            recyclerView?.notifyModelChanged(changeType, newIndex, insertIndex)
            linkPreviewContextMenu.onPostChanged(postPreviewPresenter.toPostViewModel(), id, changeType)
            generalContextMenu?.onPostChanged(postPreviewPresenter.toPostViewModel(), id, changeType)

            when (changeType) {
                EModelChangeType.INSERT -> announcePostSending(changeCount)
                EModelChangeType.UPDATE -> announcePostSendResult(changeCount)
                else -> {}
            }
        }

        /**
         * Runs after a batch ends, so menus for posts that disappeared are closed.
         */
        override fun didChangeData() {
            Logger.debug(TAG, "(PostPreviewFragment.kt:455) didChangeData Enter")
            refreshLinkPreviewMenus()
        }
    }

    /**
     * Announces only while touch exploration is on, and only for the user's own posts with a
     * locally generated id. Such posts are recorded so the later UPDATE can report the outcome.
     */
    private fun announcePostSending(position: Int) {
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            postPreviewAdapter.getPostAt(position)?.let {
                // 大于0的posId代表已经在服务器端生成，小于0的posId是手机端生成的
                if (it.id < 0 && it.isCreatedByMyself) {
                    sendingUniqueIds.add(it.uniqueId)
                    recyclerView?.announceForAccessibility(
                        getString(R.string.accessibility_sending)
                    )
                }
            }
        }
    }

    /**
     * Skipped when the fragment is not active. Only posts recorded by announcePostSending are
     * announced, and an update still in progress leaves the id tracked for the next UPDATE.
     */
    private fun announcePostSendResult(position: Int) {
        if (!isActive()) {
            return
        }
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            postPreviewAdapter.getPostAt(position)?.let {
                if (!it.isCreatedByMyself || !sendingUniqueIds.contains(it.uniqueId)) {
                    return
                }
                if (it.sendStatus == ESendStatus.SUCCESS) {
                    sendingUniqueIds.remove(it.uniqueId)
                    recyclerView?.announceForAccessibility(
                        getString(R.string.accessibility_sent)
                    )
                } else if (it.sendStatus == ESendStatus.FAIL) {
                    sendingUniqueIds.remove(it.uniqueId)
                    recyclerView?.announceForAccessibility(
                        getString(R.string.accessibility_sent_failed)
                    )
                }
            }
        }
    }
}
