/*
 * Loads a task for editing and owns the single TaskDataModel that the edit screen changes. Loading
 * happens in steps: loadTaskById starts the controller, onReady requests the assignees, and the
 * delegate stores them before calling view.onTaskLoaded. buildTaskForm and getTaskModel depend on
 * that order. Saving sets isSaving until the edit callback reports success or failure. The
 * completion helpers keep completed assignees, status text and completion-type editability in step
 * with the model.
 */
package com.selvedex.message.tasks.edit;

import android.content.Context;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskDetailUiController;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.IPerson;
import com.selvedex.core.TaskDataModel;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.message.tasks.create.TaskFormFields;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.ContactsField;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.TextInputField;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TaskEditController extends IModelReadyCallback {
    private IItemTaskDetailUiController taskUiController;
    private TaskDetailDelegate delegate;
    private TaskEditView view;
    private boolean isSaving;
    /**
     * Filled when the assignees finish loading. buildTaskForm iterates it, so it must run after
     * that callback.
     */
    private ArrayList<IPerson> assignees;

    private TaskDataModel model;


    public TaskEditController(TaskEditView view) {
        isSaving = false;

        delegate = new TaskDetailDelegate();
        this.view = view;
        taskUiController = ControllerFacade.createItemTaskDetailUi(delegate, view);

    }

    private class TaskDetailDelegate extends IItemTaskDetailDelegate {

        @Override
        public void onItemTaskDataUpdate(IItemTask task) {
            // Deactivation reported while a save is in flight does not count as a deletion.
            if (task.getDeactivated() && !isSaving) {
                view.onTaskDeleted();
            }
        }

        @Override
        public void onItemTaskEditCallback(ETaskActionStatus status) {
            isSaving = false;
            if (status == ETaskActionStatus.TASK_ACTION_SUCCESS) {
                view.onTaskSaved();
            } else {
                view.onSaveFailed();
            }
        }

        @Override
        public void onItemTaskDeleteCallback(ETaskActionStatus status) {

        }

        @Override
        public void onItemTaskAssigneesLoadFinished(IItemTask itemTask, ArrayList<IPerson> assigees) {
            assignees = assigees;
            view.onTaskLoaded(itemTask);
        }

        @Override
        public void onItemPermissionQueried(boolean bResult) {

        }
    }

    /**
     * Empties the model's set in place and stores it back.
     */
    public void clearCompleteAssignees() {
        HashSet<Long> assignees = model.getCompleteAssigness();
        assignees.clear();
        model.setCompleteAssignees(assignees);
    }

    /**
     * Drops completed ids that are no longer assignees. For example, assignees {1,2} with
     * completed {1,3} become completed {1}, the status shows "1/2", and the completion field is
     * set non-editable because the set is not empty. Null fields skip the UI updates but still
     * prune the model.
     */
    public void updateCompletionStatus(TextInputField statusField, AbstractField completionField) {
        HashSet<Long> completeAssignees = model.getCompleteAssigness();
        HashSet<Long> assignees = model.getAssignees();
        Iterator<Long> it = completeAssignees.iterator();
        while (it.hasNext()) {
            Long id = it.next();
            if (!assignees.contains(id)) {
                it.remove();
            }
        }
        model.setCompleteAssignees(completeAssignees);
        if (statusField != null) {
            statusField.setText(completeAssignees.size() + "/" + model.getAssignees().size());
        }
        if (completionField != null) {
            completionField.setEditable(completeAssignees.isEmpty());
        }
    }


    public void updateCompletionText(TextInputField statusField, ECompleteType completionType, Context context) {
        // update status text
        switch (completionType) {
            case PERCENTAGE:
                statusField.setText(model.getCompletePercentage() + "%");
                break;

            case ALL:
                statusField.setText(model.getCompleteAssigness().size() + "/" + model.getAssignees().size());
                break;

            // A BOOLEAN type always shows the incomplete text, whatever the model's flag is.
            case BOOLEAN:
                statusField.setText(context.getResources().getString(R.string.incomplete));
                break;
        }
    }

    /**
     * The model is marked as not the user's own task, so the form always contains the assignee
     * field that is looked up and cast here.
     */
    public TaskFormFields buildTaskForm(Context context, long groupId, IItemTask task) {
        TaskDataModel taskDataModel = getTaskModel();
        taskDataModel.setGroupId(groupId);
        String completionText = ItemDisplayHelper.getTaskCompletionText(task, context);

        TaskFormFields taskFormFields = new TaskFormFields(context, taskDataModel, completionText);
        ContactsField assigneeField = (ContactsField) taskFormFields.findField(FieldId.PERSONS_FIELD_ID);
        List<Contact> contacts = new ArrayList<>();
        for (IPerson assignee : assignees) {
            Contact contact = new Contact()
                    .setId(assignee.getId())
                    .setAvatarUrl(assignee.getHeadshotUrlWithSize(192))
                    .setInitials(assignee.getInitialsAvatarName())
                    .setName(assignee.getDisplayName())
                    .setColorIndex(AvatarColorPalette.getColor2(context,assignee.getHeadshotColor()));
            contacts.add(contact);
        }
        assigneeField.setContacts(contacts);
        return taskFormFields;
    }


    /**
     * Converts the loaded task once and then returns the same instance, so every edit and save
     * shares it. It needs the task to be loaded first.
     */
    public TaskDataModel getTaskModel() {
        if (model == null) {
            model = TaskHelper.toTaskDataModel(taskUiController.getTask());
            model.setMyTask(false);
        }
        return model;
    }

    public void loadTaskById(long taskId) {
        if (taskUiController != null) {
            taskUiController.initControllerById(taskId, CallbackWrappers.wrapModelReady(this, view));
        }
    }

    public void saveTask(TaskDataModel taskDataModel) {
        isSaving = true;
        taskUiController.editTask(taskUiController.getTask(), taskDataModel, false);
    }

    /**
     * Second loading step: once the task model is ready, its assignees are requested.
     */
    @Override
    public void onReady() {
        taskUiController.loadTaskAssignees();
    }
}
