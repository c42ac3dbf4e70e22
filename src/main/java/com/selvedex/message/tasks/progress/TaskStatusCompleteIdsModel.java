/*
 * Saved state for the completion-by-assignee dialog: the base fields followed by the assignee
 * models as a typed list. writeTypedList and createTypedArrayList are paired, so each element is
 * written and re-created through TaskAssigneeModel.CREATOR.
 */
package com.selvedex.message.tasks.progress;

import android.os.Parcel;

import java.util.List;

public class TaskStatusCompleteIdsModel extends AbstractTaskStatusModel {
    private List<TaskAssigneeModel> assignees;

    public TaskStatusCompleteIdsModel(final List<TaskAssigneeModel> assignees) {
        this.assignees = assignees;
    }

    public List<TaskAssigneeModel> getAssignees() {
        return this.assignees;
    }

    protected TaskStatusCompleteIdsModel(final Parcel parcel) {
        super(parcel);
        this.assignees = parcel.createTypedArrayList(TaskAssigneeModel.CREATOR);
    }

    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // A null list is written as a -1 count and read back as null, so a dialog saved before
        // loading finished restores with no list.
        parcel.writeTypedList(this.assignees);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskStatusCompleteIdsModel> CREATOR = new Creator<TaskStatusCompleteIdsModel>() {
        public TaskStatusCompleteIdsModel createFromParcel(final Parcel parcel) {
            return new TaskStatusCompleteIdsModel(parcel);
        }

        public TaskStatusCompleteIdsModel[] newArray(final int n) {
            return new TaskStatusCompleteIdsModel[n];
        }
    };
}
