/*
 * Edit screen for an existing task, built on the create-task screen. It loads the task by id
 * through TaskEditController, shows a loading state, and builds the field form once the task and
 * its assignees arrive. Field changes are written straight into the controller's shared
 * TaskDataModel. Completion type, assignees and status are kept consistent with each other as they
 * change. On submit, the same model is finished, saved through the controller, and the screen
 * closes when the controller reports success.
 */
package com.selvedex.message.tasks.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.IItemTask;
import com.selvedex.core.TaskDataModel;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.message.tasks.create.CreateTaskActivity;
import com.selvedex.message.tasks.create.TaskFieldAdapter;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.FieldAdapter;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.base.field.FieldValueListener;
import com.selvedex.uikit.base.field.TextInputField;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;

public class EditTaskActivity extends CreateTaskActivity implements TaskEditView, FieldValueListener {
    /**
     * Intent key for the id of the task to edit. It defaults to 0 when absent.
     */
    public static final String MODEL_ID_EXTRA = "model_id";
    public static final String EDIT_STATUS_EXTRA = "edit_status";
    /**
     * Sent as EDIT_STATUS_EXTRA when the task turned out to be deleted.
     */
    public static final int RESULT_STATUS_NONE = -1;

    private TaskEditController taskController;

    private long modelId;


    /**
     * Called after the controller has loaded both the task and its assignees.
     */
    @Override
    public void onTaskLoaded(IItemTask task) {
        hideLoading();
        taskItem = task;
        title = task.getText();
        // The form is built only once, so a repeated load keeps the existing fields and the user's
        // edits. The adapter and listeners below are still re-attached each time.
        if (taskFields == null) {
            taskFields = taskController.buildTaskForm(this,groupId, task);
        }
        fieldAdapter = new TaskFieldAdapter(taskFields);
        fieldAdapter.setOnFieldChangedListener(this);
        fieldAdapter.setListener(this);
        taskFields.setChangeListener(this);
        taskFields.attachListener(this);
        recyclerView.setAdapter(fieldAdapter);
        // Contacts chosen before the form existed are applied now that the assignee field is
        // present.
        if (selectedContacts != null) {
            applyContacts(selectedContacts);
        }
    }


    @Override
    public void onSaveFailed() {
        hideSavingProgress();
        new AlertDialog.Builder(this).setTitle(getString(R.string.save_task_failed))
                .setMessage(getString(R.string.save_task_failed_message))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    @Override
    public void onTaskDeleted() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.task_is_delete))
                .setMessage(getString(R.string.this_item_has_been_deleted))
                .setPositiveButton(getString(R.string.ok), null)
                .setOnDismissListener(di -> {
                    Intent intent = new Intent();
                    intent.putExtra(EDIT_STATUS_EXTRA, RESULT_STATUS_NONE);
                    setResult(RESULT_OK, intent);
                    finish();
                }).show();
    }

    @Override
    public void onFieldClicked(AbstractField field, int position) {
        // The keyboard is hidden before any field action opens a picker or dialog.
        KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
        if (field.getId() == FieldId.STATUS_FIELD_ID) {
            // The status field opens the progress editor on the controller's model rather than the
            // create screen's handling.
            TaskHelper.showTaskEditor(this, this, taskController.getTaskModel(), (TextInputField) field);
        } else {
            super.onFieldClicked(field, position);
        }
    }

    @Override
    protected void submitTask() {
        // Nothing is validated or saved without app permissions.
        if (!AppUtil.checkAppPermissions(this)) {
            return;
        }
        if (validateFields()) {
            TaskDataModel taskDataModel = buildTaskModel();
            // Progress is shown after the save request. The controller's edit callback later hides
            // it through onTaskSaved or onSaveFailed.
            taskController.saveTask(taskDataModel);
            showSavingProgress();
        }
    }

    /**
     * Left empty because the form is built by TaskEditController in onTaskLoaded, after loading.
     */
    @Override
    protected void onPrepareFields() {
        // Task has prepared in controller
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskController = new TaskEditController(this);
        // modelId must already be set by readIntentExtras, otherwise id 0 is requested.
        taskController.loadTaskById(modelId);
        showLoading();
        getTitleView().setFocusableInTouchMode(true);
        getTitleView().requestFocus();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
            submitTask();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onTaskSaved() {
        hideSavingProgress();
        finish();
    }

    /**
     * Changes apply to the controller's cached model immediately, so buildTaskModel later starts
     * from the already-edited state.
     */
    @Override
    public void onFieldValueChanged(AbstractField field) {
        TaskDataModel taskDataModel = taskController.getTaskModel();
        switch (field.getId()) {
            case COMPLETION_FIELD_ID:
                FieldItem completeField = (FieldItem) field;
                ECompleteType completeType = ECompleteType.valueOf(completeField.getValue());
                // Acts only on a real change of type, so re-selecting the same type leaves
                // recorded progress alone.
                if (taskDataModel.getCompleteType() != completeType) {
                    taskFields.applyFieldToModel(taskDataModel, field);
                    TextInputField statusField = (TextInputField) taskFields.findField(FieldId.STATUS_FIELD_ID);
                    if (completeType == ECompleteType.ALL) {
                        // Switching to ALL starts with no completed assignees, so the status reads
                        // 0/n. For example, with 3 assignees it shows "0/3".
                        taskController.clearCompleteAssignees();
                    }
                    taskController.updateCompletionText(statusField,completeType,this);
                    refreshField(statusField);
                }
                break;

            case PERSONS_FIELD_ID:
                taskFields.applyFieldToModel(taskDataModel, field);
                // Under ALL, completed assignees that are no longer assigned are dropped and the
                // count text is refreshed. With other types the same pruning runs without touching
                // any field.
                if (taskDataModel.getCompleteType() == ECompleteType.ALL) {
                    TextInputField statusField = (TextInputField) taskFields.findField(FieldId.STATUS_FIELD_ID);
                    AbstractField completionField = taskFields.findField(FieldId.COMPLETION_FIELD_ID);
                    taskController.updateCompletionStatus(statusField, completionField);
                    refreshField(statusField);
                } else {
                    taskController.updateCompletionStatus(null,null);
                }
                break;

            case STATUS_FIELD_ID:
                // If the status editor left the task with no progress, the completion type is
                // unlocked and the status field's string id is reset to 0. The list then scrolls
                // back to the top.
                if (taskFields.isStatusCompleted(taskDataModel)) {
                    taskFields.findField(FieldId.COMPLETION_FIELD_ID).setEditable(true);
                    TextInputField statusField = (TextInputField) taskFields.findField(FieldId.STATUS_FIELD_ID);
                    statusField.setStringResId(0);
                    RecyclerViewUtils.scrollToPositionWithOffset2(recyclerView,0,0);
                }
                break;

            default:
                // Other fields are copied into the model as soon as they change.
                taskFields.applyFieldToModel(taskController.getTaskModel(),field);
        }
    }


    /**
     * Swaps in the updated field and redraws just that row, found by its id.
     */
    private void refreshField(AbstractField field) {
        taskFields.replaceField(field);
        ((FieldAdapter) recyclerView.getAdapter()).notifyFieldChanged(field.getId());
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        if (intent == null) {
            return;
        }
        modelId = intent.getLongExtra(MODEL_ID_EXTRA, 0L);

    }

    @Override
    protected TaskDataModel buildTaskModel() {
        // Starts from the cached model that field changes have already been applied to, so edits
        // are not lost between change events and submit.
        TaskDataModel dataModel = taskController.getTaskModel();
        dataModel.setTitle(title);
        dataModel.setMyTask(myTask);
        // A BOOLEAN task's percentage is derived from its flag: 100 when complete, 0 otherwise.
        if (dataModel.getCompleteType() == ECompleteType.BOOLEAN) {
            dataModel.setCompletePercentage(dataModel.isComplete() ? 100 : 0);
        }
        taskFields.saveFieldsToModel(dataModel);
        return dataModel;
    }


    @Override
    public CrumbModel getBreadcrumb() {
        return new CrumbModel("Tasks", "Edit Task");
    }

}
