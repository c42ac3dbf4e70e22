/*
 * Saved state for the percentage dialog: the base fields followed by the percent as one int, read
 * back in the same order.
 */
package com.selvedex.message.tasks.progress;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskStatusPercentModel extends AbstractTaskStatusModel
{
    private int percent;

    /**
     * The value is stored as given; no range is applied here.
     */
    public TaskStatusPercentModel(final int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return this.percent;
    }

    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.percent);
    }

    public int describeContents() {
        return 0;
    }

    protected TaskStatusPercentModel(final Parcel parcel) {
        super(parcel);
        this.percent = parcel.readInt();
    }

    /**
     * The fragment's saved model is rebuilt through this creator, and the factory then passes
     * getPercent to a new TaskPercentView.
     */
    public static final Parcelable.Creator<TaskStatusPercentModel> CREATOR = new Parcelable.Creator<TaskStatusPercentModel>() {
        public TaskStatusPercentModel createFromParcel(final Parcel parcel) {
            return new TaskStatusPercentModel(parcel);
        }

        public TaskStatusPercentModel[] newArray(final int n) {
            return new TaskStatusPercentModel[n];
        }
    };
}
