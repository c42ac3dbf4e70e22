/*
 * Holds one contact, person or group shown as a token, with its display strings, avatar data and
 * flags for selection, highlighting, selectability and enabled state. Most setters return the same
 * object so calls can be chained, and each string field starts as an empty string. A contact can
 * travel through a Parcel, where writeToParcel and the Parcel constructor must keep the same field
 * order, and through Java serialization. Equality compares only a few identifying fields, and the
 * token view relies on that to spot duplicate tokens.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.selvedex.widgets.image.AvatarType;

import java.io.Serializable;

public class Contact implements Serializable, Parcelable {

    private static final long SERIAL_VERSION = 1L;

    /**
     * Kind of entry. It defaults to CONTACT and is written to a Parcel by its ordinal.
     */
    private ContactType type = ContactType.CONTACT;
    @NonNull
    private String avatarUrl = "";
    @NonNull
    private String initials = "";
    @NonNull
    private String name = "";
    @NonNull
    private String email = "";
    @NonNull
    private String phone = "";
    @NonNull
    private AvatarType avatarType = AvatarType.INDIVIDUAL_AVATAR;
    @NonNull
    private String subtitle = "";
    @NonNull
    private String title = "";
    private long id;
    private boolean selected = false;
    private boolean highlighted = false;
    private boolean selectable = true;
    /**
     * enabled is not compared, hashed or written to a Parcel, so a contact rebuilt from a Parcel
     * comes back enabled.
     */
    private boolean enabled = true;
    private long timestamp;
    /**
     * Passed to AvatarView together with the initials. The deprecated constructors fill it from
     * their last int argument.
     */
    private int colorIndex;

    public Contact() {
    }

    @Deprecated
    public Contact(long id, String streamImage, String local, String name,
            int numberOfTokens, String email) {
        // Forwards with an empty phone, not selected or highlighted, and selectable. streamImage
        // becomes avatarUrl, local becomes initials and numberOfTokens is stored as colorIndex.
        this(id, streamImage, local, name, email, "", false, false, true, numberOfTokens);
    }

    @Deprecated
    public Contact(String userImage, String initials, String name,
            String email, String phone, boolean fake,
            int colorIndex) {
        // Forwards with id 0, not selected or highlighted, and stores fake as the selectable flag.
        this(0, userImage, initials, name, email, phone, false, false, fake, colorIndex);
    }

    @Deprecated
    public Contact(long id, @NonNull String avatarUrl, @NonNull String initials, @NonNull String name,
            @NonNull String email, @NonNull String phoneNumber, boolean selected,
            boolean highlighted, boolean selectable, int colorIndex) {
        this.id = id;
        this.avatarUrl = avatarUrl;
        this.initials = initials;
        this.name = name;
        this.email = email;
        this.phone = phoneNumber;
        this.selected = selected;
        this.highlighted = highlighted;
        this.selectable = selectable;
        this.colorIndex = colorIndex;
    }

    @NonNull
    public Contact setAvatarType(AvatarType avatarType) {
        this.avatarType = avatarType;
        return this;
    }

    @NonNull
    public Contact setAvatarUrl(@NonNull String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    @NonNull
    public Contact setType(ContactType type) {
        this.type = type;
        return this;
    }

    @NonNull
    public Contact setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @NonNull
    public Contact setName(@NonNull String name) {
        this.name = name;
        return this;
    }

    @NonNull
    public Contact setEmail(@NonNull String email) {
        this.email = email;
        return this;
    }

    @NonNull
    public Contact setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @NonNull
    public Contact setId(long id) {
        this.id = id;
        return this;
    }

    @NonNull
    public Contact setInitials(@NonNull String initials) {
        this.initials = initials;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot sit inside a call chain.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @NonNull
    public Contact setPhone(@NonNull String phone) {
        this.phone = phone;
        return this;
    }

    @NonNull
    public Contact setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    @Override
    public boolean equals(Object o) {
        // Two contacts are equal when id, email, phone, title and avatar type match. Name,
        // initials, URL, type and flags are ignored, so two entries with id 7 and the same email
        // but different names count as equal.
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain Contact.
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        if (id != contact.id) return false;
        if (!email.equals(contact.email)) return false;
        if (!phone.equals(contact.phone)) return false;
        if (!title.equals(contact.title)) return false;
        return avatarType == contact.avatarType;
    }

    public AvatarType getAvatarType() {
        return avatarType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public ContactType getType() {
        return type;
    }


    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int: id 0x100000002 gives 1 ^ 2 = 3. The timestamp below is
        // folded the same way.
        int result = (int) (id ^ (id >>> 32));
        // Each field is mixed in with a multiply-by-31 step, so the order of the fields changes
        // the result.
        result = 31 * result + type.hashCode();
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + avatarUrl.hashCode();
        result = 31 * result + initials.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + email.hashCode();
        result = 31 * result + phone.hashCode();
        result = 31 * result + (selectable ? 1 : 0);
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (highlighted ? 1 : 0);
        result = 31 * result + colorIndex;
        result = 31 * result + avatarType.hashCode();
        result = 31 * result + title.hashCode();
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public String getInitials() {
        return initials;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return getName();
    }

    public boolean isEnabled() {
        return enabled;
    }

    @NonNull
    public Contact setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in Contact(Parcel), so adding or moving a field
        // means changing both in step. Booleans go out as single bytes, 1 or 0.
        dest.writeLong(this.id);
        // Enums are stored by ordinal, so reordering the ContactType or AvatarType constants
        // changes what existing parcels decode to.
        dest.writeInt(this.type.ordinal());
        dest.writeLong(this.timestamp);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.initials);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeByte(this.selectable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.highlighted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.colorIndex);
        dest.writeInt(this.avatarType.ordinal());
        dest.writeString(this.subtitle);
        dest.writeString(this.title);
    }

    protected Contact(Parcel in) {
        this.id = in.readLong();
        // An ordinal outside values() throws ArrayIndexOutOfBoundsException and does not fall back
        // to a default.
        this.type = ContactType.values()[in.readInt()];
        this.timestamp = in.readLong();
        this.avatarUrl = in.readString();
        this.initials = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        // Any nonzero byte reads back as true.
        this.selectable = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.highlighted = in.readByte() != 0;
        this.colorIndex = in.readInt();
        this.avatarType = AvatarType.values()[in.readInt()];
        this.subtitle = in.readString();
        this.title = in.readString();
    }

    /**
     * Lets Android rebuild contacts, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public enum ContactType {

        CONTACT, PERSON, GROUP
    }

    @NonNull
    public Contact setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @NonNull
    public Contact setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        return this;
    }
}
