/*
 * Holds what an assignee row needs from a person (name, avatar url, initials, colour and id) plus
 * whether the row is selected. The values are copied out of an IPerson once, so the model can be
 * written into a Parcel and restored without the person object. The write side and the read side
 * must keep the same field order.
 */
package com.selvedex.message.tasks.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvedex.core.IPerson;

public class TaskAssigneeModel implements Parcelable {
    // 头像网络地址
    private String headshotUrl;
    private long headshotColor;
    // 头像名称
    private String initialsAvatarName;
    private long personId;
    private String displayName;
    private boolean selected;

    /**
     * selected is set before the person fields, and a null person leaves those fields at null or
     * zero.
     */
    public TaskAssigneeModel(IPerson person, boolean selected) {
        this.selected = selected;
        updateFromPerson(person);
    }

    public String getHeadshotUrl() {
        return headshotUrl;
    }

    public long getHeadshotColor() {
        return headshotColor;
    }

    public String getInitialsAvatarName() {
        return initialsAvatarName;
    }

    public long getPersonId() {
        return personId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean bool) {
        selected = bool;
    }

    /**
     * Does nothing for a null person, so earlier values stay; otherwise every person field is
     * overwritten and selected is left as it is.
     */
    public void updateFromPerson(IPerson person) {
        if (person != null) {
            displayName = person.getDisplayName();
            initialsAvatarName = person.getInitialsAvatarName();
            headshotUrl = person.getHeadshotUrlWithSize(192);
            personId = person.getId();
            headshotColor = person.getHeadshotColor();
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is the selected byte, display name, url, id, initials, then colour. The parcel
     * constructor reads in the same order, so any new field must go in the same place on both
     * sides.
     */
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeByte((byte)(this.selected ? 1 : 0));
        parcel.writeString(this.displayName);
        parcel.writeString(this.headshotUrl);
        parcel.writeLong(this.personId);
        parcel.writeString(this.initialsAvatarName);
        parcel.writeLong(this.headshotColor);
    }


    protected TaskAssigneeModel(final Parcel parcel) {
        this.selected = (parcel.readByte() != 0);
        this.displayName = parcel.readString();
        this.headshotUrl = parcel.readString();
        this.personId = parcel.readLong();
        this.initialsAvatarName = parcel.readString();
        this.headshotColor = parcel.readLong();
    }

    public static final Creator<TaskAssigneeModel> CREATOR =
            new Creator<TaskAssigneeModel>() {
                @Override
                public TaskAssigneeModel createFromParcel(Parcel source) {
                    return new TaskAssigneeModel(source);
                }

                @Override
                public TaskAssigneeModel[] newArray(int size) {
                    return new TaskAssigneeModel[size];
                }
            };
}
