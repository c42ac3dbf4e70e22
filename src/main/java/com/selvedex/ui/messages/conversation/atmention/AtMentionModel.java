/*
 * Wraps a person as a spyglass Mentionable, so the mention editor can suggest the person by plain
 * name, insert "@Name" text and pass the mention through a Parcel. fromPerson fills every field,
 * while the public no-argument constructor leaves the id at 0 and the rest null. writeToParcel and
 * the Parcel constructor must keep the same field order: id, name, delete-style ordinal, display
 * name.
 */
package com.selvedex.ui.messages.conversation.atmention;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvedex.core.IPerson;
import com.linkedin.android.spyglass.mentions.Mentionable;

public class AtMentionModel implements Mentionable {
    private long mId;
    private Mentionable.MentionDeleteStyle deleteMode;
    private String name;
    private String mDisplayName;

    public static AtMentionModel fromPerson(IPerson person) {
        AtMentionModel atMentionModel = new AtMentionModel();

        atMentionModel.mId = person.getId();
        // FULL_DELETE is always set here.
        atMentionModel.deleteMode = Mentionable.MentionDeleteStyle.FULL_DELETE;
        atMentionModel.name = person.getDisplayName();
        atMentionModel.mDisplayName = "@" + person.getDisplayName();

        return atMentionModel;
    }

    @Override
    public String getTextForDisplayMode(Mentionable.MentionDisplayMode textFormat) {
        // FULL returns the whole "@Name" text. PARTIAL returns the first space-separated word only
        // when there is more than one word: "@Ann Lee" gives "@Ann", while "@Ann" gives "". Any
        // other mode also gives "".
        switch (textFormat) {
            case FULL:
                return mDisplayName;
            case PARTIAL:
                String[] arr = mDisplayName.split(" ");
                if (arr.length > 1) {
                    return arr[0];
                }
                return "";
            default:
                return "";
        }
    }

    @Override
    public Mentionable.MentionDeleteStyle getDeleteStyle() {
        return deleteMode;
    }

    public long getId() {
        return mId;
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeString(this.name);
        // Null is written as -1; otherwise the enum ordinal is written and turned back through
        // values() on read, so both sides must share the same constant order.
        dest.writeInt(this.deleteMode == null ? -1 : this.deleteMode.ordinal());
        dest.writeString(this.mDisplayName);
    }

    public AtMentionModel() {
    }

    protected AtMentionModel(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them.
        this.mId = in.readLong();
        this.name = in.readString();
        int tmpDeleteMode = in.readInt();
        this.deleteMode = tmpDeleteMode == -1 ? null : Mentionable.MentionDeleteStyle.values()[tmpDeleteMode];
        this.mDisplayName = in.readString();
    }

    public static final Parcelable.Creator<AtMentionModel> CREATOR =
            new Parcelable.Creator<AtMentionModel>() {
                @Override
                public AtMentionModel createFromParcel(Parcel source) {
                    return new AtMentionModel(source);
                }

                @Override
                public AtMentionModel[] newArray(int size) {
                    return new AtMentionModel[size];
                }
            };
}
