/*
 * Binds one recycled shelf row to a contact, group, person, message content model or
 * ContactListItem, filling avatar, name, subtitle, badges, extension text and an optional action
 * button. bindItem is the shared entry point: it hides the action button and extension text, then
 * dispatches by runtime type to a bind method; the contact, group and person binds also tag the
 * row with an ItemTag. Accessibility delegates installed at construction read text and visibility
 * only when node info is requested, so they always describe whatever the latest bind left on
 * screen. The interactive, checkable and remoteIdEnabled flags decide avatar click behaviour,
 * checkbox announcement and whether presence ids are pushed.
 */
package com.selvedex.message.shelf.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.presence.PresenceAvatarView;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.core.CoreUtil;
import com.selvedex.core.EContactType;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IContact;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPerson;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.selection.ContactSelectionExtKt;
import com.selvedex.foundation.contacts.team.TeamActionDelegate;
import com.selvedex.message.messages.MessagesUtil;
import com.selvedex.message.messages.content.model.ContentItem;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.image.AvatarType;

import model.ContactListItem;

import app.contacts.ContactSourceHelper;

import actions.GroupActions;

import app.ui.helpers.GroupPermissionsKt;

public class ShelfItemViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Layout whose child ids the constructor looks up; a view inflated from another layout would
     * leave these fields null.
     */
    public static final int layoutRes = R.layout.shelf_members_item;

    protected FontIconTextView checkedView;
    protected final PresenceAvatarView avatarView;
    private final TextView mainText;
    private final TextView summaryText;
    private final TextView adminText;
    private final TextView guestText;
    private final TextView unregisteredText;
    private final Button actionButton;
    private final ImageView sourceIconView;
    private final TextView extensionText;

    /**
     * When false, the group, person and shelf binds skip updatePresenterId entirely, while
     * bindContact still passes 0.
     */
    private boolean remoteIdEnabled = true;
    /**
     * When true, accessibility announces the row as a checkbox whose checked state follows the
     * check icon's visibility.
     */
    private boolean checkable = false;
    /**
     * When true, avatar taps open a profile; when false, bindContact and bindPersonItem forward
     * avatar taps to the row, bindGroup removes the listener, and bindPerson ignores the flag.
     */
    private boolean interactive;

    /**
     * Defaults to an interactive holder.
     */
    public ShelfItemViewHolder2(View itemView) {
        this(itemView, true);
        initAccessibility();
    }

    /**
     * Each child view is looked up once and the references are reused for every later bind of this
     * recycled row.
     */
    public ShelfItemViewHolder2(View itemView, boolean interactive) {
        super(itemView);
        checkedView = (FontIconTextView) itemView.findViewById(R.id.checked_view);
        avatarView = (PresenceAvatarView) itemView.findViewById(R.id.avatar_view);
        mainText = (TextView) itemView.findViewById(R.id.main_text);
        summaryText = (TextView) itemView.findViewById(R.id.summary_text);
        adminText = (TextView) itemView.findViewById(R.id.text_admin);
        guestText = (TextView) itemView.findViewById(R.id.text_guest);
        unregisteredText = (TextView) itemView.findViewById(R.id.text_unregister);
        actionButton = (Button) itemView.findViewById(R.id.action_button);
        sourceIconView = (ImageView) itemView.findViewById(R.id.source_icon_image_view);
        extensionText = itemView.findViewById(R.id.extensionText);
        this.interactive = interactive;
        initAccessibility();
    }

    /**
     * Both delegates build their descriptions on demand from current view state, so bind methods
     * never set accessibility text for the row or avatar themselves.
     */
    private void initAccessibility() {
        itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info != null) {
                    // Joins parts with ", " in a fixed order: name, admin badge, avatar
                    // description (only when the avatar is not clickable), subtitle, source icon
                    // label, guest badge, unregistered badge. Example: name "Ann", visible admin
                    // text "Admin", subtitle "a@x", nothing else visible gives "Ann, Admin, a@x".
                    String contentDescription = mainText.getText().toString();
                    if (adminText.getVisibility() == View.VISIBLE) {
                        contentDescription += ", " + adminText.getText();
                    }
                    if (!avatarView.isClickable() && !TextUtils.isEmpty(avatarView.getContentDescription())) {
                        contentDescription += ", " + avatarView.getContentDescription();
                    }
                    if (summaryText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(summaryText.getText())) {
                        contentDescription += ", " + summaryText.getText();
                    }
                    if (sourceIconView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(sourceIconView.getContentDescription())) {
                        contentDescription += ", " + sourceIconView.getContentDescription();
                    }
                    if (guestText.getVisibility() == View.VISIBLE) {
                        contentDescription += ", " + guestText.getText();
                    }
                    if (unregisteredText.getVisibility() == View.VISIBLE) {
                        contentDescription += ", " + unregisteredText.getText();
                    }
                    info.setContentDescription(contentDescription);
                    // In check mode the check icon replaces the avatar, so its visibility is
                    // reported as the checked state, and selected is forced false.
                    if (checkable) {
                        info.setClassName(CheckBox.class.getName());
                        info.setSelected(false);
                        info.setCheckable(true);
                        info.setChecked(checkedView.getVisibility() == View.VISIBLE);
                    }
                }
            }
        });
        avatarView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info != null) {
                    String contentDescription;
                    // An empty description on a visible avatar gives the name-only profile string;
                    // every other case, including a hidden avatar, uses the presence variant with
                    // the existing description as the second format argument.
                    if (TextUtils.isEmpty(info.getContentDescription()) && host.getVisibility() == View.VISIBLE) {
                        contentDescription = host.getContext().getString(R.string.accessibility_view_contact_name_profile, mainText.getText());
                    } else {
                        contentDescription = host.getContext().getString(R.string.accessibility_view_contact_name_with_presence_profile, mainText.getText().toString(), info.getContentDescription());
                    }
                    info.setContentDescription(contentDescription);
                }
            }
        });
    }

    /**
     * suffix_me is used as a format string with the display name as its only argument; names of
     * other users are returned unchanged.
     */
    private String withSelfSuffix(Context context, String displayName, boolean isSelf) {
        return isSelf ? String.format(context.getString(R.string.suffix_me), displayName) : displayName;
    }



    /**
     * Opens the person's profile, deriving the contact type from the person; the tapped view is
     * not used.
     */
    private void onPersonAvatarClick(IPerson person, View v) {
        ContactNavigator.startContactProfile(itemView.getContext(), person.getId(), ContactUtil.getContactType(person));
    }



    private void onPersonClick(IPerson person, View v) {
        ContactNavigator
            .startContactProfile(itemView.getContext(), person.getId(), ContactUtil.getContactType(person));
    }

    /**
     * Forwards a tap to the row view so the avatar behaves like the rest of the row.
     */
    private void performItemClick(View v) {
        itemView.performClick();
    }

    private static void openGroupAvatar(Context context, IGroup group, EGroupType eGroupType, View v) {
        GroupActions.showGroupProfile(context, group.getId(), eGroupType);
    }

    /**
     * A TeamActionDelegate is created on each tap with the source label "Team list", using the
     * button's context.
     */
    private void restoreTeam(IGroup group, View v) {
        new TeamActionDelegate(actionButton.getContext(), "Team list").restoreTeam(group.getId());
    }

    private void joinTeam(IGroup group, View v) {
        new TeamActionDelegate(actionButton.getContext(), "Team list").joinTeam(group.getId(), group.getDisplayName());
    }

    private static void openContactAvatar(Context context, long contactId, IContact contact, View v) {
        ContactNavigator.startContactProfile(context, contactId, contact.getType());
    }

    /**
     * Used by bindContact when not interactive: re-dispatches the avatar tap as a row click.
     */
    private void performAvatarClick(View v) {
        itemView.performClick();
    }

    private void bindContactAvatar(Context context, IContact contact) {
        avatarView.setAvatarImage(ContactUtils.getAvatarType(contact.getType()),
                ContactUtil.contactKey(contact), contact.getInitialsAvatarName(),
                AvatarColorPalette.getColor2(context, contact.getHeadshotColor()));
        // The presence id stays 0 unless remote ids are enabled and
        // ContactUtil.isGlipOrCompanyType accepts the contact type.
        long presenterId = 0;
        if (remoteIdEnabled && ContactUtil.isGlipOrCompanyType(contact.getType())) {
            presenterId = contact.getRemoteId();
        }
        avatarView.updatePresenterId(presenterId);

        if (interactive) {
            // The id is read at bind time and captured in the listener together with the contact.
            long contactId = contact.getId();
            avatarView.setOnClickListener((v) -> openContactAvatar(context, contactId, contact, v));
        } else {
            avatarView.setOnClickListener((v) -> performAvatarClick(v));
        }

        // Importance is YES only when interactive and the type check passes; otherwise the avatar
        // keeps a click listener but is hidden from accessibility.
        boolean isClickable = interactive && ContactUtil.isGlipOrCompanyType(contact.getType());
        avatarView.setImportantForAccessibility(isClickable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Guest rows skip the self suffix and ellipsize in the middle; when the guest visual flag is
     * off, the guest label is appended to the name, because setGuestVisible then does nothing.
     */
    private void bindContactName(Context context, IContact contact, boolean showGuest) {
        if (showGuest) {
            String mainText = contact.getDisplayName();
            if (!CoreUtil.isVisualForGuestsEnabled()) {
                mainText += " " + context.getString(R.string.item_member_guest);
            }

            this.mainText.setText(mainText);
            this.mainText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            setGuestVisible(true);
        } else {
            String mainText = withSelfSuffix(context, contact.getDisplayName(), contact.isSelf());
            this.mainText.setText(mainText);
            this.mainText.setEllipsize(TextUtils.TruncateAt.END);
            setGuestVisible(false);
        }
    }

    /**
     * Any non-empty subtitle is shown, not only an email; an empty or null one hides the summary
     * line.
     */
    private void bindContactSubtitle(IContact contact) {
        String email = contact.getSubtitle();
        if (TextUtils.isEmpty(email)) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(email);
        }
    }

    private void bindSourceIcon(IContact contact) {
        // Directory contact types never show a source icon; other types show one only when
        // ContactSourceHelper returns a drawable, and the accessible name set with it is what the
        // row delegate announces.
        if (contact.getType() == EContactType.GOOGLE_DIRECTORY || contact.getType() == EContactType.MICROSOFT_GAL) {
            sourceIconView.setVisibility(View.GONE);
        } else {
            Drawable sourceIcon = ContactSourceHelper.getContactSourceIcon(sourceIconView.getContext(), ContactUtil.toSourceType(contact.getType()), R.dimen.font_icon_x_medium_size);
            if (sourceIcon != null) {
                String name = ContactSourceHelper.getAccessibilityContactsSource(itemView.getContext(), ContactUtil.toSourceType(contact.getType()));
                sourceIconView.setContentDescription(name);
                sourceIconView.setBackground(sourceIcon);
                sourceIconView.setVisibility(View.VISIBLE);
            } else {
                sourceIconView.setVisibility(View.GONE);
            }
        }
    }

    private void setAdminVisible(boolean visible) {
        adminText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setGuestVisible(boolean visible) {
        // With the guest visual flag off, the badge's visibility is left unchanged, and guest
        // status shows only as text appended to the name.
        if (CoreUtil.isVisualForGuestsEnabled()) {
            guestText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Exactly one of check icon and avatar is visible afterwards; the row delegate reads that as
     * the checked state, and bindShelfItem reads it to decide whether to load an avatar image.
     */
    public void setCheckMode(boolean isCheckMode) {
        if (isCheckMode) {
            checkedView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
        } else {
            checkedView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    public void bindContact(@NonNull Context context, @NonNull IContact contact, boolean showAdmin, boolean showGuest) {
        if (ContactSelectionExtKt.isRcOrGlipMember(contact) && !TextUtils.isEmpty(contact.getRcExtensionNumber())) {
            // Shown only when ContactSelectionExtKt.isRcOrGlipMember accepts the contact and its
            // extension number is non-empty; extension_head is formatted with that number, and
            // bindItem has already hidden the view for the other cases.
            String extNumber = extensionText.getContext().getString(R.string.extension_head, contact.getRcExtensionNumber());;
            extensionText.setText(extNumber);
            extensionText.setVisibility(View.VISIBLE);
        }
        setAdminVisible(showAdmin);
        bindContactAvatar(context, contact);
        bindContactName(context, contact, showGuest);
        bindContactSubtitle(contact);
        bindSourceIcon(contact);

        // The tag's scheme is "person:" joined with the contact id, even though the object is an
        // IContact.
        itemView.setTag(new ItemTag(contact, SchemeUtil.concat("person:", contact.getId())));
    }


    public void bindGroup(@NonNull Context context, @NonNull IGroup group) {
        // Avatar type comes from the group type and individual state, and the headshot is
        // requested at size 192.
        avatarView.setAvatarImage(MessagesUtil.getAvatarType(group.getGroupType(), group.getIndividualGroupState()),
                group.getIndividualGroupHeadshotUrlWithSize(192), group.getIndividualAvatarName(),
                AvatarColorPalette.getColor2(context, group.getHeadshotColor()));

        EGroupType eGroupType = group.getGroupType();
        // Only team and multi-user groups open a group profile, and only when interactive; any
        // other group gets a null listener and setClickable(false), so a recycled avatar loses the
        // handler from an earlier bind.
        boolean clickGroup = (eGroupType == EGroupType.TEAM_GROUP || eGroupType == EGroupType.MULTI_USER_GROUP) && interactive;
        if (clickGroup) {
            avatarView.setOnClickListener((v) -> openGroupAvatar(context, group, eGroupType, v));
            avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            avatarView.setOnClickListener(null);
            avatarView.setClickable(false);
            avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        if (remoteIdEnabled) {
            // The presence id is taken from MessagesUtil.getIndividualPersonId for this group.
            long glipId = MessagesUtil.getIndividualPersonId(group);
            avatarView.updatePresenterId(glipId);
        }
        // An archived group that passes isArchivedAdminGroup gets a Restore button and takes
        // precedence over the join check; a joinable public team gets Join; any other group keeps
        // the button as bindItem left it, hidden.
        if (GroupPermissionsKt.isArchivedAdminGroup(group)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.restore);
            actionButton.setOnClickListener((v) -> restoreTeam(group, v));
        } else if (GroupPermissionsKt.isJoinablePublicTeam(group)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.join);
            actionButton.setOnClickListener((v) -> joinTeam(group, v));
        }
        mainText.setText(group.getDisplayName());

        ItemTag itemTag = new ItemTag(group, SchemeUtil.concat("group:", group.getId()));

        itemView.setTag(itemTag);

        if (TextUtils.isEmpty(group.getIndividualSubtitle())) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setText(group.getIndividualSubtitle());
            summaryText.setVisibility(View.VISIBLE);
        }
        // Groups never show a source icon.
        sourceIconView.setVisibility(View.GONE);
    }



    /**
     * Unlike bindPersonItem, this always makes the avatar open the profile regardless of
     * interactive, and also handles the admin, guest and unregistered badges.
     */
    public void bindPerson(@NonNull Context context, @NonNull IPerson person, boolean showAdmin, boolean showGuest) {
        avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR,
                person.getHeadshotUrlWithSize(192), person.getInitialsAvatarName(),
                AvatarColorPalette.getColor2(context, person.getHeadshotColor()));
        avatarView.setOnClickListener((v) -> onPersonAvatarClick(person, v));
        avatarView.setClickable(true);
        avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (remoteIdEnabled) {
            avatarView.updatePresenterId(person.getRemoteId());
        }

        setAdminVisible(showAdmin);
        // Guest rows get the self suffix when needed, plus the text guest label when the visual
        // flag is off; registered guests then get the guest badge, unregistered ones the
        // unregistered badge instead.
        if (showGuest) {
            if (person.isSelf()) {
                String mainText = String.format(context.getString(R.string.suffix_me), person.getDisplayName());
                if (!CoreUtil.isVisualForGuestsEnabled()) {
                    mainText += " " + context.getString(R.string.item_member_guest);
                }
                this.mainText.setText(mainText);
            } else {
                String mainText = person.getDisplayName();
                if (!CoreUtil.isVisualForGuestsEnabled()) {
                    mainText += " " + context.getString(R.string.item_member_guest);
                }
                this.mainText.setText(mainText);
            }

            if (person.getHasRegistered()) {
                setGuestVisible(true);
            } else {
                setGuestVisible(false);
                unregisteredText.setVisibility(View.VISIBLE);
            }
            this.mainText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            if (person.isSelf()) {
                this.mainText.setText(String.format(context.getString(R.string.suffix_me), person.getDisplayName()));
            } else {
                this.mainText.setText(person.getDisplayName());
            }

            setGuestVisible(false);
            this.mainText.setEllipsize(TextUtils.TruncateAt.END);
        }

        // The email, when present, is the subtitle.
        if (TextUtils.isEmpty(person.getEmail())) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setText(person.getEmail());
            summaryText.setVisibility(View.VISIBLE);
        }

        itemView.setTag(new ItemTag(person, SchemeUtil.concat("person:", person.getId())));
    }


    /**
     * Only the first SpannableContentItem is used: its value, if non-null, is bound in full
     * through bindItem, then the main text is replaced by the item's content, which must be a
     * Spannable or the cast throws. With no such item the row is left unchanged.
     */
    public void bindMessageContent(@NonNull Context context, @NonNull ItemContentModel model) {
        for (ContentItem item : model.getItems()) {
            if (item instanceof SpannableContentItem) {
                Object value = item.getValue();
                if (value != null) {
                    bindItem(context, value);
                }
                mainText.setText((Spannable) item.getContent());
                break;
            }
        }
    }




    public void bindItem(Context context, Object item) {
        // Resets views that only some binds turn on, so a recycled row does not keep a button or
        // extension from a previous item.
        if (actionButton.getVisibility() == View.VISIBLE) {
            actionButton.setVisibility(View.GONE);
        }
        extensionText.setVisibility(View.GONE);
        // IContact is tested before IPerson, so an object implementing both binds as a contact; an
        // object matching none of these types leaves only the two resets applied.
        if (item instanceof IContact) {
            IContact contact = (IContact) item;
            bindContact(context, contact, false, false);
        } else if (item instanceof IGroup) {
            bindGroup(context, (IGroup) item);
        } else if (item instanceof ItemContentModel) {
            bindMessageContent(context, (ItemContentModel) item);
        } else if (item instanceof IPerson) {
            bindPersonItem((IPerson) item);
        } else if (item instanceof ContactListItem) {
            ContactListItem itemContent = (ContactListItem) item;
            bindShelfItem(context, itemContent);
        }
    }
    /**
     * Check mode is applied first because the avatar image is loaded only when the avatar stays
     * visible; this bind sets no ItemTag, and its avatar color is passed through as given rather
     * than via the palette.
     */
    public void bindShelfItem(Context context, ContactListItem item) {
        setCheckMode(item.isChecked());

        if (!TextUtils.isEmpty(item.getExtensionNumber())) {
            String extNumber = extensionText.getContext().getString(R.string.extension_head, item.getExtensionNumber());;
            extensionText.setText(extNumber);
            extensionText.setVisibility(View.VISIBLE);
        }
        if (avatarView.getVisibility() == View.VISIBLE) {
            avatarView.setAvatarImage(item.getAvatarType(), item.getHeadshotUrl(), item.getInitialsAvatarName(), item.getAvatarColor());
        }

        String mainText = withSelfSuffix(context, item.getDisplayName(), item.isSelf());
        this.mainText.setText(mainText);
        this.mainText.setEllipsize(TextUtils.TruncateAt.END);

        if (remoteIdEnabled) {
            avatarView.updatePresenterId(item.getRemoteId());
        }

        if (TextUtils.isEmpty(item.getSubtitle())) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(item.getSubtitle());
        }
        sourceIconView.setVisibility(View.GONE);
    }
    /**
     * Lighter person bind used by bindItem: no badges or self suffix, and avatar click and
     * accessibility follow the interactive flag.
     */
    public void bindPersonItem(IPerson person) {
        String headshotUrl = person.getHeadshotUrlWithSize(192);
        avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR,
                headshotUrl, person.getInitialsAvatarName(), AvatarColorPalette.getColor2(avatarView.getContext(), person.getHeadshotColor()));
        if (interactive) {
            avatarView.setOnClickListener((v)->onPersonClick(person, v));
            avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            avatarView.setOnClickListener((v)->performItemClick(v));
            avatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        mainText.setText(person.getDisplayName());
        mainText.setEllipsize(TextUtils.TruncateAt.END);
        if (TextUtils.isEmpty(person.getEmail())) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setText(person.getEmail());
            summaryText.setVisibility(View.VISIBLE);
        }
        itemView.setTag(new ItemTag(person, SchemeUtil.concat("person:", person.getId())));

        if (remoteIdEnabled) {
            avatarView.updatePresenterId(person.getRemoteId());
        }

        sourceIconView.setVisibility(View.GONE);
    }

    /**
     * Read by the row delegate each time accessibility info is built, so it takes effect without
     * rebinding; returns this for chaining.
     */
    public ShelfItemViewHolder2 setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    /**
     * Only binds made after this call see the new value; avatars already bound keep their presence
     * id.
     */
    public ShelfItemViewHolder2 setRemoteIdEnabled(boolean remoteIdEnabled) {
        this.remoteIdEnabled = remoteIdEnabled;
        return this;
    }
}
