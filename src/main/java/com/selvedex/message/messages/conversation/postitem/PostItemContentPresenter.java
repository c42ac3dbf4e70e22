/*
 * Fills a post's content container with views for its content items: text, image grids, a button,
 * voicemail, message attachments, documents, link previews, plain files and adaptive cards.
 * bindContent is the entry point. It asks a shared factory for a map holding one view per item
 * type, sends each item whose type it handles to the matching bind method, and then moves surplus
 * container children into the view cache. Clicks and long clicks become scheme strings such as
 * "img:<id>" or "document:", which go to the caller's listeners together with a PostItemPayload.
 * Some per-instance state carries over between binds: the accessibility flag, the mash colour, and
 * whether the upload progress view has reported completion.
 */
package com.selvedex.message.messages.conversation.postitem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.span.DraweeSpanStringBuilder;
import com.facebook.drawee.span.SimpleDraweeSpanTextView;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.common.utils.ItemsUtil;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IItemLink;
import com.selvedex.core.IPost;
import com.selvedex.core.IVoicemail;
import com.selvedex.core.SubmitAdaptiveCardStatusUtil;
import com.selvedex.foundation.app.platform.WeakGuard;
import com.selvedex.foundation.attachment.FileUploadProgressView;
import com.selvedex.foundation.gallery.GalleryLauncher;
import com.selvedex.foundation.gallery.loader.MediaSource;
import com.selvedex.foundation.gallery.loader.NumericIdSource;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.message.messages.MessagesUtil;
import com.selvedex.message.messages.content.linkpreview.LinkPreviewCardView;
import com.selvedex.message.messages.content.model.AdaptiveCardCellModel;
import com.selvedex.message.messages.content.model.CompositeContentItem;
import com.selvedex.message.messages.content.model.ContentItem;
import com.selvedex.message.messages.content.model.FileCellModel;
import com.selvedex.message.messages.content.model.FileContentItem;
import com.selvedex.message.messages.content.model.FileListCellModel;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.LinkCellModel;
import com.selvedex.message.messages.content.model.PlainContentItem;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.message.messages.content.model.TitledTextItem;
import com.selvedex.message.messages.conversation.postitem.adaptivecard.AdaptiveCardView;
import com.selvedex.message.messages.conversation.postitem.adaptivecard.SubmitLoadingListener;
import com.selvedex.message.messages.conversation.postitem.adaptivecard.action.AdaptiveCardActionBinder;
import com.selvedex.message.messages.conversation.postitem.adaptivecard.action.AdaptiveCardPostActionHandler;
import com.selvedex.message.messages.conversation.postitem.adaptivecard.action.AdaptiveCardPostActionHandlerImpl;
import com.selvedex.message.messages.conversation.voicemail.VoicemailDetailView;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.FileSizeUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.image.ImageGridView;
import com.selvedex.widgets.image.ResizableDraweeView;
import com.selvedex.widgets.layout.AdaptiveCardLayout;
import com.selvedex.widgets.layout.DocumentCardLayout;
import com.selvedex.widgets.layout.LinkPreviewCardLayout;
import com.selvedex.widgets.layout.VoicemailLayout;
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod;
import com.selvedex.widgets.span.TableHtmlSpan;
import com.selvedex.widgets.span.TagSpan;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.ixlevan.pal.impl.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import base.BaseView;
import app.debug.ui.DebugNavigator;
import app.ui.helpers.FileIcons;
import kotlin.Unit;

/**
 * Holds one root view for its whole life; bindContent can be called again for another post, and
 * the state fields keep their values between calls.
 */
public class PostItemContentPresenter {

    private static final String TAG = "PostItemContentPresenter";
    /**
     * A single factory shared by all presenters; it builds or reuses the type-keyed views that
     * each bind method casts and fills.
     */
    private static PostItemViewFactory helper = new PostItemViewFactory();

    /**
     * Set only in the constructor; bindContent takes its own host argument and passes that one to
     * the factory instead.
     */
    private BaseView host;

    /**
     * Found by id in the root view; setMashColor searches it, and removeExtraViews trims its
     * children.
     */
    private LinearLayout contentContainer;
    private View rootView;

    /**
     * Updated to the bound post's id at the start of each bindContent call.
     */
    private long postId;

    /**
     * Zero means no colour has been chosen, so bindAttachmentFlip2GlipMsgView falls back to the
     * neutral palette colour; a fully transparent colour (int 0) therefore cannot be chosen
     * through this field.
     */
    private @ColorInt
    int mashColor = 0;
    /**
     * Read only by bindImageGrid to set the grid's spoken description, so it must be set before
     * bindContent to take effect.
     */
    private boolean accessibilityEnabled = false;
    /**
     * Once the progress view's completion callback sets this, it stays true for this presenter, so
     * later binds of an in-progress post skip the progress overlay.
     */
    private boolean uploadCancelled = false;


    /**
     * rootView must contain a view with id item_content_container, because the context check right
     * after reads that container.
     */
    public PostItemContentPresenter(View rootView) {
        this.rootView = rootView;
        contentContainer = rootView.findViewById(R.id.item_content_container);
        // The host is the container's context when that context is a BaseView; otherwise the
        // WeakGuard value is used.
        if (this.contentContainer.getContext() instanceof BaseView) {
            this.host = (BaseView) this.contentContainer.getContext();
        } else {
            this.host = WeakGuard.fixedFlag(true);
        }
    }

    /**
     * Gives the card model to the view together with a binder that creates handlers on demand; the
     * card id ties both the handler and the submit-spinner state to this one card.
     */
    private void bindAdaptiveCard(IPost post, AdaptiveCardView view, AdaptiveCardCellModel.CardEntry card, ItemClickListener listener) {

        view.bindCardModel(card, new AdaptiveCardActionBinder() {
            @Override
            public AdaptiveCardPostActionHandler getHandler() {
                // Each call returns a fresh handler bound to this card view, post, card id and
                // click listener.
                AdaptiveCardPostActionHandlerImpl handler = new AdaptiveCardPostActionHandlerImpl();
                handler.bind(view, post, card.getCardId(), listener);
                return handler;
            }

            @Override
            public void attach(SubmitLoadingListener loadingListener, AdaptiveCardPostActionHandler handler) {
                // A null handler skips rebinding, but the spinner visibility is still restored
                // from the shared submitting status, so a recycled view shows whether this card's
                // submit is still running.
                if (handler != null) {
                    handler.bind(loadingListener, post, card.getCardId(), listener);
                }
                loadingListener.setSubmitLoadingVisible(SubmitAdaptiveCardStatusUtil.getAdaptiveCardSubmittingStatus(card.getCardId()));
            }
        });
        // Plain clicks stay enabled on the card view while long clicks are turned off on it.
        view.setClickable(true);
        view.setLongClickable(false);

    }

    /**
     * Child i of the card layout is bound to card i, so the layout must have at least as many
     * children as there are cards; if the factory made no card layout, nothing is bound.
     */
    private void bindAdaptiveCards(IPost post, Map<PostItemType, View> views, AdaptiveCardCellModel content, ItemClickListener listener) {
        AdaptiveCardLayout group = (AdaptiveCardLayout) views.get(PostItemType.ADAPTIVE_CARD_VIEW);
        if (group == null) {
            return;
        }
        for (int i = 0; i < content.getCards().size(); i++) {
            bindAdaptiveCard(post, (AdaptiveCardView) group.getChildAt(i), content.getCards().get(i), listener);
        }
    }

    /**
     * Used as the table preview dialog's close-button handler.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Completion callback of the upload progress view: it hides the overlay and sets
     * uploadCancelled so later binds do not show the overlay again. Returns null as the callback's
     * Kotlin result.
     */
    private Unit onUploadCancelled(ImageGridView imageGridView) {
        imageGridView.setExtraContentVisible(false);
        uploadCancelled = true;
        return null;
    }

    /**
     * Binds the grid through an adapter that reads content.getFiles() on every call, so the
     * adapter always reflects the current list. If the factory made no image view, nothing
     * happens.
     */
    private void bindImageGrid(final Context context, Map<PostItemType, View> viewHolder, final IPost post, final FileContentItem content, final ItemClickListener listener, final ItemLongClickListener longClickListener) {
        ImageGridView imgContainer = (ImageGridView) viewHolder.get(PostItemType.IMAGE_VIEW);
        if (imgContainer != null) {
            imgContainer.setLongClickable(true);
            imgContainer.setImageGridAdapter(new ImageGridView.ImageGridAdapter() {
                @Override
                public int getCount() {
                    return content.getFiles().size();
                }

                @Override
                public Object getItem(int position) {
                    return content.getFiles().get(position);
                }

                @Override
                public long getItemId(int position) {
                    return content.getFiles().get(position).getId();
                }

                @Override
                public String getImagePath(int position) {
                    IItemFile file = content.getFiles().get(position);
                    return MessagesUtil.getFilePath(imgContainer.getContext(), file);
                }

                @Override
                public String getImageDescription(int position) {
                    return context.getString(R.string.accessibility_attached_one_image);
                }

                // Uses the original size only when both sides are positive; otherwise it uses the
                // thumbnail size. Example: an original of 0 x 600 with a thumbnail of 120 x 90
                // gives Point(120, 90), while an original of 800 x 600 gives Point(800, 600).
                @Override
                public Point getImageSize(int position) {
                    IItemFile file = content.getFiles().get(position);
                    int width = 0;
                    int height = 0;
                    if (file.getOrigWidth() > 0 && file.getOrigHeight() > 0) {
                        width = (int) file.getOrigWidth();
                        height = (int) file.getOrigHeight();
                    }
                    if (width == 0 || height == 0) {
                        width = (int) file.getThumbWidth();
                        height = (int) file.getThumbHeight();
                    }

                    return new Point(width, height);
                }
            });

            imgContainer.setImageGridListener(new ImageGridView.ImageGridListener() {
                @Override
                public void onItemClick(View v, Object item) {

                    // The click scheme is "img:" plus the file id; for example, file 17 gives
                    // "img:17".
                    if (listener != null && item != null && item instanceof IItemFile) {
                        final IItemFile targetFile = (IItemFile) item;
                        listener.onSchemeClick(v, "img:" + targetFile.getId(), new PostItemPayload(post, targetFile));
                    }
                }

                @Override
                public boolean onItemLongClick(View v) {
                    // The long-pressed item comes from the child view's tag, not from an adapter
                    // position; a tag that is not an IItemFile returns false, so the press is not
                    // consumed.
                    Object item = v.getTag();

                    if (longClickListener != null && item instanceof IItemFile) {
                        final IItemFile targetFile = (IItemFile) item;
                        return longClickListener.onItemLongClick(v, "img:", new PostItemPayload(post, targetFile));
                    }
                    return false;
                }
            });
            // A tap on the grid container itself is forwarded to the root view's click handling.
            imgContainer.setOnClickListener(this::onImageGridClick);
            // The description depends on the file count: exactly one file uses the single-image
            // string, and zero or several use the plural one.
            if (accessibilityEnabled) {
                if (content.getFiles().size() == 1) {
                    imgContainer.setContentDescription(context.getString(R.string.accessibility_attached_one_image));
                } else {
                    imgContainer.setContentDescription(context.getString(R.string.accessibility_attached_images));
                }
            }
            ESendStatus status = post.getSendStatus();
            // The progress overlay shows only while the post is still sending and this presenter
            // has not yet seen a completion.
            if (status == ESendStatus.INPROGRESS && !uploadCancelled) {
                imgContainer.setExtraContentVisible(true);
                FileUploadProgressView progressView = (FileUploadProgressView) imgContainer.getExtralContentView();
                List<IItemFile> files = content.getFiles();
                // Collects the id of each file, so the progress view is bound to all uploads of
                // this post.
                List<Long> fileIds = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    fileIds.add(files.get(i).getId());
                }

                progressView.bind(post.getId(), status, fileIds);
                progressView.setOnCompleteListener(() -> onUploadCancelled(imgContainer));
                progressView.setClickable(false);
                imgContainer.setExtraViewOnClickListener(null, null);
            } else {
                // Other statuses, or an earlier completion, hide any overlay left over from a
                // recycled view.
                imgContainer.setExtraContentVisible(false);
            }
        }
    }

    private void bindLinkPreviews(IPost post, Map<PostItemType, View> views, LinkCellModel content, ItemClickListener listener) {
        // Child i of the link layout is bound to link i, so the factory must supply this layout
        // with at least as many children as there are links.
        LinkPreviewCardLayout group = (LinkPreviewCardLayout) views.get(PostItemType.LINK_PREVIEW_VIEW);
        for (int i = 0; i < content.getLinkList().size(); i++) {
            bindLinkPreview(post, (LinkPreviewCardView) group.getChildAt(i), content.getLinkList().get(i), listener);
        }
    }

    private void bindNonPreviewFiles(IPost post, Map<PostItemType, View> views, FileListCellModel content, ItemClickListener listener, ItemLongClickListener longClickListener) {
        // Child i is bound to file i, so the layout must have at least as many
        // NonPreviewFileItemView children as there are files.
        LinearLayout group = (LinearLayout) views.get(PostItemType.NON_PREVIEW_FILE_VIEW);
        for (int i = 0; i < content.getFiles().size(); i++) {
            bindNonPreviewFile(post, (NonPreviewFileItemView) group.getChildAt(i), content.getFiles().get(i), listener, longClickListener);
        }
    }

    /**
     * Runs the root view's own click listener, if it has one, so a tap on the grid behaves like a
     * tap on the post.
     */
    private void onImageGridClick(View view) {
        rootView.callOnClick();
    }

    /**
     * Sends "post:" only when the text has no selection (both ends are -1), so a tap that ends a
     * text selection does not open the post. The scheme is reported from rootView, not from the
     * text view.
     */
    private void onTextClick(IPost post, TextView textView, ItemClickListener listener, View v) {
        Logger2.info(TAG, "(PostItemContentPresenter.java:580) lambda$renderSpannableTextView$5 " + "PostId: " + post.getId());
        if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
            listener.onSchemeClick(rootView, "post:", new PostItemPayload(post));
        }
    }

    /**
     * Opens the preview dialog with the tapped span's HTML.
     */
    private void onTableClick(Context context, TableHtmlSpan tableHtmlSpan, View v) {
        showTablePreview(context, tableHtmlSpan);
    }

    /**
     * Replaces each ImageSpan that has a non-empty source with a Fresco drawee span loaded from
     * that URI, and makes non-"cid:" images open a one-item gallery. Offsets are read from the
     * original spannable because the builder is a separate copy whose spans are swapped one by
     * one.
     */
    private void bindImageSpans(SimpleDraweeSpanTextView textView, Spannable spannable, Context context) {

        ImageSpan[] imageSpans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        // The width comes from the medium text size dimension and the height from the attachment
        // image max size; both are given to setImageSpan as the image bounds.
        int width = context.getResources().getDimensionPixelOffset(R.dimen.text_size_medium);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.post_attachment_image_max_size);
        DraweeSpanStringBuilder dssb = new DraweeSpanStringBuilder(spannable);
        for (ImageSpan imageSpan : imageSpans) {
            String source = imageSpan.getSource();
            // Images with an empty source keep their original ImageSpan.
            if (!TextUtils.isEmpty(source)) {
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setPlaceholderImage(new ColorDrawable(Color.TRANSPARENT)).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(source).build();
                int start = spannable.getSpanStart(imageSpan);
                // The drawee span goes at the original start, and the plain ImageSpan is then
                // removed from the builder, so only the drawee image is drawn.
                dssb.setImageSpan(context, hierarchy, controller, start, width, height, true, 2);
                dssb.removeSpan(imageSpan);
                // Inline "cid:" images are not clickable
                if (!source.startsWith("cid:")) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Create pseudo 'unique' Id for the image
                            Long mediaId = UUID.randomUUID().getMostSignificantBits();
                            // Create media item
                            ArrayList<MediaItem> mediaItems = new ArrayList<>();
                            // The random id from the UUID's high bits keys the one-item media
                            // source and also becomes the tapped view's transition name.
                            mediaItems.add(new MediaItem(mediaId, FileSizeUtils.getMimeType(source), source, null));
                            // Create media source
                            MediaSource mediaSource = new NumericIdSource(mediaId);
                            mediaSource.setMediaItems(mediaItems);
                            // Show gallery
                            widget.setTransitionName(Long.toString(mediaId));
                            // The context must be an Activity for this cast; the gallery opens at
                            // index 0, which is the only item.
                            GalleryLauncher.startMediaPreview((Activity) context, mediaSource, 0, null);
                        }
                    };
                    // The clickable span covers the same range as the replaced image; the
                    // LinkMovementWithLongClickMethod set in bindSpannableText dispatches taps to
                    // it.
                    dssb.setSpan(clickableSpan, spannable.getSpanStart(imageSpan), spannable.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Each drawee span change sets the builder on the text view again, so the view redraws
        // once an image has loaded.
        dssb.setDraweeSpanChangedListener(textView::setDraweeSpanStringBuilder);
        textView.setDraweeSpanStringBuilder(dssb);
    }

    /**
     * Changes the given spannable in place: each table span gets a click listener for the preview
     * dialog and a TagSpan label over the same range. This must run before bindImageSpans copies
     * the text, or the labels would not be in the copy.
     */
    private void bindTableSpans(Spannable spannable, Context context) {
        TableHtmlSpan[] spans = spannable.getSpans(0, spannable.length(), TableHtmlSpan.class);

        for (TableHtmlSpan tableHtmlSpan : spans) {
            tableHtmlSpan.setOnTableClickListener((View v) -> onTableClick(context, tableHtmlSpan, v));
            TagSpan clickableSpan = new TagSpan();
            clickableSpan.setBackgroundColor(Color.TRANSPARENT);
            clickableSpan.setText(context.getString(R.string.tab_to_view_table));
            clickableSpan.setTextSize((int) context.getResources().getDimension(R.dimen.text_size_medium));
            clickableSpan.setTextColor(ContextCompat.getColor(context, R.color.color_informative_selector));

            spannable.setSpan(clickableSpan, spannable.getSpanStart(tableHtmlSpan),
                    spannable.getSpanEnd(tableHtmlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Moves container children from index onward into the cache so later binds can reuse them;
     * with a null cache nothing is removed. Example: with 5 children and index 3, children 3 and 4
     * are cached and then removed in a single removeViews(3, 2) call.
     */
    private void removeExtraViews(ViewGroup container, int index, PostItemViewCache viewCache) {
        if (viewCache == null) {
            return;
        }

        if (index < container.getChildCount()) {
            for (int i = index; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                viewCache.addViewToCache(child);
            }

            container.removeViews(index, container.getChildCount() - index);
        }
    }

    private void bindAudioPlayer(Context context, Map<PostItemType, View> views, IPost post, PlainContentItem content, ItemClickListener listener) {
        // The voicemail detail view is stored as a tag on the layout under R.id.voicemail_view, so
        // the factory must have set that tag.
        VoicemailLayout voicemailLayout = (VoicemailLayout) views.get(PostItemType.AUDIO_PLAYER);
        VoicemailDetailView voicemailView = (VoicemailDetailView) voicemailLayout.getTag(R.id.voicemail_view);
        View audioContainer = voicemailView.getContentView();
        // Content that is not a voicemail hides only the inner content view; the voicemail layout
        // itself keeps its visibility.
        if (content != null && content.getValue() != null && content.getValue() instanceof IVoicemail) {
            audioContainer.setVisibility(View.VISIBLE);
            voicemailView.showVoicemail(post, (IVoicemail) content.getValue(), listener);
        } else {
            audioContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null item hides the button. For a non-null item, the title becomes the label, a non-zero
     * count is used as a background drawable resource id, and a click sends the item's text as the
     * scheme with its value in the payload.
     */
    private void bindButton(Map<PostItemType, View> viewHolder, final IPost post, final TitledTextItem item, final ItemClickListener listener) {
        Button button = (Button) viewHolder.get(PostItemType.BUTTON);
        if (item == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(item.getTitle());
            if (item.getCount() != 0) {
                button.setBackgroundResource(item.getCount());
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSchemeClick(view, item.getText(), new PostItemPayload(post, item.getValue()));
                    }
                }
            });
        }
    }

    /**
     * Child i of the document layout shows file i; clicks and long clicks carry that same file in
     * the payload.
     */
    private void bindDocuments(Context context, IPost post, Map<PostItemType, View> views, FileCellModel model, ItemClickListener listener, ItemLongClickListener longClickListener) {
        DocumentCardLayout group = (DocumentCardLayout) views.get(PostItemType.DOCUMENT_VIEW);
        for (int i = 0; i < model.getFiles().size(); i++) {
            bindDocumentItem(post, (DocumentItemView) group.getChildAt(i), model.getFiles().get(i), listener, longClickListener);
        }
    }

    /**
     * Shared by all text-like fields: body text, attachment title and text, author name and field
     * values. URL listeners are attached to the spans before the text is set, because the drawee
     * path copies the spannable.
     */
    private void bindSpannableText(TextView textView, Spannable spannable, Context context, IPost post, ItemClickListener listener, ItemLongClickListener longClickListener) {
        PostItemUtil.setUrlListener(spannable, post, listener, longClickListener);
        if (textView instanceof SimpleDraweeSpanTextView) {
            bindDraweeText((SimpleDraweeSpanTextView) textView, spannable, context);
        } else {
            textView.setText(spannable);
        }
        // The spoken description is built from the text as it was set, with icon spans replaced
        // through ItemsUtil.
        textView.setContentDescription(ItemsUtil.replaceIconSpans(context, textView.getText()));
        textView.setMovementMethod(LinkMovementWithLongClickMethod.getSharedInstance());
        // With touch exploration on, links get an accessibility click handler keyed to
        // "atmentionmine:" and no tap-to-open-post listener is added; otherwise a tap on the text
        // goes to onTextClick.
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            AccessibilityUtils.setUpLinkClickHandler(textView, "atmentionmine:");
        } else {
            textView.setOnClickListener(v -> onTextClick(post, textView, listener, v));
        }
    }

    /**
     * Table labels are added to the spannable before the image spans are copied into the drawee
     * builder; swapping the two calls would leave the labels out of what is shown.
     */
    private void bindDraweeText(SimpleDraweeSpanTextView textView, Spannable spannable, Context context) {
        bindTableSpans(spannable, context);
        bindImageSpans(textView, spannable, context);
    }

    private void bindTextView(Context context, final Map<PostItemType, View> viewHolder, final IPost post, final SpannableContentItem item, final ItemClickListener listener, final ItemLongClickListener longClickListener) {
        // The text view comes from the TEXT_VIEW slot, so the factory must have created one for
        // this item.
        TextView textView = (TextView) viewHolder.get(PostItemType.TEXT_VIEW);
        bindSpannableText(textView, item.getText(), context, post, listener, longClickListener);
    }

    /**
     * True clears the top margin; false sets it to the cell divider size. The view's parent must
     * be a LinearLayout, because its layout params are cast to LinearLayout.LayoutParams.
     */
    private void applyTopMargin(View view, boolean isHidden) {
        if (isHidden) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = 0;
        } else {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.post_attachment_cell_divider);
        }
    }

    /**
     * Retry callback for a document upload; it returns null as the callback's Kotlin result.
     */
    private Unit retryDocument(final DocumentItemView view, final IPost post, final ItemClickListener listener) {
        retryToSendPost(view, post, "document", listener);
        return null;
    }

    /**
     * Rebinds the item view and replaces all three listeners on every call, so a recycled view
     * does not keep handlers for the previous file.
     */
    private void bindDocumentItem(IPost post, DocumentItemView view, IItemFile file, ItemClickListener listener, ItemLongClickListener longListener) {
        view.bind(post, file);
        view.setOnRetryListener(() -> retryDocument(view, post, listener));

        view.setOnClickListener(v -> onDocumentClick(listener, file, post, v));

        view.setOnLongClickListener(v -> onDocumentLongClick(longListener, post, file, v));
    }

    /**
     * The scheme is "document:" with the file id appended directly, so id 9 gives "document:9";
     * the listener is called without a null check.
     */
    private static void onDocumentClick(ItemClickListener listener, IItemFile file, IPost post, View v) {
        final String scheme = "document:" + file.getId();
        listener.onSchemeClick(v, scheme, new PostItemPayload(post, file));

    }

    /**
     * The long click uses the bare "document:" prefix with no id, and the file travels in the
     * payload. Without a listener the press is not consumed.
     */
    private static boolean onDocumentLongClick(ItemLongClickListener listener, IPost post, IItemFile file, View v) {
        if (listener != null) {
            return listener.onItemLongClick(v, "document:", new PostItemPayload(post, file));
        }
        return false;
    }

    /**
     * The link's URL itself is passed to the listener as the scheme.
     */
    private static void onLinkClick(ItemClickListener listener, IItemLink link, IPost post, View v) {
        listener.onSchemeClick(v, link.getUrl(), new PostItemPayload(post, link));
    }

    private void bindLinkPreview(IPost post, LinkPreviewCardView view, IItemLink link, ItemClickListener listener) {
        // The link id is stored as the view's tag before the card is bound.
        view.setTag(link.getId());
        view.bindItemLink(link);
        view.setOnClickListener(v -> onLinkClick(listener, link, post, v));
    }

    /**
     * The long click sends the bare "file:" prefix; the file is in the payload. Without a listener
     * it returns false, so the press is not consumed.
     */
    private static boolean onFileLongClick(ItemLongClickListener longClickListener, IPost post, IItemFile file, View v) {
        if (longClickListener != null) {
            return longClickListener.onItemLongClick(v, "file:", new PostItemPayload(post, file));
        }
        return false;
    }

    /**
     * Example: a PDF with id 42 that is an old file gives "pdf:42#1", and a newer one gives
     * "pdf:42#0". While that PDF is still sending or has failed, only "pdf:" is sent. Files that
     * are not PDFs go through SchemeUtil.concat.
     */
    private static void onFileClick(IItemFile file, ItemClickListener listener, NonPreviewFileItemView view, IPost post, View v) {
        String schemeType = "file:";

        if (FileIcons.isPdf(file)) {
            schemeType = "pdf:";

            // Special handing for PDF files,
            // 1. id is encoded in the tag
            // 2. old file flag is encoded in the tag as well

            String tag = schemeType + file.getId() + "#" + (file.isOldFile() ? 1 : 0);
            if (file.getSendStatus() == ESendStatus.INPROGRESS || file.getSendStatus() == ESendStatus.FAIL) {
                tag = schemeType;
            }

            schemeType = tag;
        } else {
            // Create the complete scheme in the format of "file:<id>"
            schemeType = SchemeUtil.concat(schemeType, file.getId());
        }

        // Reports the bound item view as the source view, not the clicked v.
        listener.onSchemeClick(view, schemeType, new PostItemPayload(post, file));
    }

    /**
     * Rebinds the view and replaces both listeners on every call, in the same way as
     * bindDocumentItem.
     */
    private void bindNonPreviewFile(IPost post, NonPreviewFileItemView view, IItemFile file, ItemClickListener listener, ItemLongClickListener longClickListener) {
        view.bind(post, file);

        view.setOnLongClickListener(v -> onFileLongClick(longClickListener, post, file, v));
        view.setOnClickListener(v -> onFileClick(file, listener, view, post, v));

    }

    /**
     * Without a network connection the retry tap is silently ignored. With one, the scheme built
     * from "resend_id:" and the post id is sent, and the type argument appears only in the log
     * line.
     */
    private void retryToSendPost(View view, IPost post, String type, ItemClickListener listener) {

        if (NetworkUtil.hasNetwork(view.getContext())) {
            final String scheme = SchemeUtil.concat("resend_id:", post.getId());
            Logger2.info(TAG, "(PostItemContentPresenter.java:783) retryToSendPost " + "RetryType: " + type + " click post: " + post + " Click scheme: " + scheme + " listener: " + listener);
            if (listener != null) {
                listener.onSchemeClick(view, scheme, new PostItemPayload(post));
            }
        }
    }


    /**
     * Builds a dialog whose WebView loads the table HTML as text/html in UTF-8, with a Close
     * button that cancels the dialog; a new dialog is created on every tap.
     */
    private void showTablePreview(Context context, TableHtmlSpan confirmSendSpan) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(context.getString(R.string.table_preview));

        View view = View.inflate(context, R.layout.table_preview_view, null);
        WebView wv = view.findViewById(R.id.table_preview_web_view);
        wv.loadData(confirmSendSpan.getHtml(), "text/html", "UTF-8");

        adb.setView(view);
        adb.setNegativeButton(context.getString(R.string.close), PostItemContentPresenter::cancelDialog);
        adb.show();
    }

    private void bindAttachmentField(Context context, IPost post, LinearLayout cellView, CompositeContentItem.AttachmentField item, ItemClickListener listener, ItemLongClickListener longClickListener) {
        // Full-width row: the second cell is hidden and the first cell shows this single field.
        cellView.findViewById(R.id.item_attachment_field_2).setVisibility(View.GONE);
        ViewGroup group = cellView.findViewById(R.id.item_attachment_field_1);
        TextView keyView = group.findViewById(R.id.item_attachment_field_title);
        keyView.setText(item.getTitle());
        TextView valueView = group.findViewById(R.id.item_attachment_field_value);
        bindSpannableText(valueView, item.getText(), context, post, listener, longClickListener);
        group.setVisibility(View.VISIBLE);
    }


    /**
     * A null field makes the cell INVISIBLE rather than GONE, so it still takes its space in the
     * row.
     */
    private void bindAttachmentFieldCell(Context context, IPost post, ViewGroup cellView, CompositeContentItem.AttachmentField item, ItemClickListener listener, ItemLongClickListener longClickListener) {
        if (item == null) {
            cellView.setVisibility(View.INVISIBLE);
            return;
        }

        cellView.setVisibility(View.VISIBLE);
        TextView keyView = cellView.findViewById(R.id.item_attachment_field_title);
        keyView.setText(item.getTitle());
        TextView valueView = cellView.findViewById(R.id.item_attachment_field_value);
        bindSpannableText(valueView, item.getText(), context, post, listener, longClickListener);
    }

    /**
     * Short pair: both cells are bound, and a null second field leaves its cell invisible.
     */
    private void bindAttachmentFieldPair(Context context, IPost post, LinearLayout cellView, CompositeContentItem.AttachmentField item1, CompositeContentItem.AttachmentField item2, ItemClickListener listener, ItemLongClickListener longClickListener) {
        ViewGroup group1 = cellView.findViewById(R.id.item_attachment_field_1);
        bindAttachmentFieldCell(context, post, group1, item1, listener, longClickListener);
        ViewGroup group2 = cellView.findViewById(R.id.item_attachment_field_2);
        bindAttachmentFieldCell(context, post, group2, item2, listener, longClickListener);
    }

    /**
     * Returns whether any fields are shown. Fields are read two at a time, with row i/2 showing
     * fields i and i+1, so the list size must be even; the debug assert checks this. Example: 6
     * fields fill rows 0, 1 and 2.
     */
    private boolean bindAttachmentFields(Context context, IPost post, LinearLayout fieldContainer, ArrayList<CompositeContentItem.AttachmentField> fields, ItemClickListener listener, ItemLongClickListener longClickListener, boolean isParallel) {
        if (fields == null || fields.size() <= 0) {
            fieldContainer.setVisibility(View.GONE);
            return false;
        }

        // isParallel true means no section above has been shown, so the container gets no top
        // margin.
        applyTopMargin(fieldContainer, isParallel);
        fieldContainer.setVisibility(View.VISIBLE);

        final String message = "MessageAttachment.fields.size() must even. size = " + fields.size();
        DebugNavigator.assertTrue(message, (fields.size() & 1) == 0);
        for (int i = 0; i < fields.size(); i += 2) {
            CompositeContentItem.AttachmentField field1 = fields.get(i);
            CompositeContentItem.AttachmentField field2 = fields.get(i + 1);

            // Only field1's short flag picks the row layout; if field1 is not short, field2 is not
            // shown.
            if (!field1.isShort()) {
                bindAttachmentField(context, post, (LinearLayout) fieldContainer.getChildAt(i / 2), field1, listener, longClickListener);
            } else {
                bindAttachmentFieldPair(context, post, (LinearLayout) fieldContainer.getChildAt(i / 2), field1, field2, listener, longClickListener);
            }
            // The first row's own top margin is cleared; the spacing above the fields comes from
            // the container margin set earlier.
            if (i == 0) {
                applyTopMargin(fieldContainer.getChildAt(0), true);
            }
        }

        return true;
    }

    private void bindAttachmentPretext(TextView pretextView, CompositeContentItem.Attachment attachment) {
        // The pretext is shown only when it is non-empty, and it takes no part in the top-margin
        // chain.
        if (!TextUtils.isEmpty(attachment.getPretext())) {
            pretextView.setText(attachment.getPretext());
            pretextView.setVisibility(View.VISIBLE);
        } else {
            pretextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether the footer is shown. The text is the footer, followed by " | " and the
     * formatted timestamp when the timestamp is positive. Example: footer "Bot" with timestamp 0
     * shows "Bot"; an empty footer with a positive timestamp shows only the formatted time and
     * hides the icon.
     */
    private boolean bindAttachmentFooter(Context context, View footerContainer, CompositeContentItem.Attachment attachment, boolean isParallel) {
        applyTopMargin(footerContainer, isParallel);
        AvatarView footerAvatarView = footerContainer.findViewById(R.id.item_attachment_footer_avatar);
        TextView footerView = (TextView) footerContainer.findViewById(R.id.item_attachment_footer_content);
        if (!TextUtils.isEmpty(attachment.getFooter())) {
            StringBuilder footers = new StringBuilder(attachment.getFooter());
            if (attachment.getTimestamp() > 0) {
                footers.append(" | ").append(DurationFormatter.format(attachment.getTimestamp(), context));
            }
            footerView.setText(footers.toString());
            footerContainer.setVisibility(View.VISIBLE);

            // The footer icon can appear only when there is footer text; it is hidden when no icon
            // URL is given.
            if (!TextUtils.isEmpty(attachment.getFooterIcon())) {
                footerAvatarView.setImageURI(Uri.parse(attachment.getFooterIcon()));
                footerAvatarView.setVisibility(View.VISIBLE);
            } else {
                footerAvatarView.setVisibility(View.GONE);
            }
            return true;
        } else if (attachment.getTimestamp() > 0) {
            footerContainer.setVisibility(View.VISIBLE);
            footerAvatarView.setVisibility(View.GONE);
            footerView.setText(DurationFormatter.format(attachment.getTimestamp(), context));
            return true;
        } else {
            footerContainer.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Returns whether the author row is shown, which depends only on a non-empty author name; the
     * name view is filled from the attachment's trailer spannable. The icon is shown only when
     * there is an icon URL.
     */
    private boolean bindAttachmentAuthor(final Context context, IPost post, ViewGroup authorContainer, CompositeContentItem.Attachment attachment, ItemClickListener listener, ItemLongClickListener longClickListener) {
        if (!TextUtils.isEmpty(attachment.getAuthorName())) {
            authorContainer.setVisibility(View.VISIBLE);
            TextView authorNameView = authorContainer.findViewById(R.id.item_attachment_author_name);
            bindSpannableText(authorNameView, attachment.getTrailer(), context, post, listener, longClickListener);

            AvatarView authorIconView = authorContainer.findViewById(R.id.item_attachment_avatar);
            if (!TextUtils.isEmpty(attachment.getAuthorIcon())) {
                authorIconView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, attachment.getAuthorIcon(), attachment.getAuthorName(), 0);
                authorIconView.setVisibility(View.VISIBLE);
            } else {
                authorIconView.setVisibility(View.GONE);
            }
            return true;
        } else {
            authorContainer.setVisibility(View.GONE);
            return false;
        }
    }

    // Renders the attachment title and text views; returns whether either is shown.
    private boolean bindAttachmentTitle(Context context, IPost post, TextView titleView, TextView textView, CompositeContentItem.Attachment attachment, ItemClickListener listener, ItemLongClickListener longClickListener) {

        // The body goes into titleView, and the title text goes into textView, which is the
        // content text view already given its height limit by bindAttachmentFlip2GlipMsgView.
        boolean isParallel = false;
        if (!TextUtils.isEmpty(attachment.getBody())) {
            Spannable spannable = attachment.getBody();
            titleView.setVisibility(View.VISIBLE);
            bindSpannableText(titleView, spannable, context, post, listener, longClickListener);
            isParallel = true;
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(attachment.getTitleText())) {
            Spannable titleSpannable = attachment.getTitleText();
            textView.setVisibility(View.VISIBLE);
            bindSpannableText(textView, titleSpannable, context, post, listener, longClickListener);
            isParallel = true;
        } else {
            textView.setVisibility(View.GONE);
        }

        return isParallel;
    }

    /**
     * When text is present (isParallel true), the thumbnail is aligned to the end; otherwise it is
     * aligned to the start. Both rules are set on every call so a recycled view's old rule is
     * cleared. Returns whether a thumbnail URL was set.
     */
    private boolean bindAttachmentThumb(ResizableDraweeView thumbImageView, CompositeContentItem.Attachment attachment, boolean isParallel) {
        if (!isParallel) {
            ((RelativeLayout.LayoutParams) thumbImageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START);
            ((RelativeLayout.LayoutParams) thumbImageView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            ((RelativeLayout.LayoutParams) thumbImageView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_START);
            ((RelativeLayout.LayoutParams) thumbImageView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        if (!TextUtils.isEmpty(attachment.getThumbUrl())) {
            // Caps the thumbnail at the content thumb max size dimension.
            int thumbMaxSizePx = thumbImageView.getContext().getResources().getDimensionPixelSize(R.dimen.post_attachment_content_thumb_max_size);
            thumbImageView.setImageInfo(attachment.getThumbUrl(), true, null, thumbMaxSizePx);
            thumbImageView.setVisibility(View.VISIBLE);
            return true;
        }
        thumbImageView.setVisibility(View.GONE);
        return false;
    }

    /**
     * The top margin follows isParallel like the other sections; the image uses the same max size
     * dimension as the thumbnail.
     */
    private boolean bindAttachmentImage(ResizableDraweeView attachmentImageView, CompositeContentItem.Attachment attachment, boolean isParallel) {
        applyTopMargin(attachmentImageView, isParallel);

        if (!TextUtils.isEmpty(attachment.getImageUrl())) {
            int thumbMaxSizePx = attachmentImageView.getContext().getResources().getDimensionPixelSize(R.dimen.post_attachment_content_thumb_max_size);
            attachmentImageView.setImageInfo(attachment.getImageUrl(), true, null, thumbMaxSizePx);
            attachmentImageView.setVisibility(View.VISIBLE);
            return true;
        } else {
            attachmentImageView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Shows a clipped preview only for flip2glip posts with non-empty HTML text: the height is
     * capped and the mash overlay and view-more control are shown. Other posts get unlimited
     * height with both hidden. The content text of a flip2glip post is hidden from accessibility
     * even when there is no HTML text.
     */
    private void bindAttachmentFlip2GlipMsgView(Context context, IPost post,
                                                TextView contentView, View viewMoreView,
                                                View mashView, CompositeContentItem.Attachment attachment,
                                                ItemClickListener listener) {
        // The listener is set even when view-more is hidden; it looks up the email item or the
        // HTML text when clicked.
        viewMoreView.setOnClickListener(v -> onViewMoreClick(listener, post, attachment, v));

        boolean hasFlip2GlipMsgPlainText = !TextUtils.isEmpty(attachment.getData().getHtmlText());
        boolean isFlip2GlipMsg = post.isFlip2GlipMsg();
        boolean isFlip2GlipMsgPlainText = isFlip2GlipMsg && hasFlip2GlipMsgPlainText;

        if (isFlip2GlipMsg) {
            contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }

        if (isFlip2GlipMsgPlainText) {
            int flip2GlipMsgTextMaxHeight = context.getResources()
                    .getDimensionPixelOffset(R.dimen.flip_to_glip_content_max_height);
            contentView.setMaxHeight(flip2GlipMsgTextMaxHeight);
            mashView.setVisibility(View.VISIBLE);
            viewMoreView.setVisibility(View.VISIBLE);
        } else {
            contentView.setMaxHeight(Integer.MAX_VALUE);
            mashView.setVisibility(View.GONE);
            viewMoreView.setVisibility(View.GONE);
        }

        // This local value shadows the field; a field value of zero selects the neutral colour.
        int mashColor = (this.mashColor == 0 ? ContextCompat.getColor(context, R.color.colorNeutralB01) : this.mashColor);
        ((MashView) mashView).setColor(mashColor);
    }

    /**
     * Returns post.isFlip2GlipMsg() whether or not any text is shown, so a flip2glip post always
     * counts as having content here.
     */
    private boolean bindAttachmentContent(Context context, IPost post, ViewGroup contentContainer, CompositeContentItem.Attachment attachment, ItemClickListener itemClickListener) {
        TextView contentView = contentContainer.findViewById(R.id.item_attachment_content_text);
        View mashView = contentContainer.findViewById(R.id.item_attachment_content_mash);
        View viewMoreView = contentContainer.findViewById(R.id.item_attachment_content_show_more);

        bindAttachmentFlip2GlipMsgView(context, post, contentView, viewMoreView, mashView, attachment, itemClickListener);

        return post.isFlip2GlipMsg();
    }

    /**
     * Returns whether text or a thumbnail is shown. The incoming isParallel only sets the block's
     * top margin; after that it is reused to mean text is shown, which sets the thumbnail
     * alignment.
     */
    private boolean bindAttachmentBody(Context context, IPost post, RelativeLayout contentContainer, CompositeContentItem.Attachment attachment, ItemClickListener listener, ItemLongClickListener longClickListener, boolean isParallel) {

        applyTopMargin(contentContainer, isParallel);
        // Must run before bindAttachmentTitle, because both use item_attachment_content_text: the
        // height limits are set first and the text second.
        boolean isParallelIncludeF2GPlainText = bindAttachmentContent(context, post, contentContainer, attachment, listener);

        TextView titleView = contentContainer.findViewById(R.id.item_attachment_content_title);
        TextView textView = contentContainer.findViewById(R.id.item_attachment_content_text);
        boolean isParallelIncludeTitle = bindAttachmentTitle(context, post, titleView, textView, attachment, listener, longClickListener);

        isParallel = isParallelIncludeTitle || isParallelIncludeF2GPlainText;

        ResizableDraweeView mainThumbView = contentContainer.findViewById(R.id.item_attachment_content_thumb_image);
        boolean isThumbExist = bindAttachmentThumb(mainThumbView, attachment, isParallel);

        // Hide the content block when neither text nor thumbnail is shown.
        if (isParallel || isThumbExist) {
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            contentContainer.setVisibility(View.GONE);
        }

        return isParallel || isThumbExist;
    }

    private void bindAttachmentLine(View lineView, CompositeContentItem.Attachment attachment) {
        // An unparsable colour string is logged and the line keeps its current background; an
        // empty colour uses the interactive palette colour.
        if (!TextUtils.isEmpty(attachment.getColor())) {
            try {
                lineView.setBackgroundColor(Color.parseColor(attachment.getColor()));
            } catch (IllegalArgumentException e) {
                Logger2.error(TAG, "(PostItemContentPresenter.java:451) renderMessageAttachmentLine " + "Wrong color string:" + attachment.getColor());
            }
        } else {
            lineView.setBackgroundColor(ContextCompat.getColor(lineView.getContext(), R.color.colorInteractiveF01));
        }
    }

    /**
     * Binds one attachment card from top to bottom: pretext, colour line, author, body, fields,
     * image and footer. The top margin of each section is dropped while no earlier section has
     * been shown.
     */
    private void bindMessageAttachment(Context context, IPost post, ViewGroup cellView, CompositeContentItem.Attachment attachment, ItemClickListener listener, ItemLongClickListener longClickListener) {
        TextView pretextView = cellView.findViewById(R.id.item_attachment_pretext);
        bindAttachmentPretext(pretextView, attachment);

        View lineView = cellView.findViewById(R.id.item_attachment_line);
        bindAttachmentLine(lineView, attachment);

        // isParallel stays true while no section above has been shown; it removes the top margin of the next one.
        ViewGroup authorContainer = cellView.findViewById(R.id.item_attachment_author_container);
        boolean isParallel = !bindAttachmentAuthor(context, post, authorContainer, attachment, listener, longClickListener);

        ViewGroup contentContainer = cellView.findViewById(R.id.item_attachment_content_container);
        // Example: with no author, isParallel is true, so the body is shown with no margin and
        // isParallel becomes false; fields and image then get the divider margin.
        isParallel &= !bindAttachmentBody(context, post, (RelativeLayout) contentContainer, attachment, listener, longClickListener, isParallel);

        LinearLayout fieldContainer = cellView.findViewById(R.id.item_attachment_field_container);
        isParallel &= !bindAttachmentFields(context, post, fieldContainer, attachment.getFields(), listener, longClickListener, isParallel);

        ResizableDraweeView attachmentImageView = cellView.findViewById(R.id.item_attachment_image);
        isParallel &= !bindAttachmentImage(attachmentImageView, attachment, isParallel);

        View footerContainer = cellView.findViewById(R.id.item_attachment_footer_container);
        bindAttachmentFooter(context, footerContainer, attachment, isParallel);

        // With touch exploration on, the children are hidden from accessibility and the card is
        // read as one description built from them.
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            AccessibilityUtils.hideChildrenFromAccessibility(cellView);
            cellView.setContentDescription(AccessibilityUtils.collectChildDescriptions(cellView));
        }
    }

    private void bindMessageAttachments(Context context, IPost post, Map<PostItemType, View> viewHolder, CompositeContentItem container, ItemClickListener listener, ItemLongClickListener longClickListener) {
        LinearLayout group = (LinearLayout) viewHolder.get(PostItemType.MESSAGE_ATTACHMENT);
        // Binds the first min(child count, attachment count) cards. Extra children are left
        // unchanged and extra attachments are skipped; each item is cast to Attachment.
        for (int i = 0; i < group.getChildCount() && i < container.getChildren().size(); i++) {
            bindMessageAttachment(context, post, (ViewGroup) group.getChildAt(i), (CompositeContentItem.Attachment) container.getChildren().get(i), listener, longClickListener);
        }
    }

    /**
     * Only bindImageGrid calls made after this one use the new value.
     */
    public void setAccessibilityEnabled(boolean accessibilityEnabled) {
        this.accessibilityEnabled = accessibilityEnabled;
    }

    /**
     * Stores the colour for later binds and recolours, right away, the first mash view found in
     * the container; the cast requires that view to be a MashView.
     */
    public void setMashColor(@ColorInt int color) {
        mashColor = color;
        View mashHtml = contentContainer.findViewById(R.id.item_attachment_content_mash);
        if (mashHtml != null) {
            ((MashView) mashHtml).setColor(mashColor);
        }
    }

    /**
     * Nothing happens without a listener. The payload carries the download URL of the post's
     * flip2glip email item when the post has one, and otherwise the attachment's HTML text; the
     * scheme is "flip2glip_viewmore:" in both cases.
     */
    private void onViewMoreClick(ItemClickListener listener, IPost post, CompositeContentItem.Attachment attachment, View v) {
        if (listener != null) {
            IItemFile flip2GlipEmailItem = post.getFlip2GlipEmailItem();

            if (flip2GlipEmailItem != null) {
                String downloadUrl = flip2GlipEmailItem.getUrlForDownload();
                listener.onSchemeClick(v, "flip2glip_viewmore:", new PostItemPayload(post, downloadUrl));
            } else {
                String htmlText = attachment.getData().getHtmlText();
                listener.onSchemeClick(v, "flip2glip_viewmore:", new PostItemPayload(post, htmlText));
            }
        }
    }

    /**
     * A null model leaves the container untouched. Otherwise the factory returns one view per item
     * type, and each item is bound into the view for its type; types missing from the switch are
     * ignored.
     */
    public void bindContent(Context context, IPost post, ItemContentModel model, PostItemViewCache viewCache, ItemClickListener listener, ItemLongClickListener longClickListener, BaseView host) {
        if (model == null) {
            return;
        }
        this.postId = post.getId();
        Map<PostItemType, View> views = helper.createViewsForPost(context, model, viewCache, this.contentContainer, host);
        for (ContentItem item : model.getItems()) {
            // The type chooses both the target view and the cast of item, so getItemType must
            // agree with the item's class, or the cast throws ClassCastException.
            PostItemType type = PostItemViewFactory.getItemType(item);
            switch (type) {
                case TEXT_VIEW:
                    bindTextView(context, views, post, (SpannableContentItem) item, listener, longClickListener);
                    break;
                case IMAGE_VIEW:
                    bindImageGrid(context, views, post, (FileContentItem) item, listener, longClickListener);
                    break;
                case BUTTON:
                    bindButton(views, post, (TitledTextItem) item, listener);
                    break;
                case AUDIO_PLAYER:
                    bindAudioPlayer(context, views, post, (PlainContentItem) item, listener);
                    break;
                case MESSAGE_ATTACHMENT:
                    bindMessageAttachments(context, post, views, (CompositeContentItem) item, listener, longClickListener);
                    break;
                case DOCUMENT_VIEW:
                    bindDocuments(context, post, views, (FileCellModel) item, listener, longClickListener);
                    break;
                case LINK_PREVIEW_VIEW:
                    bindLinkPreviews(post, views, (LinkCellModel) item, listener);
                    break;
                case NON_PREVIEW_FILE_VIEW:
                    bindNonPreviewFiles(post, views, (FileListCellModel) item, listener, longClickListener);
                    break;
                case ADAPTIVE_CARD_VIEW:
                    bindAdaptiveCards(post, views, (AdaptiveCardCellModel) item, listener);
                    break;
                default:
                    break;
            }
        }
        // The map size is the cut point: with three types in the map, container children from
        // index 3 onward are moved to the cache.
        removeExtraViews(this.contentContainer, views.size(), viewCache);
    }
}
