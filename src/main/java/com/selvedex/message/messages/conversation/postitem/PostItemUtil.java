/*
 * Derives plain text from a post, and connects URL spans in a post's text to click listeners.
 * getPostText walks the model's header and items and uses PostItemViewFactory.getItemType to pick
 * which items add text. When the post has no text, is not a reply and has a link attachment, it
 * returns that link's URL instead. setUrlListener sends taps on LongClickableURLSpan spans to an
 * ItemClickListener with a PostItemPayload, and long presses to an ItemLongClickListener.
 */
package com.selvedex.message.messages.conversation.postitem;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.selvedex.core.EActivityType;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPost;
import com.selvedex.core.IVoicemail;
import com.selvedex.message.messages.content.model.ContentItem;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.PlainContentItem;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.message.messages.content.model.TitledContentModel;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.span.LongClickableURLSpan;

import java.util.List;

public class PostItemUtil {
    private static final String TAG = "PostItemUtil";
    private static final char OBJECT_REPLACEMENT_CHAR = '\uFFFC';

    /**
     * The model is read only on the first branch, so a null contentModel there yields an empty
     * string.
     */
    public static String getPostText(IPost post, ItemContentModel contentModel) {
        StringBuilder builder = new StringBuilder();

        EActivityType activityType = post.getActivityType();
        String postText = post.getText();
        String firstLinkUrl = getFirstLinkUrl(post);
        // Only a non-reply with empty text and a URL from getFirstLinkUrl takes the else branch.
        // For example, a post with no text whose first attachment is a link returns just that URL.
        if (activityType == EActivityType.REPLY ||
                !TextUtils.isEmpty(postText) ||
                TextUtils.isEmpty(firstLinkUrl)) {
            // Build the text from the header and the content items.
            if (contentModel != null) {
                // The cast requires the model to be a TitledContentModel; any other
                // ItemContentModel throws ClassCastException here.
                SpannableContentItem headerContentItem =
                        ((TitledContentModel) contentModel).getHeader();
                if (headerContentItem != null) {
                    Spannable headerText = headerContentItem.getText();
                    if (headerText != null) {
                        // U+FFFC, the Unicode object replacement character, is swapped for a space
                        // so embedded objects read as gaps in the plain text.
                        builder.append(headerText.toString().replace(
                                OBJECT_REPLACEMENT_CHAR, ' '));
                    }
                }

                List<ContentItem> contentItems = contentModel.getItems();
                for (ContentItem contentItem : contentItems) {
                    // Types come from the same mapping the view factory uses. Only TEXT_VIEW items
                    // (SpannableContentItem) and AUDIO_PLAYER items (PlainContentItem) add text,
                    // and pieces are joined with no separator.
                    PostItemType type = PostItemViewFactory.getItemType(contentItem);
                    if (type == PostItemType.TEXT_VIEW) {
                        builder.append(((SpannableContentItem) contentItem).getText().toString()
                                .replace(OBJECT_REPLACEMENT_CHAR, ' '));
                    } else if (type == PostItemType.AUDIO_PLAYER) {
                        PlainContentItem contentItem_ = (PlainContentItem) contentItem;
                        // An audio item contributes its voicemail transcription only when its
                        // value is an IVoicemail; other values add nothing.
                        if (contentItem_.getValue() instanceof IVoicemail) {
                            builder.append(((IVoicemail) contentItem_.getValue()).vmTranscription());
                        }
                    }
                }
            }
        } else {
            // No text of its own and not a reply: use the first attached link.
            builder.append(firstLinkUrl);
        }

        return builder.toString();
    }


    /**
     * Only the attachment at index 0 is checked, so a link at a later position is ignored. Returns
     * null when there are no attachments or the first one is not LINK.
     */
    public static String getFirstLinkUrl(IPost post) {
        if (post.getAttachItemCount() > 0) {
            IItemType itemType = post.getAttachItemType(0);
            if (IItemType.LINK == itemType) {
                return post.getLinkItem(0).getUrl();
            }
        }
        return null;
    }

    /**
     * Runs when the span is tapped; with a null listener the tap does nothing.
     */
    private static void dispatchUrlLongClick(ItemClickListener clickListener, IPost post, View anchorView, String url) {
        if (clickListener != null) {
            Logger2.a(TAG, "(PostItemUtil.java:39) lambda$setUrlListener$0 "
                    + ("LongClickableURLSpan click: " + url));
            clickListener.onSchemeClick(anchorView, url, new PostItemPayload(post));
        }
    }

    /**
     * Runs on a long press; returns false when there is no listener, otherwise whatever
     * onItemLongClick returns.
     */
    private static boolean dispatchUrlAction(ItemLongClickListener longClickListener, View anchorView,
                                             String url, float touchX, float touchY) {
        return longClickListener != null &&
                longClickListener.onItemLongClick(anchorView, url, null);
    }

    public static void setUrlListener(Spannable spannable, IPost post,
                                      ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        int length = spannable.length();
        // Collects URLSpans over the whole text; plain URLSpans are left without these listeners.
        URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
        for (URLSpan span : spans) {
            if (span instanceof LongClickableURLSpan) {
                LongClickableURLSpan longClickableURLSpan = (LongClickableURLSpan) span;
                // The lambdas capture post and both listeners, so each span reports the post this
                // call was made for.
                longClickableURLSpan.setOnUrlClickListener(
                        (anchorView, url) -> dispatchUrlLongClick(clickListener, post, anchorView, url));
                longClickableURLSpan.setOnUrlLongClickListener(
                        (anchorView, url, touchX, touchY) ->
                                dispatchUrlAction(longClickListener, anchorView, url, touchX, touchY));
            }
        }
    }
}
