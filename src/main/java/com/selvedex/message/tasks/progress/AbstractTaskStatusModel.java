/*
 * Base for the saved dialog state: it holds the completion type, an update time and a completed
 * flag, and writes them to a Parcel as an int, a long and a byte, in that order. Each subclass
 * calls super first on both the write and the read side and then appends its own field, so the
 * parcel constructor must read in exactly this order.
 */
package com.selvedex.message.tasks.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvedex.core.ECompleteType;

public abstract class AbstractTaskStatusModel implements Parcelable
{
    private ECompleteType completeType;
    private long updateTime;
    private boolean completed;

    public AbstractTaskStatusModel() {
    }

    public ECompleteType getCompleteType() {
        return this.completeType;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean getCompleted() {
        return this.completed;
    }

    public void setCompleteType(final ECompleteType completeType) {
        this.completeType = completeType;
    }

    public void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int n) {
        final ECompleteType completeType = this.completeType;
        // A null type is written as -1 because an ordinal is never negative. The constructor maps
        // -1 back to null and uses any other value as an index into values(), so reordering the
        // enum changes what a saved ordinal restores to.
        parcel.writeInt((completeType == null) ? -1 : completeType.ordinal());
        parcel.writeLong(this.updateTime);
        parcel.writeByte((byte)(this.completed ? 1 : 0));
    }

    protected AbstractTaskStatusModel(final Parcel parcel) {
        final int int1 = parcel.readInt();
        this.completeType = ((int1 == -1) ? null : ECompleteType.values()[int1]);
        this.updateTime = parcel.readLong();
        this.completed = (parcel.readByte() != 0);
    }
}
