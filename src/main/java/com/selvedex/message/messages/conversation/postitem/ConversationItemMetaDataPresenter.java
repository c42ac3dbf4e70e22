/*
 * Fills the header and metadata of one post row in a conversation: the creator's name and custom
 * status, guest pill, group label, time, bookmark and pin icons, avatar, attachment-type icon,
 * emoji reactions, send and upload progress, and the post's header text. The constructor looks up
 * every child view once. bindPost is then called for each post and runs the helper binders in a
 * fixed order, ending with the header's accessibility description. The display flags, group and
 * listener are plain fields read during binding, so they must be set before bindPost. Avatar,
 * group-label and retry taps go to the PostItemListener, and taps on the text go to the
 * ItemClickListener passed to bindPost.
 */
package com.selvedex.message.messages.conversation.postitem;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.common.utils.ItemsUtil;
import com.selvedex.core.EMessageDirection;
import com.selvedex.core.ERcVideoStatus;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.IGroup;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPost;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.app.platform.WeakGuard;
import com.selvedex.foundation.attachment.FileUploadProgressView;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.TitledContentModel;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.message.messages.content.util.PostUtil;
import com.selvedex.message.messages.conversation.emoji.EmojiReactionItemClickListener;
import com.selvedex.message.messages.conversation.emoji.EmojiReactionViewLayout;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.uikit.utils.ColorUtils2;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod;
import com.selvedex.widgets.utils.AccessibilityUtils;

import app.analytics.ConversationEventTracker;
import kotlin.Unit;

public class ConversationItemMetaDataPresenter {
    private static final String TAG = "ConversationItemMetaDataPresenter";

    /**
     * Display switches read only while binding, so a change made through a setter shows on the
     * next bindPost call, not on views already bound.
     */
    private boolean showGroupName = false;
    private boolean showBookmark = true;
    private boolean showPin = true;
    private boolean showReactions = true;
    private boolean showAvatarProfile = true;
    private base.BaseView host;

    private View itemView;
    private TextView nameView;
    private TextView guestPillView;
    private TextView groupView;
    private TextView timeView;
    private TextView postTextView;
    private FontIconTextView pinIcon;
    private FontIconTextView bookmarkIcon;
    private FontIconTextView attachTypeIcon;

    private ViewGroup headerContainer;
    private ViewGroup contentContainer;
    private AvatarView avatarView;
    private EmojiReactionViewLayout reactionLayout;

    private FileUploadProgressView uploadProgressView;

    private boolean showAvatar = false;
    private boolean showGuestPill = false;
    private boolean disableAvatarClick = false;

    private Context context;

    private PostItemListener listener;

    /**
     * Conversation the post belongs to; it is used for the guest check, the reactions and the
     * avatar-click group id, and it may be null, in which case the group id used is -1.
     */
    private IGroup group;

    public ConversationItemMetaDataPresenter(@NonNull final View itemView) {
        this.itemView = itemView;
        nameView = itemView.findViewById(R.id.item_name);
        guestPillView = itemView.findViewById(R.id.item_guest_pill);
        timeView = itemView.findViewById(R.id.item_time);
        uploadProgressView = itemView.findViewById(R.id.item_upload_progress);
        groupView = itemView.findViewById(R.id.item_group);
        postTextView = itemView.findViewById(R.id.post_text);
        attachTypeIcon = itemView.findViewById(R.id.item_attach_type_icon);
        avatarView = itemView.findViewById(R.id.item_avatar);
        headerContainer = itemView.findViewById(R.id.post_item_header_container);
        contentContainer = itemView.findViewById(R.id.post_item_content_container);
        reactionLayout = itemView.findViewById(R.id.post_item_emoji_reaction_layout);
        bookmarkIcon = itemView.findViewById(R.id.item_bookmark);
        pinIcon = itemView.findViewById(R.id.item_pin);

        // Both handlers read the post from the view's tag: bindAvatar stores it on the avatar and
        // bindPost stores it on the group label.
        avatarView.setOnLongClickListener(this::onAvatarLongClick);
        groupView.setOnClickListener(this::onGroupClick);
        groupView.setLongClickable(true);

        context = itemView.getContext();
        if (context instanceof base.BaseView) {
            host = (base.BaseView) context;
        } else {
            host = WeakGuard.fixedFlag(true);
        }

        // The progress view shows only its icon or progress, never a percentage text.
        uploadProgressView.setShowProgressText(false);
    }

    /**
     * SUCCESS shows the time and hides the progress view. FAIL sets the retry icon and then has no
     * break, so it falls into the INPROGRESS branch, which swaps the time for the progress view
     * keyed by post id. Any other status leaves both views as they were.
     */
    private void updateSendStatus(IPost post) {
        ESendStatus status = post.getSendStatus();
        switch (status) {
            case SUCCESS:
                timeView.setVisibility(View.VISIBLE);
                uploadProgressView.setVisibility(View.GONE);
                break;
            case FAIL:
                uploadProgressView.setRetryIconRes(R.string.icon_retry);
            case INPROGRESS:
                timeView.setVisibility(View.GONE);
                uploadProgressView.setVisibility(View.VISIBLE);
                uploadProgressView.setSendStatus(post.getId(), status);
        }
    }

    private void updateReactions(IPost post) {
        // With reactions off, the layout is hidden and its description cleared, so screen readers
        // skip it.
        if (showReactions) {
            reactionLayout.bindPost(post, group);
        } else {
            reactionLayout.setVisibility(View.GONE);
            reactionLayout.setContentDescription("");
        }
    }

    private void updateNameWidth(IPost post) {
        ViewGroup.LayoutParams nameParams = nameView.getLayoutParams();
        if (showGuestPill && post.getIsCreatedByGuest(group)) {
            nameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The name is capped at 9 ems divided by the font scale, clamped to 6..12. At scale
            // 1.0 the cap is 9; at 0.85, 10.58 truncates to 10; at 1.3, 6.92 gives 6; at 2.0, 4.5
            // truncates to 4 and is raised to 6.
            int emLimit = (int) (9 / context.getResources().getConfiguration().fontScale);
            emLimit = Math.max(emLimit, 6);
            emLimit = Math.min(emLimit, 12);
            nameView.setMaxEms(emLimit);
            guestPillView.setVisibility(View.VISIBLE);
        } else {
            nameParams.width = 0;
            guestPillView.setVisibility(View.GONE);
        }
        // The params are set back on the view so the width change takes effect.
        nameView.setLayoutParams(nameParams);
    }

    private void updateContentDescription() {
        headerContainer.setContentDescription(AccessibilityUtils.buildViewsDescription(
                nameView,
                guestPillView,
                groupView,
                bookmarkIcon,
                pinIcon,
                timeView));
    }

    /**
     * Pseudo users use their own headshot and show the unknown-caller avatar when they have no
     * pseudo phone number. Other creators use the post's creator headshot. With a null creator no
     * image is set, but the tag and click state are still reset.
     */
    private void bindAvatar(IPost post, IPerson creator) {
        if (creator != null && creator.isPseudoUser()) {
            final String headshotUrl = creator.getHeadshotUrlWithSize(192);
            final AvatarType type = creator.getPseudoPhoneNumber().isEmpty() ? AvatarType.UNKNOWN_CALLER_AVATAR : AvatarType.INDIVIDUAL_AVATAR;
            avatarView.setAvatarImage(type,
                    headshotUrl,
                    creator.getInitialsAvatarName(),
                    AvatarColorPalette.getColor2(avatarView.getContext(), creator.getHeadshotColor()));
        } else if (creator != null) {
            String headshotUrl = post.getCreatorHeadshotUrl(192);
            avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR,
                    headshotUrl,
                    creator.getInitialsAvatarName(),
                    AvatarColorPalette.getColor2(avatarView.getContext(), creator.getHeadshotColor()));
        }
        // The tag feeds onAvatarLongClick. The click listener is cleared before any rebinding
        // because only bindProfileClick sets a new one, so a reused row would otherwise keep the
        // previous creator's click.
        avatarView.setTag(post);
        avatarView.setOnClickListener(null);
        // The avatar gets no profile click and is hidden from accessibility when the user is
        // logged out, profiles are turned off, there is no creator, or the creator is a robot.
        if (!CommonProfileInformation.isLoggedIn() || !showAvatarProfile || creator == null || creator.isRobot()) {
            avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            bindProfileClick(creator);
        }
    }

    private void bindProfileClick(IPerson creator) {
        avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        final String accessibilityDescription = context.getString(R.string.accessibility_view_person_profile,
                creator.getDisplayName());
        avatarView.setContentDescription(accessibilityDescription);
        if (disableAvatarClick) {
            avatarView.setOnClickListener(null);
        } else {
            // The group id is captured when binding, and -1 stands for no group, which
            // onAvatarClick uses to skip the analytics event.
            long groupId = group == null ? -1 : group.getId();
            avatarView.setOnClickListener(v -> onAvatarClick(creator, groupId, v));
        }
    }

    /**
     * The icon is chosen in order of priority: a missed or expired RC video icon, then the
     * item-type icon for the first attachment type, then the RC call-log icon. If none of these
     * applies, the settings glyph is shown without resizing, recoloring or a new description.
     */
    private void bindAttachIcon(IPost post) {
        if (post.getAttachItemCount() > 0) {
            if (!PostUtil.isTextAttachable(post)) {
                attachTypeIcon.setVisibility(View.GONE);
                return;
            }
            IItemType type = PostUtil.getFirstAttachType(post);
            attachTypeIcon.setVisibility(View.VISIBLE);
            AttachmentIconInfo callType = null;
            if ((post.getAttachItemCount() > 0) && (post.getAttachItemType(0) == IItemType.RC_VIDEO)) {
                final ERcVideoStatus status = post.getRcVideoItem(0).getRcVideoStatus();
                if ((status == ERcVideoStatus.NO_ANSWER) || (status == ERcVideoStatus.EXPIRED)) {
                    final AttachmentIconInfo rcvideoType = new AttachmentIconInfo(R.string.icon_miss_video, R.color.colorDangerF02,
                            R.dimen.conversation_icon_size_big, R.string.accessibility_video);
                    callType = rcvideoType;
                }
            }
            if (callType == null) {
                final AttachmentIconInfo itemType = ItemDisplayHelper.getItemTypeIconInfo(type);
                if (itemType != null) {
                    callType = itemType;
                } else if ((post.getAttachItemCount() > 0) && (post.getAttachItemType(0) == IItemType.RC_CALL)) {
                    callType = ItemDisplayHelper.getCallIconInfo(ItemDisplayHelper.getCallLogType(post.getRcCallItem(0)));
                }
            }
            int resId = R.string.icon_settings;
            if (callType != null) {
                resId = callType.getIconRes();
                // A task that is 100 percent complete keeps the size and color of the task icon
                // but switches to the completed glyph.
                if (type == IItemType.TASK
                        && post.getTaskItem(0).getCompletePercentage() == 100) {
                    resId = R.string.icon_task_complete_bold;
                }

                attachTypeIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(callType.getIconSizeRes()));
                if (callType.getDescriptionRes() > 0) {
                    attachTypeIcon.setContentDescription(context.getString(callType.getDescriptionRes()));
                } else {
                    attachTypeIcon.setContentDescription("");
                }
                applyAttachColor(post, type, callType);
            }

            attachTypeIcon.setText(resId);

            // After the icon is set up, it is still hidden and its description cleared when the
            // first item is an inbound RC message or the first type is CODE.
            if ((post.getAttachItemType(0) == IItemType.RC_MESSAGE && post.getRcMessageItem(0) != null
                    && post.getRcMessageItem(0).messageDirection().equals(EMessageDirection.INBOUND))
                    || type == IItemType.CODE) {
                attachTypeIcon.setContentDescription("");
                attachTypeIcon.setVisibility(View.GONE);
            }

        } else {
            attachTypeIcon.setContentDescription("");
            attachTypeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The span covers the whole string. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end
     * inherit the color.
     */
    private SpannableString createColoredText(final String text, @ColorRes final int colorId) {
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * True only when the post has exactly one attachment, it is a FILE, and that file is not an
     * image.
     */
    private static boolean isNonImageFile(IPost post) {
        if (post.getAttachItemCount() == 1
                && post.getAttachItemType(0) == IItemType.FILE) {
            IItemFile itemFile = post.getFileItem(0);
            return !itemFile.getIsImage();
        }
        return false;
    }

    private void onAvatarClick(IPerson contact, long groupId, View v) {
        ContactNavigator.startContactProfile(context, contact.getId(), ContactUtil.getContactType(contact));
        // An id of -1 means no group was bound, so no tap event is logged.
        if (groupId != -1) {
            ConversationEventTracker.logTapUserAvatar(group.getId());
        }
    }

    /**
     * Always returns null; Unit carries no value here.
     */
    private Unit onRetryRequested(IPost item) {
        // Returning Unit lets this method serve as the Kotlin-style retry callback that bindPost
        // installs.
        if (listener != null) {
            listener.onPostActionTriggered(item);
        }
        return null;
    }

    private void onMentionClick(IPost post, ItemClickListener listener, View v) {
        Logger2.log(TAG, "(PostItemMetaDataPresenter.java:253) lambda$bindPost$3 " + "PostId: " + post.getId());
        // A selection start and end of -1 means no text is selected. The post opens only then, so
        // a tap made while selecting text does not open it.
        if (postTextView.getSelectionStart() == -1
                && postTextView.getSelectionEnd() == -1) {
            listener.onSchemeClick(itemView, "post:", new PostItemPayload(post));
        }
    }

    private boolean onAvatarLongClick(View v) {
        if (listener != null) {
            listener.onPostOpened((IPost) v.getTag());
        }
        return true;
    }

    private void onGroupClick(View v) {
        if (listener != null) {
            listener.onPostLongPressed((IPost) v.getTag());
        }
    }

    private void applyAttachColor(IPost post, IItemType type, AttachmentIconInfo callType) {
        // -1 marks "no item color". Only EVENT and TASK attachments supply one, converted from
        // their long color value.
        int color = -1;
        if (type == IItemType.EVENT) {
            color = (int) post.getEventItem(0).getColor();
        } else if (type == IItemType.TASK) {
            color = (int) post.getTaskItem(0).getColor();
        }

        int attachColor;

        if (color == -1) {
            attachColor = ContextCompat.getColor(context, callType.getColorRes());
        } else {
            // An item color is passed through ColorUtils2.shiftAlphaToTop and then
            // TaskHelper.mapTaskColor. Without an item color, the color resource of the chosen
            // icon info is used.
            attachColor = TaskHelper.mapTaskColor(context, (int) ColorUtils2.shiftAlphaToTop(color));
        }
        attachTypeIcon.setTextColor(attachColor);
    }

    public void setShowGroupName(boolean showGroupName) {
        this.showGroupName = showGroupName;
    }
    public void setShowPin(boolean showPin) {
        this.showPin = showPin;
    }

    public void bindBookmark(IPost item) {
        bookmarkIcon.setVisibility(
                showBookmark && item.getIsBookmarked() ? View.VISIBLE : View.GONE);
    }

    public void bindGroup(IPost post) {
        // The label is the group_in_post string followed by the group name in the interactive
        // color. For a self conversation, the me_conversation string replaces the group's title.
        if (showGroupName && !TextUtils.isEmpty(post.getGroupDisplayName())) {
            final SpannableStringBuilder spb = new SpannableStringBuilder();
            spb.append(context.getString(R.string.group_in_post));

            String groupTitle = post.getGroupDisplayName();

            final SpannableString groupName = createColoredText(
                    (post.getGroup() != null && post.getGroup().isSelf()) ? context.getString(R.string.me_conversation) : groupTitle, R.color.colorInteractiveF01
            );
            spb.append(groupName);
            groupView.setText(spb);
            groupView.setVisibility(View.VISIBLE);
        } else {
            groupView.setVisibility(View.GONE);
        }
    }

    public void bindPin(IPost item) {
        pinIcon.setVisibility(
                showPin && item.getIsPinned() ? View.VISIBLE : View.GONE);
    }

    /**
     * This runs only for a single non-image file that has not succeeded and is not previewable. It
     * then sets the file's own send status on the progress view, after updateSendStatus has
     * already set the post's status.
     */
    void bindFileProgress(IPost item) {
        if (!isNonImageFile(item)) return;
        IItemFile fileItem = item.getFileItem(0);
        ESendStatus sendStatus = fileItem.getSendStatus();
        if (sendStatus == ESendStatus.SUCCESS) return;
        if (fileItem.isPreviewAbleFile()) return;
        uploadProgressView.setSendStatus(item.getId(), sendStatus);
    }

    public void bindPost(
            final IPost post,
            final ItemContentModel contentModel,
            final ItemClickListener clickListener,
            final ItemLongClickListener longClickListener
    ) {
        // The order matters: bindFileProgress runs after updateSendStatus so the file status wins,
        // and updateContentDescription runs last so it is built from the texts and icons set here.
        updateSendStatus(post);

        IPerson contact = post.getCreator();

        // A custom status is appended in parentheses; display name "Sam" with status "Busy"
        // becomes "Sam (Busy)".
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(post.getCreatorDisplayName());
        if (contact != null && !TextUtils.isEmpty(contact.getCustomStatus())) {
            nameBuilder.append(" (");
            nameBuilder.append(contact.getCustomStatus());
            nameBuilder.append(')');
        }
        nameView.setText(nameBuilder.toString());
        timeView.setText(DurationFormatter.formatPostTime(post.getCreateTime(), context));

        bindGroup(post);
        bindBookmark(post);
        bindPin(post);
        updateNameWidth(post);
        updateReactions(post);
        bindAvatar(post, contact);
        bindAttachIcon(post);
        // The retry listener is replaced on every bind so the retry always refers to the post
        // currently shown.
        uploadProgressView.setOnRetryListener(() -> onRetryRequested(post));

        // The group label's tag is read by onGroupClick to forward this post.
        groupView.setTag(post);
        // The cast assumes that any non-null model is a TitledContentModel; a null model passes
        // the cast and hides the header text.
        final TitledContentModel contentModelWithTitle = (TitledContentModel) contentModel;
        if (contentModelWithTitle != null && contentModelWithTitle.getHeader() != null) {
            if (contentModelWithTitle.getHeader().isEmpty2()) {
                postTextView.setVisibility(View.GONE);
            } else {
                postTextView.setVisibility(View.VISIBLE);
                final Spannable text = contentModelWithTitle.getHeader().getText();
                postTextView.setText(text);
                postTextView.setContentDescription(ItemsUtil.replaceIconSpans(context, text));
                PostItemUtil.setUrlListener(text, post, clickListener, longClickListener);
                postTextView.setMovementMethod(LinkMovementWithLongClickMethod.getSharedInstance());

                // With touch exploration on, links with the "atmentionmine:" scheme get a handler
                // for screen-reader activation. Otherwise, a plain tap on the text goes to
                // onMentionClick.
                if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                    AccessibilityUtils.setUpLinkClickHandler(postTextView, "atmentionmine:");
                } else {
                    postTextView.setOnClickListener(v -> onMentionClick(post, clickListener, v));
                }
            }
        } else {
            postTextView.setVisibility(View.GONE);
        }
        // The content container is shown only when the model has at least one item; a null or
        // empty model hides it.
        if (contentModel != null && !contentModel.getItems().isEmpty()) {
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            contentContainer.setVisibility(View.GONE);
        }

        bindFileProgress(post);
        updateContentDescription();
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setDisableAvatarClick(boolean disableAvatarClick) {
        this.disableAvatarClick = disableAvatarClick;
    }

    public void setEmojiReactionListener(EmojiReactionItemClickListener emojiReactionListener) {
        reactionLayout.setEmojiReactionItemClickListener(emojiReactionListener);
    }

    public void setGroup(IGroup group) {
        this.group = group;
    }

    public void setListener(PostItemListener listener) {
        this.listener = listener;
    }

    public void setShowGuestPill(boolean showGuestPill) {
        this.showGuestPill = showGuestPill;
    }

    public void setShowBookmark(boolean showBookmark) {
        this.showBookmark = showBookmark;
    }

    public void setShowReactions(boolean showReactions) {
        this.showReactions = showReactions;
    }

}
