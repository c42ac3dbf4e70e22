/*
 * Shows and handles two popup menus for a post, both through ValnoVikController: an action menu
 * whose items come from the PostSnackView, and an emoji bar of frequently used emojis. A show call
 * stores the post and its group in fields, dismisses any open popup, then builds a new one at the
 * touch point. Later callbacks and onBottomSheetItemClicked read those fields. Choices are sent
 * back to the PostSnackView or open the full EmojiReactionPickerFragment, and each step is logged
 * through MessageActionLogger.
 */
package com.selvedex.message.messages.conversation.posts

import app.analytics.ConversationEventTracker
import android.graphics.Point
import android.view.View
import androidx.fragment.app.FragmentManager
import com.selvedex.core.EEmojiCategory
import com.selvedex.core.Emoji
import com.selvedex.core.IEmojiPickerController
import com.selvedex.core.IEmojiPickerViewModel
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.foundation.emoji.picker.EmojiReactionPickerFragment
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.conversation.postitem.PostItemView
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.view.valnovik.ValnoVikCallback
import com.selvedex.uikit.view.valnovik.ValnoVikController
import com.selvedex.uikit.view.valnovik.ValnoVikListener
import com.selvedex.uikit.view.valnovik.ValnoVikType
import com.selvedex.uikit.view.valnovik.item.SnackEmojiItem
import com.selvedex.uikit.view.valnovik.item.SnackItem
import kotlin.math.min
import post.PostBaseHelper

class PostValnoVikDelegate(
    private val fragmentManager: FragmentManager,
    private val postSnackView: PostSnackView,
    private val messageSource: MessageActionLogger.MessageSource
) {
    companion object {
        private const val TAG = "PostValnoVikDelegate"
        /**
         * Upper bound on the number of emojis placed in the emoji bar.
         */
        private const val MAX_FREQUENT_EMOJIS = 10
    }

    /**
     * Hold the post and group from the last show call and stay null until a menu has been shown.
     * While null, onBottomSheetItemClicked logs and returns, and onEmojiSelected only records the
     * emoji.
     */
    private var valnoVik: ValnoVikController? = null
    private var post: IPost? = null
    private var group: IGroup? = null

    private val uiControllerLazy = lazy {
        IEmojiPickerController.create()
    }

    private fun getUiController(): IEmojiPickerController {
        return uiControllerLazy.value
    }

    /**
     * Reading the view model in this initializer forces the lazy controller to be created as soon
     * as the delegate is constructed.
     */
    private val emojiPickerViewModel: IEmojiPickerViewModel = getUiController().getEmojiPickerViewModel()

    /**
     * Build snack emoji item with frequent emojis
     */
    private fun buildFrequentEmojiItems(): List<SnackEmojiItem> {
        return ArrayList<SnackEmojiItem>().apply {
            // The count is capped at MAX_FREQUENT_EMOJIS. For example, 14 frequent emojis give 10
            // items, 3 give 3, and 0 gives an empty bar.
            val count = min(emojiPickerViewModel.getEmojiCount(EEmojiCategory.FREQUENTLY), MAX_FREQUENT_EMOJIS)
            for (i in 0 until count) {
                val emoji = emojiPickerViewModel.getEmoji(i, 0, EEmojiCategory.FREQUENTLY)
                val snackEmoji = SnackEmojiItem(emoji.shortName, emoji.emojiCode, emoji.label)
                add(snackEmoji)
            }
        }
    }

    /**
     * Show emoji reaction dialog to let users select a reaction
     * @param emojiWhere where the emoji picker is opened from
     */
    private fun showEmojiReactionPicker(emojiWhere: MessageActionLogger.EmojiWhere) {
        EmojiReactionPickerFragment.show(fragmentManager)
        MessageActionLogger.logAllEmojiOpened(messageSource, emojiWhere, group)
    }

    fun dismissValnoVik() {
        valnoVik?.dismissPopup()
    }

    fun isValnoVikShowing(): Boolean {
        return valnoVik?.isPopupShowing() ?: false
    }

    /**
     * Callback when bottom sheet item is clicked
     * @param index Key of the selected item
     */
    fun onBottomSheetItemClicked(index: Int) {
        val post = post ?: run {
            Logger.i(TAG, "(PostValnoVikDelegate.kt:205) onBottomSheetItemClicked Post can not be null")
            return
        }

        // Key 3 opens the emoji reaction picker
        if (index == 3) {
            showEmojiReactionPicker(MessageActionLogger.EmojiWhere.ActionSheet)
        } else {
            postSnackView.onSnackItemSelected(index, post, group)
        }

        // This path passes false as the last flag, while the action menu listener passes true for
        // the same log.
        MessageActionLogger.logMessageActionTapped(
            messageSource,
            index,
            group,
            post,
            false
        )
    }

    /**
     * Callback when an emoji is selected
     * @param emoji The emoji which user selected
     * @param emojiWhere where the emoji picker is opened from
     */
    fun onEmojiSelected(emoji: Emoji, emojiWhere: MessageActionLogger.EmojiWhere) {
        // The emoji is recorded as frequently used before the post check, so it is recorded even
        // when no post is stored.
        emojiPickerViewModel.setFrequentlyUsedEmoji(emoji.shortName, emoji.label, emoji.emojiCode)
        val post = post ?: return
        postSnackView.onEmojiReacted(emoji, post, group, emojiWhere)
    }

    /**
     * Show emoji snack menu
     * @param view Parent view of the snack menu
     * @param post The post which will be rendered in recycler list
     * @param group The group which the post belongs to, can be null
     * @param emojiWhere where the emoji picker is opened from
     */
    fun showEmojiValnoVik(
        view: View,
        post: IPost,
        group: IGroup?,
        emojiWhere: MessageActionLogger.EmojiWhere
    ) {
        Logger.d(TAG, "(PostValnoVikDelegate.kt:127) showEmojiValnoVik Enter")

        this.post = post
        // A null group falls back to the post's own group. The stored value is the one later
        // callbacks use.
        this.group = group ?: post.group

        // The offset stays at (0, 0) unless the view is a PostItemView, whose touchX and touchY
        // then position the popup.
        val offset = Point()

        if (view is PostItemView) {
            offset.set(view.touchX.toInt(), view.touchY.toInt())
        }

        val items = buildFrequentEmojiItems()

        // Only one controller reference is held. Without dismissing first, the old popup would no
        // longer be reachable through dismissValnoVik.
        valnoVik?.dismissPopup()
        valnoVik = ValnoVikController.Builder(fragmentManager, ValnoVikType.Emoji)
            .withListener(object : ValnoVikListener {
                override fun onItemSelected(item: SnackItem) {
                    if (item is SnackEmojiItem) {
                        onEmojiSelected(
                            Emoji(0, item.shortName, item.description, item.text),
                            MessageActionLogger.EmojiWhere.Emojibar
                        )
                    }
                }
            })
            .withCallback(EmptyValnoVikListener())
            .withAction {
                // The bar's action button opens the full reaction picker.
                showEmojiReactionPicker(MessageActionLogger.EmojiWhere.Emojibar)
            }
            .withOffset(offset)
            .withItems(items)
            .show(view)


        // Logs the group argument as passed, not the fallback stored above.
        MessageActionLogger.logEmojiSnackBarOpened(messageSource, emojiWhere, group)
    }

    /**
     * Show snack item menu
     */
    fun showValnoVik(view: View, post: IPost, group: IGroup?) {
        Logger.d(TAG, "(PostValnoVikDelegate.kt:55) showValnoVik Enter")

        this.post = post
        this.group = group ?: post.group

        val offset = Point()

        if (view is PostItemView) {
            offset.set(view.touchX.toInt(), view.touchY.toInt())
        }

        // Items are built with the stored group, which already includes the post.group fallback.
        val items = postSnackView.buildSnackItems(post, this.group)

        valnoVik?.dismissPopup()
        // The listener and callback capture the post and group parameters, not the fields. They
        // therefore report this call's post even if a later show call changes the fields.
        valnoVik = ValnoVikController.Builder(fragmentManager)
            .withListener(object : ValnoVikListener {
                override fun onItemSelected(item: SnackItem) {
                    // Key 3 opens the emoji snack menu
                    if (item.key == 3) {
                        // Key 3 switches to the emoji bar on the same view; showEmojiValnoVik
                        // dismisses this menu before showing the bar.
                        showEmojiValnoVik(view, post, group, MessageActionLogger.EmojiWhere.Snackbar)
                    } else {
                        postSnackView.onSnackItemSelected(item.key, post, group)
                    }

                    // Both loggers run for every key, including the key 3 switch to the emoji bar.
                    MessageActionLogger.logMessageActionTapped(messageSource, item.key, group, post, true)
                    ConversationEventTracker.logValnoVikItemTap(
                        group?.id,
                        PostBaseHelper.getActionName(item.key)
                    )
                }
            })
            .withCallback(object : ValnoVikCallback {
                override fun handleAction() {
                    // The action sheet display is logged only for the Conversation source. The
                    // more-tap log runs for every source.
                    if (messageSource == MessageActionLogger.MessageSource.Conversation) {
                        val isSelfPost = post.creator.isSelf
                        MessageActionLogger.logActionSheetDisplayed(group, isSelfPost)
                    }
                    MessageActionLogger.logSnackBarMoreTapped(messageSource, group, post)
                }

                override fun onCancel() {
                    MessageActionLogger.logSnackBarCloseTapped(messageSource, group, post)
                }
            })
            .withOffset(offset)
            .withItems(items)
            .show(view)
    }

    /**
     * No-op callback for the emoji bar, which handles neither the more action nor cancel.
     */
    private class EmptyValnoVikListener : ValnoVikCallback {
        override fun handleAction() {}

        override fun onCancel() {}
    }
}
