/*
 * Receives progress changes from a task completion dialog and writes each one into the shared
 * TaskDataModel. It also updates the status field's text or placeholder to match. After each
 * change it calls onConfirmed with the status field on the dialog callback, if one was given.
 */
package com.selvedex.message.tasks.edit;

import androidx.appcompat.app.AppCompatActivity;

import com.attofficeathand.android.R;
import com.selvedex.core.TaskDataModel;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.message.tasks.TaskProgressCallback;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.TextInputField;

import java.util.HashSet;

public class TaskCompletionHandler implements TaskProgressCallback {
    private TextInputField statusField;
    private TaskDataModel model;
    private FieldDialogCallback dialog;

    public TaskCompletionHandler(FieldDialogCallback dialog, TaskDataModel model, TextInputField field) {
        statusField = field;
        this.model = model;
        this.dialog = dialog;
    }

    @Override
    public void onCompleteAssigneesChanged(HashSet<Long> completeAssignees) {
        model.setCompleteAssignees(completeAssignees);
        // Shows completed and assigned counts, for example "2/5" for 2 completed out of 5
        // assignees.
        statusField.setText(completeAssignees.size() + "/" + model.getAssignees().size());
        if (dialog != null) {
            dialog.onConfirmed(statusField);
        }
    }

    @Override
    public void onCompleteChanged(boolean isComplete) {
        model.setComplete(isComplete);
        if (isComplete) {
            // Boolean progress is shown through a placeholder resource instead of setText.
            statusField.setPlaceholderResId(R.string.complete);
        } else {
            statusField.setPlaceholderResId(R.string.incomplete);
        }
        if (dialog != null) {
            dialog.onConfirmed(statusField);
        }
    }

    @Override
    public void onPercentageChanged(int percentage) {
        model.setCompletePercentage(percentage);
        statusField.setText(percentage + "%");
        if (dialog != null) {
            dialog.onConfirmed(statusField);
        }
    }

    /**
     * Passes this handler as the callback, so picks made in the picker come back through the
     * methods above.
     */
    public void openAssigneePicker(AppCompatActivity appCompatActivity) {
        TaskHelper.showTaskCompletion(this,model,appCompatActivity);
    }
}
