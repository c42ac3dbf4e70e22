/*
 * Saved state for the complete-or-incomplete dialog, adding one byte for the checked flag after
 * the base fields.
 */
package com.selvedex.message.tasks.progress;

import android.os.Parcel;

/**
 * 检查完成状态模型
 */
public class TaskStatusIsCheckedModel extends AbstractTaskStatusModel
{
    private boolean checked;

    public TaskStatusIsCheckedModel(final boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return this.checked;
    }

    protected TaskStatusIsCheckedModel(final Parcel parcel) {
        super(parcel);
        // Read after super so it matches the order writeToParcel uses; any nonzero byte reads as
        // true.
        this.checked = (parcel.readByte() != 0);
    }

    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeByte((byte)(this.checked ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Used by Bundle.getParcelable to re-create the model from the parcel.
     */
    public static final Creator<TaskStatusIsCheckedModel> CREATOR = new Creator<TaskStatusIsCheckedModel>() {
        public TaskStatusIsCheckedModel createFromParcel(final Parcel parcel) {
            return new TaskStatusIsCheckedModel(parcel);
        }

        public TaskStatusIsCheckedModel[] newArray(final int n) {
            return new TaskStatusIsCheckedModel[n];
        }
    };
}
