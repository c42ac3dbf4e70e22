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
    private boolean mobileUploadAllowed;

    public Long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getGroupId() { return groupId; }
    /** Person and contact rows hold their id; team rows hold a group id instead. */
    public long getPersonId() { return id; }
    public long getContactId() { return id; }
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

    /** A selected item of a contacts list: the list's items are these rows. */
    public static ContactListItem from(Object item) { return (ContactListItem) item; }

    public static ContactListItem toContactListItem(Object item) { return from(item); }

    /** The token of this row; a team row is keyed by its group id. */
    public Contact toContact() {
        long key = groupId != 0 ? groupId : id;
        return new Contact(key, headshotUrl, initialsAvatarName, displayName, "", "", selected, false, true, 0)
                .setAvatarType(avatarType);
    }
}
