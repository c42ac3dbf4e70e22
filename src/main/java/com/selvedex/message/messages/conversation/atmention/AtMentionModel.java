/*
 * Holds one @mention of a person for the spyglass mention library: the person id, display name,
 * delete style and the text shown in the editor. Instances built by fromPerson get the mention
 * text "@" plus the display name and the FULL_DELETE delete style. The library reads the shown
 * text through getTextForDisplayMode. The object is parcelable, so writeToParcel and the Parcel
 * constructor must read and write the fields in the same order: id, name, delete style, mention
 * text.
 */
package com.selvedex.message.messages.conversation.atmention;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.selvedex.core.IPerson;
import com.linkedin.android.spyglass.mentions.Mentionable;

public class AtMentionModel implements Mentionable {
    private long personId;
    private MentionDeleteStyle deleteType;
    private String displayName;
    private String mentionText;

    public AtMentionModel() {}

    public static AtMentionModel fromPerson(@NonNull IPerson person) {
        AtMentionModel atMention = new AtMentionModel();
        atMention.personId = person.getId();
        atMention.deleteType = MentionDeleteStyle.FULL_DELETE;
        atMention.displayName = person.getDisplayName();
        // The mention text repeats the display name with a leading "@", so a person named "Ann
        // Lee" gives "@Ann Lee".
        atMention.mentionText = "@" + person.getDisplayName();
        return atMention;
    }

    public long getPersonId() {
        return personId;
    }

    @Override
    public int getSuggestibleId() {
        return (int) personId;
    }

    @Override
    public MentionDeleteStyle getDeleteStyle() {
        return deleteType;
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return displayName;
    }

    @NonNull
    @Override
    public String getTextForDisplayMode(MentionDisplayMode mode) {
        switch (mode) {
            case FULL:
                return mentionText;
            case PARTIAL: {
                // PARTIAL mode keeps only the first space-separated word when there is more than
                // one: "@Ann Lee" gives "@Ann", while a one-word "@Ann" gives "".
                String[] strings = mentionText.split(" ");
                return strings.length > 1 ? strings[0] : "";
            }
            default:
                return "";
        }
    }

    protected AtMentionModel(Parcel in) {
        this.personId = in.readLong();
        this.displayName = in.readString();
        int tmpDeleteType = in.readInt();
        // -1 stands for a null delete style; any other value is an enum ordinal, so reordering
        // MentionDeleteStyle constants changes what parceled data decodes to.
        this.deleteType = tmpDeleteType == -1 ? null : MentionDeleteStyle.values()[tmpDeleteType];
        this.mentionText = in.readString();
    }

    public static final Creator<AtMentionModel> CREATOR = new Creator<AtMentionModel>() {
        @Override
        public AtMentionModel createFromParcel(Parcel source) {
            return new AtMentionModel(source);
        }

        @Override
        public AtMentionModel[] newArray(int size) {
            return new AtMentionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.personId);
        dest.writeString(this.displayName);
        dest.writeInt(this.deleteType == null ? -1 : this.deleteType.ordinal());
        dest.writeString(this.mentionText);
    }
}
