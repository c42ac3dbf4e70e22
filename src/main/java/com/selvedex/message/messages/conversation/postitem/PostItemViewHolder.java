/*
 * Binds one post row in a RecyclerView by handing metadata to a ConversationItemMetaDataPresenter
 * and content views to a PostItemContentPresenter. bind and bindSearchResult pass the post, model,
 * view cache and listeners to both, then refresh the accessibility description. The show-setters
 * and search mode only forward flags to the presenters, so they must be called before binding to
 * affect it. setBackgroundColorRes stores the row color that setHighlightColor later layers under
 * a highlight.
 */
package com.selvedex.message.messages.conversation.postitem;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPost;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.conversation.emoji.EmojiReactionItemClickListener;
import com.selvedex.message.shelf.viewholder.ItemTag;
import com.selvedex.widgets.utils.AccessibilityUtils;

import base.BaseView;

public class PostItemViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT = R.layout.post_item;

    private static final String TAG = "PostItemViewHolder";

    private View rootView;
    private Context context;
    private ConversationItemMetaDataPresenter metaDataPresenter;
    private PostItemContentPresenter contentPresenter;
    private boolean isSearchResult = false;
    /**
     * Stays 0 until setBackgroundColorRes runs, so a highlight set before it is layered over 0.
     */
    @ColorInt
    private int backgroundColor = 0;

    public PostItemViewHolder(View postView) {
        super(postView);

        rootView = postView;
        metaDataPresenter = new ConversationItemMetaDataPresenter((itemView));
        // Both presenters are created once per holder and reused for every post it binds.
        contentPresenter = new PostItemContentPresenter(itemView);
        context = itemView.getContext();
    }

    private void updateContentDescription(IPost postItem) {
        // The description changes only while touch exploration is on; otherwise whatever
        // description the view already had is kept.
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            // In search mode, children are hidden from accessibility and their descriptions are
            // read as one combined description of the row.
            if (isSearchResult) {
                AccessibilityUtils.hideChildrenFromAccessibility(itemView);
                itemView.setContentDescription(AccessibilityUtils.collectChildDescriptions(itemView));
            } else {
                // The count, cast to int, picks the plural form, and the raw count fills the text.
                // With no reactions, only the creator's name is used.
                if (postItem.getEmojiReactionCount() > 0) {
                    itemView.setContentDescription(context.getResources().getQuantityString(
                            R.plurals.accessibility_post_item_with_emoji_reaction,
                            (int) postItem.getEmojiReactionCount(), postItem.getCreatorDisplayName(), postItem.getEmojiReactionCount()));
                } else {
                    itemView.setContentDescription(context.getString(
                            R.string.accessibility_post_item, postItem.getCreatorDisplayName()));
                }
            }
        }
    }

    public void setShowAvatar(boolean show) {
        metaDataPresenter.setShowGuestPill(show);
    }

    public void setShowTimestamp(boolean show) {
        metaDataPresenter.setShowBookmark(show);
    }

    public void setShowDivider(boolean show) {
        metaDataPresenter.setShowReactions(show);
    }

    public void setShowHeader(boolean show) {
        metaDataPresenter.setShowGroupName(show);
    }

    public void setShowActions(boolean show) {
        metaDataPresenter.setShowPin(show);
    }

    public void bind(IPost postItem, ItemContentModel contentModel, PostItemViewCache cache,
                     ItemClickListener clickListener, ItemLongClickListener longClickListener, BaseView baseView) {
        metaDataPresenter.bindPost(postItem, contentModel, clickListener, longClickListener);

        // With a null model the content presenter is not called at all, so its views are not
        // rebound.
        if (contentModel != null) {
            contentPresenter.bindContent(context, postItem, contentModel, cache, clickListener, longClickListener, baseView);
        }

        updateContentDescription(postItem);
    }

    public void bindSearchResult(IPost postItem, ItemContentModel contentModel, PostItemViewCache cache,
                                 ItemClickListener clickListener, ItemLongClickListener longClickListener, BaseView baseView) {
        // Flags are set before binding so the metadata presenter sees them when it binds the post.
        setShowTimestamp(false);
        setShowDivider(false);
        setShowActions(false);
        setShowHeader(true);
        setSearchResultMode(true);

        metaDataPresenter.bindPost(postItem, contentModel, clickListener, longClickListener);

        if (contentModel != null) {
            contentPresenter.bindContent(context, postItem, contentModel, cache, clickListener, longClickListener, baseView);
        }
        // The tag pairs the post with the key "search_result_post:" plus the post id.
        itemView.setTag(ItemTag.create(postItem, SchemeUtil.concat("search_result_post:", postItem.getId())));

        updateContentDescription(postItem);
    }

    public void setBackgroundColorRes(@ColorRes int colorResId) {
        // The resolved color is kept because setHighlightColor needs it again as the base layer.
        backgroundColor = ContextCompat.getColor(context, colorResId);
        rootView.setBackgroundColor(backgroundColor);
        contentPresenter.setMashColor(backgroundColor);
    }

    public void setSearchResultMode(boolean searchResult) {
        isSearchResult = searchResult;
        // Search mode turns on the avatar and content accessibility, and off again when false.
        metaDataPresenter.setShowAvatar(searchResult);
        contentPresenter.setAccessibilityEnabled(searchResult);
    }

    public void setHighlightColor(@ColorInt int colorInt) {
        final Drawable[] drawables = new Drawable[2];
        drawables[0] = new ColorDrawable(backgroundColor);
        drawables[1] = new ColorDrawable(colorInt);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);

        rootView.setBackground(layerDrawable);
        // The color is compared as a signed int, so 0x40FF0000 counts as positive and gives a mash
        // color of 0. Values with an alpha byte of 0x80 or more are negative and keep
        // backgroundColor.
        contentPresenter.setMashColor(colorInt > 0 ? 0 : backgroundColor);
    }

    public void setCompactMode(boolean isCompactMode) {
        metaDataPresenter.setDisableAvatarClick(isCompactMode);
    }

    public void setEmojiReactions(EmojiReactionItemClickListener emojiReactionListener) {
        metaDataPresenter.setEmojiReactionListener(emojiReactionListener);
    }

    public void setGroup(IGroup group) {
        metaDataPresenter.setGroup(group);
    }

    public void setListener(PostItemListener listener) {
        metaDataPresenter.setListener(listener);
    }
}
