package model;

import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.tokenautocomplete.Contact;

/**
 * A contact, person or team row of a contacts list, as the list shows it.
 */
public class ContactListItem {
    private Long id = 0L;
    private long groupId;
    private long remoteId;
    private AvatarType avatarType = AvatarType.INDIVIDUAL_AVATAR;
    private String headshotUrl = "";
    private String displayName = "";
    private String initialsAvatarName = "";
    private String subtitle;
    private String extensionNumber;
    private int avatarColor;
    private boolean self;
    private boolean selected;
    /** Only a team row sets its own upload setting; person and contact rows take files. */
    private boolean mobileUploadAllowed = true;

    /** A team row is known by its group id. */
    public Long getId() { return groupId != 0 ? groupId : id; }
    public void setId(long id) { this.id = id; }
    public long getGroupId() { return groupId; }
    /** Person and contact rows hold their id; team rows hold a group id instead. */
    public long getPersonId() { return groupId != 0 ? 0 : id; }
    public long getContactId() { return getPersonId(); }
    public long getCompanyId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public long getRemoteId() { return remoteId; }
    public void setRemoteId(long remoteId) { this.remoteId = remoteId; }
    public AvatarType getAvatarType() { return avatarType; }
    public void setAvatarType(AvatarType avatarType) { this.avatarType = avatarType; }
    public String getHeadshotUrl() { return headshotUrl; }
    public void setHeadshotUrl(String headshotUrl) { this.headshotUrl = headshotUrl == null ? "" : headshotUrl; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName == null ? "" : displayName; }
    public String getInitialsAvatarName() { return initialsAvatarName; }
    public void setAvatarName(String avatarName) { this.initialsAvatarName = avatarName == null ? "" : avatarName; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getExtensionNumber() { return extensionNumber; }
    public void setExtensionNumber(String extensionNumber) { this.extensionNumber = extensionNumber; }
    public int getAvatarColor() { return avatarColor; }
    public void setHeadshotColor(int color) { this.avatarColor = color; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public boolean isChecked() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isFileUploadAllowed() { return mobileUploadAllowed; }
    public void setMobileUploadAllowed(boolean allowed) { this.mobileUploadAllowed = allowed; }

    /**
     * The row of a selected item: the selection holds the tokens of toContact; a token that lost
     * its row (a restored selection) gives a row keyed by its id, a team's by its group id too.
     */
    public static ContactListItem from(Object item) {
        if (item instanceof ContactListItem) return (ContactListItem) item;
        if (item instanceof RowToken) return ((RowToken) item).row;
        Contact contact = (Contact) item;
        ContactListItem row = new ContactListItem();
        row.setId(contact.getId());
        if (contact.getType() == Contact.ContactType.GROUP) row.setGroupId(contact.getId());
        row.setDisplayName(contact.getName());
        row.setHeadshotUrl(contact.getAvatarUrl());
        row.setAvatarName(contact.getInitials());
        row.setAvatarType(contact.getAvatarType());
        return row;
    }

    public static ContactListItem toContactListItem(Object item) { return from(item); }

    /** The token of this row; a team row is keyed by its group id. */
    public Contact toContact() {
        return new RowToken(this, getId()).setType(groupId != 0 ? Contact.ContactType.GROUP : Contact.ContactType.CONTACT)
                .setAvatarType(avatarType);
    }

    /** A token that keeps its row, so a confirmed selection reads the row's settings. */
    private static final class RowToken extends Contact {
        private final ContactListItem row;

        RowToken(ContactListItem row, long key) {
            super(key, row.headshotUrl, row.initialsAvatarName, row.displayName, "", "", row.selected, false, true, 0);
            this.row = row;
        }
    }
}
