/*
 * Builds the ordered list of form fields for creating or editing a task, seeds each field from a
 * TaskDataModel, and later copies the user's edits back into a model. Passing a non-empty
 * completion text adds a status field and moves the completion-type field to sit just after the
 * name. Otherwise the completion-type field is placed after the repeat fields. The state of the
 * repeat-ending fields is decided once, at build time, from the model's repeat settings. On save,
 * only the visible fields are written back, one field id at a time, through a single switch.
 */
package com.selvedex.message.tasks.create;

import android.content.Context;
import android.text.TextUtils;

import com.attofficeathand.android.R;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.EFileSelectorMode;
import com.selvedex.core.ERepeateType;
import com.selvedex.core.TaskDataModel;
import com.selvedex.foundation.attachment.AttachmentField;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.AbstractFieldList;
import com.selvedex.uikit.base.field.ContactsField;
import com.selvedex.uikit.base.field.DateField;
import com.selvedex.uikit.base.field.DurationField;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.base.field.MultiLineTextField;
import com.selvedex.uikit.base.field.TextInputField;
import com.selvedex.uikit.utils.CollectionUtils;
import com.selvedex.uikit.utils.ResourceUtils;

import java.util.HashSet;
import java.util.List;

public class TaskFormFields extends AbstractFieldList {
    /**
     * Builds the form without a status field, as for a new task.
     */
    public TaskFormFields(Context context, TaskDataModel taskDataModel) {
        buildDefaultFields(context, taskDataModel);
    }

    /**
     * A non-empty completion text adds the status field and makes the completion field depend on
     * the task's current progress.
     */
    public TaskFormFields(Context context, TaskDataModel taskDataModel, String completionText) {
        buildFields(context, taskDataModel, completionText);
    }

    private void buildDefaultFields(Context context, TaskDataModel taskDataModel) {
        buildFields(context, taskDataModel, null);
    }

    /**
     * Field order follows insertion order into fields, so moving an add call changes where the
     * field appears on the form.
     */
    private void buildFields(Context context, TaskDataModel taskDataModel, String completionText) {
        AbstractField completionField;
        // Both null and "" count as empty, so either gives the plain creation layout.
        boolean addStatusField = !TextUtils.isEmpty(completionText);
        MultiLineTextField nameField = new MultiLineTextField(FieldId.NAME_FIELD_ID, R.string.icon_task_name, true, true,
                R.string.task_name, 5, taskDataModel.getTitle());
        fields.add(nameField);

        // Created up front but added in one of two places, depending on addStatusField.
        completionField = createCompletionField(context, taskDataModel, addStatusField);
        if (addStatusField) {
            fields.add(completionField);

            // create status field
            TextInputField statusField;
            // isStatusCompleted is true when no progress has been recorded. In that case the
            // status field gets no icon and the completion type stays as built.
            if (isStatusCompleted(taskDataModel)) {
                statusField = new TextInputField(FieldId.STATUS_FIELD_ID, 0, true, true,
                        R.string.status, completionText);
            } else {
                // Once progress exists, the completion type is locked so that switching type
                // cannot discard recorded progress.
                completionField.setEditable(false);
                statusField = new TextInputField(FieldId.STATUS_FIELD_ID, R.string.icon_detail_complete,
                        true, true,
                        R.string.status, completionText);
            }
            fields.add(statusField);
        }

        // The assignee picker appears only for tasks not marked as the user's own.
        if (!taskDataModel.isMyTask()) {
            ContactsField assigneeField = new ContactsField(FieldId.PERSONS_FIELD_ID, R.string.icon_person, true,
                    true, R.string.assignees_hint);
            fields.add(assigneeField);
        }

        DateField startDateField = new DateField(FieldId.START_DATE_FIELD_ID, R.string.icon_due_time, false, true,
                R.string.start_date, taskDataModel.getStartDate(), true, true);
        fields.add(startDateField);

        DateField dueDateField = new DateField(FieldId.DUE_DATE_FIELD_ID, 0, false, true,
                R.string.due_date, taskDataModel.getDueDate(), true, true);
        fields.add(dueDateField);

        // -1 is passed when the model has no due time, so the field starts without a duration.
        DurationField dueTimeField = new DurationField(FieldId.DUE_TIME_FIELD_ID, 0, true, true,
                R.string.due_time, taskDataModel.hasDueTime() ? taskDataModel.getDueTime() : -1, true, true);
        fields.add(dueTimeField);

        FieldItem repeatField = new FieldItem(FieldId.REPEAT_FIELD_ID, R.string.icon_detail_repeat, true, true,
                R.string.repeat, true);
        repeatField.setOptions(context.getResources().getStringArray(R.array.repeat_options),
                context.getResources().getStringArray(R.array.repeat_option_values));
        // The repeat enum's toString is matched against repeat_option_values, so those values must
        // spell the enum names that applyFieldToModel later parses with valueOf.
        repeatField.setValue(taskDataModel.getRepeatType().toString());
        fields.add(repeatField);

        FieldItem endingTypeField = new FieldItem(FieldId.REPEAT_ENDING_TYPE_FIELD_ID, 0, true, false,
                R.string.end_repeat, true);
        endingTypeField.setOptions(context.getResources().getStringArray(R.array.repeat_ending_type_options),
                context.getResources().getStringArray(R.array.repeat_ending_type_option_values));
        endingTypeField.setValue(taskDataModel.getRepeatEndingType());
        fields.add(endingTypeField);

        FieldItem endingAfterField = new FieldItem(FieldId.REPEAT_ENDING_AFTER_FIELD_ID, 0, true, false,
                R.string.end_after, true);
        endingAfterField.setOptions(context.getResources().getStringArray(R.array.repeat_ending_after_options),
                context.getResources().getStringArray(R.array.repeat_ending_after_option_values));
        endingAfterField.setValue(taskDataModel.getRepeatEndingAfter());
        fields.add(endingAfterField);

        // Seeded with the current time. It only takes the stored ending date when the ending type
        // is "on".
        DateField endingOnField = new DateField(FieldId.REPEAT_ENDING_ON_FIELD_ID,
                0, true, false, R.string.end_on, TaskHelper.now(), false, false);
        fields.add(endingOnField);
        // With NONE, the three ending fields keep their constructor defaults. Each other repeat
        // type enables them according to the stored ending type.
        if (taskDataModel.getRepeatType() != ERepeateType.NONE) {
            repeatField.setMandatory(false);
            // Ending after a count: the count picker is editable and the date picker is not.
            if ("after".equals(taskDataModel.getRepeatEndingType())) {
                endingTypeField.setEditable(true);
                endingTypeField.setMandatory(false);
                endingAfterField.setEditable(true);
                endingOnField.setEditable(false);
            } else if ("on".equals(taskDataModel.getRepeatEndingType())) {
                endingTypeField.setEditable(true);
                endingTypeField.setMandatory(false);
                endingAfterField.setEditable(false);
                endingOnField.setEditable(true);
                endingOnField.setDateMillis(taskDataModel.getRepeatEndingOn());
            } else {
                endingTypeField.setEditable(true);
                endingTypeField.setMandatory(true);
                endingAfterField.setEditable(false);
                endingAfterField.setSelectedIndex(0);
                endingOnField.setEditable(false);
            }
        }
        if (!addStatusField) {
            fields.add(completionField);
        }
        AttachmentField attachmentField = new AttachmentField(FieldId.ATTACHMENT_FIELD_ID, R.string.icon_file, true, true,
                taskDataModel.getGroupId(), R.string.attachments, EFileSelectorMode.TASK_ATTACHMENT,
                true, false);
        attachmentField.setUploadFiles(taskDataModel.getAttachmentFiles());
        fields.add(attachmentField);

        FieldItem categoryColorField = new FieldItem(FieldId.COLOR_FIELD_ID, R.string.icon_color_circle, true, true,
                R.string.color, true);
        categoryColorField.setOptionsWithIcons(ResourceUtils.getResourceIds(context, R.array.color_icons),
                context.getResources().getStringArray(R.array.color_options),
                context.getResources().getStringArray(R.array.color_option_values));
        // setValue must run first, because the next statement reads the selected index it
        // produces.
        categoryColorField.setValue(taskDataModel.getColor());
        // The selected color index is reused to index task_color, so color_option_values and
        // task_color must list colors in the same order. For example, selecting the third color
        // value picks the third task_color resource.
        categoryColorField.setColorResId(TaskHelper.mapTaskColorRes(context,
                (ResourceUtils.getResourceIds(context, R.array.task_color)[categoryColorField.getSelectedIndex()])));
        fields.add(categoryColorField);

        MultiLineTextField categoryField = new MultiLineTextField(FieldId.CATEGORY_FIELD_ID, R.string.icon_detail_category, true, true,
                R.string.category, 1, taskDataModel.getSection());
        fields.add(categoryField);

        MultiLineTextField descriptionField = new MultiLineTextField(FieldId.DESCRIPTION_FIELD_ID, R.string.icon_detail_description, true, true,
                R.string.add_a_description, 5, taskDataModel.getDescription());
        fields.add(descriptionField);

    }

    /**
     * The third constructor argument is true only when no status field is shown. The option values
     * must be ECompleteType names, because they are read back with ECompleteType.valueOf.
     */
    private FieldItem createCompletionField(Context context, TaskDataModel taskDataModel, boolean addStatusField) {
        FieldItem completionField = new FieldItem(FieldId.COMPLETION_FIELD_ID, R.string.icon_detail_complete,
                !addStatusField, true, R.string.complete_when, true);
        completionField.setOptions(context.getResources().getStringArray(R.array.completion_options),
                context.getResources().getStringArray(R.array.completion_option_values));
        completionField.setValue(taskDataModel.getCompleteType().toString());
        return completionField;
    }

    /**
     * Hidden fields are skipped, so their model values stay as they were. Name and status have no
     * case in applyFieldToModel, so their values are never written here.
     */
    public void saveFieldsToModel(TaskDataModel dataModel) {
        List<AbstractField> fields = getVisibleFields();
        for (AbstractField field : fields) {
            applyFieldToModel(dataModel, field);
        }
    }

    /**
     * Casts each field by its id, so every id must map to the field class created for it in
     * buildFields. Unhandled ids fall through and leave the model unchanged.
     */
    public void applyFieldToModel(TaskDataModel dataModel, AbstractField field) {
        switch (field.getId()) {
            case PERSONS_FIELD_ID:
                ContactsField assigneeField = (ContactsField) field;
                long[] assigneeIds = assigneeField.getContactIds();
                // The model's own set is cleared and refilled in place. With null ids it ends up
                // empty rather than keeping the old assignees.
                HashSet<Long> assignees = dataModel.getAssignees();
                assignees.clear();
                if (assigneeIds != null) {
                    assignees.addAll(CollectionUtils.toList(assigneeIds));
                }
                dataModel.setAssignees(assignees);
                break;

            case START_DATE_FIELD_ID:
                DateField startDateField = (DateField) field;
                dataModel.setStartDate(startDateField.getDateMillis());
                break;

            case DUE_DATE_FIELD_ID:
                DateField dueDateField = (DateField) field;
                dataModel.setDueDate(dueDateField.getDateMillis());
                break;

            case DUE_TIME_FIELD_ID:
                DurationField dueTimeField = (DurationField) field;
                dataModel.setDueTime(dueTimeField.getDuration());
                // The duration and its presence flag are stored separately, matching the -1
                // seeding used when no due time exists.
                dataModel.setHasDueTime(dueTimeField.hasDuration());
                break;

            case REPEAT_FIELD_ID:
                FieldItem repeatField = (FieldItem) field;
                // valueOf throws IllegalArgumentException if the selected value is not an
                // ERepeateType constant name.
                dataModel.setRepeatType(ERepeateType.valueOf(repeatField.getValue()));
                break;

            case REPEAT_ENDING_TYPE_FIELD_ID:
                FieldItem endingTypeField = (FieldItem) field;
                dataModel.setRepeatEndingType(endingTypeField.getValue());
                break;

            case REPEAT_ENDING_AFTER_FIELD_ID:
                FieldItem endingAfterField = (FieldItem) field;
                dataModel.setRepeatEndingAfter(endingAfterField.getValue());
                break;

            case REPEAT_ENDING_ON_FIELD_ID:
                DateField endingOnField = (DateField) field;
                dataModel.setRepeatEndingOn(endingOnField.getDateMillis());
                break;

            case COMPLETION_FIELD_ID:
                FieldItem completionField = (FieldItem) field;
                dataModel.setCompleteType(ECompleteType.valueOf(completionField.getValue()));
                break;

            case COLOR_FIELD_ID:
                FieldItem colorField = (FieldItem) field;
                dataModel.setColor(colorField.getValue());
                break;

            case CATEGORY_FIELD_ID:
                MultiLineTextField categoryField = (MultiLineTextField) field;
                // Category and description are trimmed, so whitespace-only input is stored as an
                // empty string.
                dataModel.setSection(categoryField.getText().trim());
                break;

            case DESCRIPTION_FIELD_ID:
                MultiLineTextField descriptionField = (MultiLineTextField) field;
                dataModel.setDescription(descriptionField.getText().trim());
                break;

            case ATTACHMENT_FIELD_ID:
                AttachmentField attachmentField = (AttachmentField) field;
                dataModel.setAttachmentFiles(attachmentField.getUploadFiles());
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when the task shows no progress for its completion type: a BOOLEAN task that is
     * not complete, a PERCENTAGE task at 0, or an ALL task with no completed assignees. Any other
     * type returns false.
     */
    public boolean isStatusCompleted(TaskDataModel model) {
        switch (model.getCompleteType()) {
            case BOOLEAN:
                return !model.isComplete();
            case PERCENTAGE:
                return model.getCompletePercentage() == 0;
            case ALL:
                return model.getCompleteAssigness().isEmpty();
        }
        return false;
    }


}
