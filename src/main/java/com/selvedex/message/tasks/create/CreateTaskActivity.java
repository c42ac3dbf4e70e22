/*
 * Runs the task form screen. onCreate sets the layout and list, then onPrepareFields builds
 * TaskFormFields over a fresh TaskDataModel and binds them through TaskFieldAdapter. Field clicks
 * open date, time or list dialogs, and a confirmed value is written back into the fields before
 * its row is refreshed. The title is tracked separately through onNameChanged. On Done, submitTask
 * checks the title and app permissions, sends the built model to the controller and shows progress
 * until CreateDelegate receives the create result.
 */
package com.selvedex.message.tasks.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crumb.ModelProvider;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupType;
import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskUiController;
import com.selvedex.core.IItemTaskViewModelDelegate;
import com.selvedex.core.IPerson;
import com.selvedex.core.TaskDataModel;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.ContactsField;
import com.selvedex.uikit.base.field.DateField;
import com.selvedex.uikit.base.field.DurationField;
import com.selvedex.uikit.base.field.FieldActionListener;
import com.selvedex.uikit.base.field.FieldAdapter;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.ResourceUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for a new task: the fields of TaskFormFields, checked and sent to the task controller.
 * EditTaskActivity reuses it for an existing task.
 */
public class CreateTaskActivity extends AbstractBaseActivity implements FieldAdapter.OnFieldChangedListener,
        FieldAdapter.OnFieldClickListener, FieldDialogCallback, FieldActionListener, ModelProvider {

    protected IItemTask taskItem;
    /**
     * This is the latest name from onNameChanged. It stays null until the user types, and
     * validateFields treats null as empty.
     */
    protected String title;
    protected TaskFormFields taskFields;
    protected TaskFieldAdapter fieldAdapter;
    protected RecyclerView recyclerView;
    protected List<Contact> selectedContacts;
    /**
     * This is 0 when the intent has no group_id extra or readIntentExtras has not run.
     */
    protected long groupId;
    protected boolean myTask;
    protected String source;
    protected EGroupType groupType;
    /**
     * It is created on the first submit that passes the checks and reused for later submits.
     */
    private IItemTaskUiController taskUiController;
    /** The controller's delegate proxy holds it weakly: the screen keeps it until the core answers. */
    private final CreateDelegate createDelegate = new CreateDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_event_activity);
        recyclerView = findViewById(R.id.field_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // recyclerView must be found and given its layout manager first, since onPrepareFields
        // sets its adapter.
        onPrepareFields();
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        // With no intent every extra keeps its default: myTask false, groupId 0, and source and
        // groupType null.
        if (intent == null) {
            return;
        }
        myTask = intent.getBooleanExtra("IS_MY_TASK", false);
        groupId = intent.getLongExtra("group_id", 0L);
        source = intent.getStringExtra("source");
        groupType = EnumExtras.getEnumExtra(intent, EGroupType.class, "group_type");
    }

    /**
     * Builds the form of a new task in the group from the intent.
     */
    protected void onPrepareFields() {
        // The model is seeded only with the group and the my-task flag; the title lives in title,
        // not in these fields.
        TaskDataModel model = TaskHelper.newTaskDataModel();
        model.setGroupId(groupId);
        model.setMyTask(myTask);
        taskFields = new TaskFormFields(this, model);
        taskFields.attachListener(this);
        fieldAdapter = new TaskFieldAdapter(taskFields);
        fieldAdapter.setOnFieldChangedListener(this);
        fieldAdapter.setListener(this);
        recyclerView.setAdapter(fieldAdapter);
    }

    public View getTitleView() {
        return recyclerView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Done item submits; every other item goes to the base class.
        if (item.getItemId() != R.id.menu_done) {
            return super.onOptionsItemSelected(item);
        }
        // The keyboard is hidden before submitTask, whether or not validation then passes.
        KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
        submitTask();
        return true;
    }

    @Override
    public void onNameChanged(String name) {
        title = name;
    }

    @Override
    public void onFieldClick(AbstractField field, int position) {
        // Both click listener interfaces end in onFieldClicked, so a field click is handled the
        // same way whichever adapter path reports it.
        onFieldClicked(field, position);
    }

    @Override
    public void onFieldClicked(AbstractField field, int position) {
        // The keyboard is hidden for every field click, including ids that open no dialog.
        KeyboardUtil.hideKeyboardFromWindow(this, recyclerView.getWindowToken());
        switch (field.getId()) {
            case START_DATE_FIELD_ID:
            case DUE_DATE_FIELD_ID:
            case REPEAT_ENDING_ON_FIELD_ID:
                // A field with one of these ids must be a DateField, or the cast throws
                // ClassCastException.
                DialogFragmentLauncher.showDateDialog(getSupportFragmentManager(), (DateField) field);
                break;
            case DUE_TIME_FIELD_ID:
                // The due-time field must be a DurationField for this cast.
                DialogFragmentLauncher.showTimeDialog(getSupportFragmentManager(), (DurationField) field);
                break;
            case REPEAT_FIELD_ID:
            case REPEAT_ENDING_TYPE_FIELD_ID:
            case REPEAT_ENDING_AFTER_FIELD_ID:
            case COMPLETION_FIELD_ID:
            case COLOR_FIELD_ID:
                // These list-style fields must be FieldItems; a null third argument is passed for
                // every one of them.
                DialogFragmentLauncher.showListDialog(getSupportFragmentManager(), (FieldItem) field, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirmed(AbstractField field) {
        if (field.getId() == FieldId.COLOR_FIELD_ID) {
            FieldItem colorField = (FieldItem) field;
            // The selected index picks a resource id from R.array.task_color, which
            // TaskHelper.mapTaskColorRes turns into the field's colour. Selecting index 2 takes
            // the array's third id, and an index past the array's end throws.
            colorField.setColorResId(TaskHelper.mapTaskColorRes(this,
                    ResourceUtils.getResourceIds(this, R.array.task_color)[colorField.getSelectedIndex()]));
        }
        // The confirmed field is stored into taskFields before the adapter redraws that row by its
        // id, so the redraw shows the new value.
        taskFields.replaceField(field);
        fieldAdapter.notifyFieldChanged(field.getId());
    }

    @Override
    public void onCancelled(AbstractField field) {
    }

    @Override
    public void onFieldAction(AbstractField field) {
        // The row follows the field's current editable state, which is read after the field has
        // acted.
        fieldAdapter.notifyItemEditable(field.getId(), field.isEditable());
    }

    /**
     * Contacts picked for the assignee field; kept so a form built later can take them too.
     */
    protected void applyContacts(List<Contact> contacts) {
        selectedContacts = contacts;
        ContactsField assigneeField = (ContactsField) taskFields.findField(FieldId.PERSONS_FIELD_ID);
        if (assigneeField != null) {
            assigneeField.setContacts(contacts);
            taskFields.replaceField(assigneeField);
            fieldAdapter.notifyFieldChanged(FieldId.PERSONS_FIELD_ID);
        }
    }

    protected boolean validateFields() {
        // A null title, "", or spaces only all fail. For example, "  " trims to "", which
        // TextUtils.isEmpty counts as empty.
        if (TextUtils.isEmpty(title == null ? null : title.trim())) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_required))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show();
            return false;
        }
        return true;
    }

    protected TaskDataModel buildTaskModel() {
        TaskDataModel dataModel = TaskHelper.newTaskDataModel();
        // trim is safe only because submitTask calls this after validateFields passed; with a null
        // title it would throw NullPointerException.
        dataModel.setTitle(title.trim());
        dataModel.setGroupId(groupId);
        dataModel.setMyTask(myTask);
        // saveFieldsToModel runs last, so any group or flag value it writes replaces the ones set
        // just above.
        taskFields.saveFieldsToModel(dataModel);
        return dataModel;
    }

    protected void submitTask() {
        // A missing title shows its dialog and stops before the permission check runs.
        if (!validateFields() || !AppUtil.checkAppPermissions(this)) {
            return;
        }
        if (taskUiController == null) {
            taskUiController = ControllerFacade.createItemTaskUi(createDelegate, this);
        }
        taskUiController.createTask(buildTaskModel());
        showSavingProgress();
    }

    protected void showSavingProgress() {
        showProgressDialog();
    }

    protected void hideSavingProgress() {
        hideProgressDialog();
    }

    public CrumbModel getBreadcrumb() {
        // The labels are fixed, so EditTaskActivity gets "New Task" unless it overrides this
        // method.
        return new CrumbModel("Tasks", "New Task");
    }

    @Override
    public CrumbModel getModel() {
        // Each call returns a new CrumbModel, built by getBreadcrumb.
        return getBreadcrumb();
    }

    private class CreateDelegate extends IItemTaskViewModelDelegate {
        @Override
        public void onItemTaskCreateCallback(ETaskActionStatus status) {
            // Progress is hidden for every result before the branch.
            hideSavingProgress();
            if (status == ETaskActionStatus.TASK_ACTION_SUCCESS) {
                // Only TASK_ACTION_SUCCESS closes the screen. Any other status, null included,
                // shows the failure dialog and leaves the form filled for another try.
                finish();
            } else {
                new AlertDialog.Builder(CreateTaskActivity.this)
                        .setTitle(getString(R.string.save_task_failed))
                        .setMessage(getString(R.string.save_task_failed_message))
                        .setPositiveButton(getString(R.string.ok), null)
                        .show();
            }
        }

        /**
         * The create screen ignores the other task callbacks.
         */
        @Override
        public void onGroupUpdate() {
        }

        @Override
        public void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> assignees) {
        }

        @Override
        public void onItemTaskEditCallback(ETaskActionStatus status) {
        }

        @Override
        public void onItemTasksListDataUpdate() {
        }
    }
}
