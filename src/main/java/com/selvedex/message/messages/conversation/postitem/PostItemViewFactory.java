/*
 * Builds a post's child views inside a container from the items of an ItemContentModel.
 * createViewsForPost first hides the PostItemType-tagged children left from an earlier bind. It
 * then maps each item to a type with getItemType and calls getOrCreateView for a view at the
 * item's position. That method reuses a same-type child already in the container, else takes one
 * from the PostItemViewCache, else builds one with createViewForType and tags it with its type.
 * The populate methods size the inner children of container views, and top margins are set last.
 */
package com.selvedex.message.messages.conversation.postitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.message.messages.content.model.AdaptiveCardCellModel;
import com.selvedex.message.messages.content.model.CompositeContentItem;
import com.selvedex.message.messages.content.model.ContentItem;
import com.selvedex.message.messages.content.model.FileCellModel;
import com.selvedex.message.messages.content.model.FileContentItem;
import com.selvedex.message.messages.content.model.FileListCellModel;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.LinkCellModel;
import com.selvedex.message.messages.content.model.ObjectCellModel;
import com.selvedex.message.messages.content.model.PlainContentItem;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.message.messages.content.model.TitledTextItem;
import com.selvedex.message.messages.conversation.voicemail.VoicemailDetailView;
import com.selvedex.message.messages.conversation.voicemail.VoicemailPlayerView;
import com.selvedex.widgets.image.ImageGridView;
import com.selvedex.widgets.layout.VoicemailLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

// Creates, reuses and populates the views for the content items of a post.
public class PostItemViewFactory {

    /**
     * Caps the attachment rows shown for one CompositeContentItem; children beyond 20 get no row.
     */
    private static final int MAX_ATTACHMENT_ITEMS = 20;

    /**
     * The first matching instanceof wins, so a class passing several checks gets the earlier type.
     * A null or unmatched item gives NONE, which getOrCreateView skips.
     */
    public static PostItemType getItemType(ContentItem item) {
        PostItemType type = PostItemType.NONE;

        if (item instanceof SpannableContentItem) {
            type = PostItemType.TEXT_VIEW;
        } else if (item instanceof FileContentItem) {
            type = PostItemType.IMAGE_VIEW;
        } else if (item instanceof TitledTextItem) {
            type = PostItemType.BUTTON;
        } else if (item instanceof PlainContentItem) {
            type = PostItemType.AUDIO_PLAYER;
        } else if (item instanceof CompositeContentItem) {
            type = PostItemType.MESSAGE_ATTACHMENT;
        } else if (item instanceof FileCellModel) {
            type = PostItemType.DOCUMENT_VIEW;
        } else if (item instanceof LinkCellModel) {
            type = PostItemType.LINK_PREVIEW_VIEW;
        } else if (item instanceof FileListCellModel) {
            type = PostItemType.NON_PREVIEW_FILE_VIEW;
        } else if (item instanceof AdaptiveCardCellModel) {
            type = PostItemType.ADAPTIVE_CARD_VIEW;
        } else if (item instanceof ObjectCellModel) {
            type = PostItemType.FILE_DEACTIVATED_VIEW;
        }

        return type;
    }

    // Hide the views tagged with a PostItemType, up to the first untagged child
    private void hideUnusedChildren(ViewGroup container) {
        // Stops at the first child with no tag at all, so tagged children after it are left as
        // they are. Children tagged with another kind of object are passed over without stopping.
        for (int i = 0; i < container.getChildCount(); ++i) {
            View child = container.getChildAt(i);
            Object tag = child.getTag();
            if (tag == null) {
                return;  // first untagged child, done hiding
            }

            if (tag instanceof PostItemType) {
                child.setVisibility(View.GONE);
            }

            // A child whose tag is a VoicemailDetailView has its transcription hidden rather than
            // the child itself.
            if (tag instanceof VoicemailDetailView) {
                VoicemailDetailView view = (VoicemailDetailView) tag;
                view.hideTranscription();
            }
        }
    }

    /**
     * Sizes and shows the container's children but sets no card content on them. Surplus children
     * are hidden, not removed, so later binds can reuse them.
     */
    private void populateAdaptiveCards(Context context, LinearLayout container,
                                       AdaptiveCardCellModel adaptiveCardCellModel) {
        // ensure enough visible child views
        int contentSize = ((ArrayList) adaptiveCardCellModel.getContent()).size();
        for (int i = 0; i < contentSize; ++i) {
            View itemView = container.getChildAt(i);
            if (itemView == null) {
                itemView = inflateAdaptiveCardItem(context, container);
                container.addView(itemView, i);
            }
            itemView.setVisibility(View.VISIBLE);
        }

        for (int i = contentSize; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }

        // An empty model hides the whole container.
        container.setVisibility(contentSize == 0 ? View.GONE : View.VISIBLE);
    }

    private void populateAttachmentFields(Context context, LinearLayout container,
                                          CompositeContentItem.Attachment item) {
        // One line per pair of fields: 5 fields give 2 lines, and an odd last field gets none.
        // Null fields mean 0 lines.
        int requiredLines = item.getFields() != null ? item.getFields().size() / 2 : 0;

        // remove up to delta views
        if (container.getChildCount() > requiredLines) {
            // Unlike the other populate methods, surplus field lines are removed rather than
            // hidden.
            container.removeViews(requiredLines, container.getChildCount() - requiredLines);
        }

        // add up to delta views
        for (int i = container.getChildCount(); i < requiredLines; ++i) {
            container.addView(inflateAttachmentFieldLine(context, container));
        }
    }

    private void populateAttachments(Context context, LinearLayout container,
                                     CompositeContentItem item) {
        if (container == null) {
            return;
        }
        // A null item or null children list counts as 0, which hides every row before the early
        // return below.
        int requiredItems = item != null && item.getChildren() != null ?
                item.getChildren().size() : 0;
        if (requiredItems > MAX_ATTACHMENT_ITEMS) {
            requiredItems = MAX_ATTACHMENT_ITEMS;
        }
        // ensure enough visible child views
        for (int i = 0; i < requiredItems; ++i) {
            View itemView = container.getChildAt(i);
            if (itemView == null) {
                itemView = inflateAttachmentItem(context, container);
                container.addView(itemView, i);
            }
            itemView.setVisibility(View.VISIBLE);
        }

        for (int i = requiredItems; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }

        if (item == null) {
            return;
        }

        // populate the attachments
        for (int i = 0; i < requiredItems; ++i) {
            View childLayout = container.getChildAt(i);
            // Each attachment row layout must contain item_attachment_field_container, and each
            // child of the item must be an Attachment for the cast.
            LinearLayout fieldContainer = (LinearLayout) childLayout.findViewById(
                    R.id.item_attachment_field_container);
            populateAttachmentFields(context, fieldContainer, (CompositeContentItem.Attachment) item.getChildren().get(i));
        }
    }

    private void populateDocuments(Context context,
                                   ViewGroup container, FileCellModel content) {
        if (container == null) {
            return;
        }
        // A null list counts as 0 and hides every child; the container's own visibility is left
        // unchanged, unlike link previews and adaptive cards.
        ArrayList documents = (ArrayList) content.getContent();
        int requiredItems = documents != null ? documents.size() : 0;

        // ensure enough visible child views
        for (int i = 0; i < requiredItems; ++i) {
            View messageView = container.getChildAt(i);
            if (messageView == null) {
                messageView = createDocumentItemView(context);
                container.addView(messageView, i);
            }
            messageView.setVisibility(View.VISIBLE);
        }

        for (int i = requiredItems; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void populateFileDeactivated(Context context,
            LinearLayout container, ObjectCellModel content) {
        // getContent must not be null here, since its size is read without a check.
        int requiredItems = content.getContent().size();

        // ensure enough visible child views
        for (int i = 0; i < requiredItems; ++i) {
            View cardView = container.getChildAt(i);
            if (cardView == null) {
                cardView = inflateFileDeactivatedItem(context, container);
                container.addView(cardView, i);
            }
            cardView.setVisibility(View.VISIBLE);
        }

        for (int i = requiredItems; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }

        container.setVisibility(requiredItems == 0 ? View.GONE : View.VISIBLE);
    }

    private void populateLinkPreviews(Context context,
            LinearLayout container, LinkCellModel content) {
        ArrayList links = (ArrayList) content.getContent();
        // A null list counts as 0 and hides the container below.
        int requiredItems = links != null ? links.size() : 0;

        // ensure enough visible child views
        for (int i = 0; i < requiredItems; ++i) {
            View cardView = container.getChildAt(i);
            if (cardView == null) {
                cardView = inflateLinkPreviewItem(context, container);
                container.addView(cardView, i);
            }
            cardView.setVisibility(View.VISIBLE);
        }

        for (int i = requiredItems; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }

        container.setVisibility(requiredItems == 0 ? View.GONE : View.VISIBLE);
    }

    private void populateNonPreviewFiles(Context context,
                                         LinearLayout container, FileListCellModel content) {
        if (container == null) {
            return;
        }

        // getFiles must not return null; the container's own visibility is not changed.
        int requiredItems = content.getFiles().size();
        for (int i = 0; i < requiredItems; ++i) {
            View messageView = container.getChildAt(i);
            if (messageView == null) {
                messageView = createNonPreviewFileItemView(context);
                container.addView(messageView, i);
            }
            messageView.setVisibility(View.VISIBLE);
        }

        for (int i = requiredItems; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private View inflateAdaptiveCardItem(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_item_adaptive_card_item, container, false);
    }

    private View inflateAdaptiveCardContainer(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_content_adaptive_card_container, container, false);
    }

    private View inflateAttachmentFieldLine(Context context, LinearLayout container) {
        return LayoutInflater.from(context).inflate(R.layout.post_content_attachment_field_line, container, false);
    }

    private View inflateAttachmentItem(Context context, LinearLayout container) {
        return LayoutInflater.from(context).inflate(R.layout.post_content_attachment_item, container, false);
    }

    private View inflateAttachmentContainer(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_content_attachment_container, container, false);
    }

    private View createDocumentItemView(Context context) {
        return new DocumentItemView(context);
    }

    private View inflateDocumentCardContainer(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_item_document_card_container, container, false);
    }

    private View inflateFileDeactivatedItem(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_content_file_deactived_view, container, false);
    }

    private View inflateFileDeactivatedContainer(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_content_file_deactived_container, container, false);
    }

    private View inflateLinkPreviewItem(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_item_link_preview_card_item, container, false);
    }

    private View inflateLinkPreviewContainer(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_content_link_preview_container, container, false);
    }

    private View createNonPreviewFileItemView(Context context) {
        return new NonPreviewFileItemView(context);
    }

    private View inflateNonPreviewContainer(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.post_item_non_preview_card_container, container, false);
    }

    // Create view methods
    protected TextView createTextItemView(Context context) {
        // Inflated with no parent, so it gets no layout params from inflation; getOrCreateView
        // gives new text views WRAP_CONTENT params.
        return (TextView) LayoutInflater.from(context).inflate(R.layout.post_content_text_item, null);
    }

    /**
     * Find the child of {@param container} with the tag of {@param type}
     *
     * @param type
     * @param container
     * @return {@link View} or NULL if not found
     */
    public View findChildByType(PostItemType type, ViewGroup container) {
        // Enum constants are singletons, so == on the tag is enough. Only the first matching child
        // is returned.
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); ++i) {
                View child = container.getChildAt(i);
                if (child.getTag() == type) {
                    return child;
                }
            }
        }

        return null;
    }

    // Define and Populate Container for a new Post or Replace an existing Post
    public Map<PostItemType, View> createViewsForPost(Context context,
                                                      ItemContentModel contentModel,
                                                      PostItemViewCache cache,
                                                      ViewGroup container,
                                                      base.BaseView baseView) {
        // A later item of the same type overwrites the earlier entry, so the map holds the view
        // placed last for each type.
        Map<PostItemType, View> viewsByType = new EnumMap<>(
                PostItemType.class);

        // Hiding everything first means views whose type is missing from this post stay GONE; only
        // views returned below are made visible again.
        hideUnusedChildren(container);

        // Iterate through the content items of the given model
        int nextChildIndex = 0;
        for (ContentItem item : contentModel.getItems()) {
            PostItemType type = getItemType(item);

            // The index advances for every item, NONE included, so a view's target position equals
            // its item's position in the model.
            int targetIndex = nextChildIndex++;
            View view = getOrCreateView(context, type, cache, container, targetIndex, baseView, item);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                viewsByType.put(type, view);
            }
        }

        return viewsByType;
    }

    // Get or create the view of the PostItemType in the container at index
    protected View getOrCreateView(Context context, PostItemType type,
                                   PostItemViewCache cache, ViewGroup container, int index,
                                   base.BaseView baseView, ContentItem item) {
        if (type == PostItemType.NONE) {
            return null;  // contentModel not supported
        }

        // see if there is an existing view of the current type in the container
        View view = findChildByType(type, container);
        if (view == null) {
            // view not found, create new one or pull from cache
            if (cache != null) {
                // The cache is consulted only when the container holds no child of this type. A
                // cached view is added without a new tag or layout params, so it keeps the ones it
                // had.
                view = cache.takeCachedView(type);
            }
            if (view == null) {
                // create a new view
                view = createViewForType(type, context, container, baseView);
                // BUTTON keeps the params it got from being inflated against the container. Later
                // code casts every view's params to LinearLayout.LayoutParams, so the container
                // must produce that kind.
                if (type == PostItemType.TEXT_VIEW) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (type != PostItemType.BUTTON) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // This tag is how findChildByType and hideUnusedChildren recognise the view on
                // later binds.
                view.setTag(type);
            }

            // A view still attached to another parent cannot be added, so cached views must arrive
            // detached.
            container.addView(view, index);
            view.setAlpha(1f);  // in case view was cached, reset alpha
        } else {
            // view found, move to desired location if necessary
            int viewIndex = container.indexOfChild(view);
            // An existing child is moved only when it sits elsewhere, so an unchanged layout is
            // left untouched.
            if (viewIndex != index) {
                container.removeView(view);
                container.addView(view, index);
            }
        }

        // Each cast assumes the view created for that type is the matching layout class and that
        // the item is the model class getItemType mapped it from.
        if (type == PostItemType.MESSAGE_ATTACHMENT) {
            populateAttachments(context,
                    (LinearLayout) view, (CompositeContentItem) item);
        }

        if (type == PostItemType.DOCUMENT_VIEW) {
            populateDocuments(context,
                    (ViewGroup) view, (FileCellModel) item);
        }

        if (type == PostItemType.LINK_PREVIEW_VIEW) {
            populateLinkPreviews(context,
                    (LinearLayout) view, (LinkCellModel) item);
        }

        if (type == PostItemType.NON_PREVIEW_FILE_VIEW) {
            populateNonPreviewFiles(context,
                    (LinearLayout) view, (FileListCellModel) item);
        }

        if (type == PostItemType.ADAPTIVE_CARD_VIEW) {
            populateAdaptiveCards(context,
                    (LinearLayout) view, (AdaptiveCardCellModel) item);
        }

        if (type == PostItemType.FILE_DEACTIVATED_VIEW) {
            populateFileDeactivated(context,
                    (LinearLayout) view, (ObjectCellModel) item);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Only the view at index 0 has no top margin; for a text item followed by an image, the
        // image gets dimen_4dp above it.
        if (index == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        }
        view.setLayoutParams(layoutParams);

        return view;
    }

    protected View inflateVoicemailView(Context context, ViewGroup container, base.BaseView baseView) {
        VoicemailLayout voicemailMessageView = (VoicemailLayout) LayoutInflater.from(context)
                .inflate(R.layout.voicemail_view, container, false);
        VoicemailPlayerView voicemailPlayerView = new VoicemailPlayerView(context, voicemailMessageView, baseView);
        // The player is stored under a keyed tag, leaving the plain tag free for the PostItemType
        // set in getOrCreateView.
        voicemailMessageView.setTag(R.id.voicemail_view, voicemailPlayerView);
        return voicemailMessageView;
    }

    protected Button inflateButton(Context context, ViewGroup container) {
        return (Button) LayoutInflater.from(context)
                .inflate(R.layout.post_item_button, container, false);
    }

    protected ImageGridView inflateImageGrid(Context context, ViewGroup container) {
        ImageGridView imageGridView = (ImageGridView) LayoutInflater.from(context)
                .inflate(R.layout.post_item_gridimage_view, container, false);
        // A color resource serves as the placeholder drawable shown before images load.
        Drawable placeholder = ContextCompat.getDrawable(context, R.color.colorNeutralL02);
        imageGridView.setPlaceholderImage(placeholder);
        return imageGridView;
    }

    protected View createViewForType(PostItemType type, Context context, ViewGroup container,
                                     base.BaseView baseView) {
        switch (type) {
            case BUTTON:
                return inflateButton(context, container);

            case IMAGE_VIEW:
                return inflateImageGrid(context, container);

            case AUDIO_PLAYER:
                return inflateVoicemailView(context, container, baseView);

            case MESSAGE_ATTACHMENT:
                return inflateAttachmentContainer(context, container);

            case DOCUMENT_VIEW:
                return inflateDocumentCardContainer(context, container);

            case LINK_PREVIEW_VIEW:
                return inflateLinkPreviewContainer(context, container);

            case NON_PREVIEW_FILE_VIEW:
                return inflateNonPreviewContainer(context, container);

            case ADAPTIVE_CARD_VIEW:
                return inflateAdaptiveCardContainer(context, container);

            case FILE_DEACTIVATED_VIEW:
                return inflateFileDeactivatedContainer(context, container);

            // NONE never reaches this switch because getOrCreateView returns first; any other
            // unlisted type gets a text view.
            case TEXT_VIEW:
            default:
                // default to a text view for unrecognized types
                return createTextItemView(context);
        }
    }
}
