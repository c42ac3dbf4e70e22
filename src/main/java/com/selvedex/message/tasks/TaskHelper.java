/*
 * Static helpers shared by the task screens. They launch the create and edit activities with
 * intent extras, and copy an IItemTask into a TaskDataModel, either in full or only its completion
 * fields. They translate stored task colours into display colours through two parallel resource
 * arrays, where entry i of task_color pairs with entry i of task_display_color. They also open the
 * completion-progress dialog with a delegate chosen by the completion type.
 */
package com.selvedex.message.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupType;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IItemTask;
import com.selvedex.core.TaskDataModel;
import com.selvedex.core.UploadFileModel;
import com.selvedex.message.tasks.create.CreateTaskActivity;
import com.selvedex.message.tasks.edit.EditTaskActivity;
import com.selvedex.message.tasks.edit.TaskCompletionHandler;
import com.selvedex.message.tasks.progress.CheckCompleteDelegate;
import com.selvedex.message.tasks.progress.CompleteByIdDelegate;
import com.selvedex.message.tasks.progress.TaskPercentView;
import com.selvedex.message.tasks.progress.TaskProgressDialogFragment;
import com.selvedex.message.tasks.progress.TaskStatusDelegate;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.TextInputField;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.FileSizeUtils;
import com.selvedex.uikit.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class TaskHelper {
    public static String SOURCE_CONVERSATION_THREAD = "Conversation thread";
    public static String SOURCE_TASK_LIST = "Task list screen";
    public static String SOURCE_CONVERSATION_SHELF = "Conversation thread shelf";

    /**
     * Only completion fields are copied. The dialog opens marked completed, and the task id is
     * passed as the updateTime argument.
     */
    public static void showTaskProgress(IItemTask task, AbstractBaseActivity activity) {
        final TaskDataModel model = buildCompletionModel(task);
        showTaskProgressDialog(model, task.getId(), true, activity);
    }

    public static long now() {
        // Current wall-clock time in milliseconds.
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    @ColorRes
    public static int mapTaskColorRes(Context context, @ColorRes int itemTaskColor) {
        // The colour resource ids are looked up by position. If itemTaskColor is the third id in
        // task_color, the third id in task_display_color is returned; an id that is not found
        // comes back unchanged.
        int[] itemIds = ResourceUtils.getResourceIds(context, R.array.task_color);
        int[] taskIds = ResourceUtils.getResourceIds(context, R.array.task_display_color);
        for (int i = 0; i < itemIds.length; ++i) {
            if (itemIds[i] == itemTaskColor) {
                return taskIds[i];
            }
        }
        return itemTaskColor;
    }

    /**
     * The display colour resource of a stored task colour given as "#aarrggbb"; -1 (the neutral
     * colour) for one that is not a task colour.
     */
    @ColorRes
    public static int parseColor(Context context, String color) {
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
        // other formats.
        int value = Color.parseColor(color);
        for (int colorId : ResourceUtils.getResourceIds(context, R.array.task_color)) {
            // Resolved colour ints are compared, and the first matching task colour wins.
            if (ContextCompat.getColor(context, colorId) == value) {
                return mapTaskColorRes(context, colorId);
            }
        }
        return -1;
    }

    @ColorInt
    public static int mapTaskColor(Context context, @ColorInt int itemTaskColor) {
        // Same positional lookup as mapTaskColorRes, but on the colour int values of the two
        // arrays.
        int[] itemIds = context.getResources().getIntArray(R.array.task_color);
        int[] taskIds = context.getResources().getIntArray(R.array.task_display_color);
        for (int i = 0; i < itemIds.length; ++i) {
            if (itemIds[i] == itemTaskColor) {
                return taskIds[i];
            }
        }
        return itemTaskColor;
    }

    public static TaskDataModel newTaskDataModel() {
        return TaskDataModel.createTaskDataModel();
    }

    public static TaskDataModel toTaskDataModel(IItemTask task) {
        // The due time is kept only when the task has one, and the due date becomes 0 for a task
        // with no due date.
        final long fullDueTime = task.hasDueTime() ? DateUtils2.getDueTime(task.getDue()) : 0L;
        final long due = task.isNoDue() ? 0L : DateUtils2.getDueDate(task.getDue());
        TaskDataModel dataModel = TaskDataModel.createTaskDataModel();
        dataModel.setTitle(task.getText());
        dataModel.setAssignees(new HashSet<>(task.getAssigneesIdList()));
        dataModel.setStartDate(task.getStart());
        dataModel.setDueDate(due);
        dataModel.setDueTime(fullDueTime);
        dataModel.setHasDueTime(task.hasDueTime());
        dataModel.setRepeatType(task.getRepeateType());
        dataModel.setRepeatEndingType(task.getRepeatEnding());
        dataModel.setRepeatEndingAfter(task.getRepeatEndingAfter());
        dataModel.setRepeatEndingOn(task.getRepeatEndingOn());
        // Counts as complete only at exactly 100 percent.
        dataModel.setComplete(task.getCompletePercentage() == 100);
        dataModel.setCompleteType(task.getCompleteType());
        dataModel.setCompletePercentage(task.getCompletePercentage());
        dataModel.setCompleteAssignees(new HashSet<>(task.getCompleteAssigneeIDs()));
        dataModel.setColor(task.getColorString());
        dataModel.setSection(task.getSection());
        dataModel.setDescription(task.getNotes());
        // These two fields are fixed to false and 0, whatever the task holds.
        dataModel.setMyTask(false);
        dataModel.setGroupId(0);
        ArrayList<UploadFileModel> attachmentFiles = new ArrayList<>();
        for (int i = 0; i < task.getAttachFileCount(); ++i) {
            IItemFile attachFile = task.getAttachFile(i);
            String fileType = attachFile.getFileType();
            String typeName = FileSizeUtils.getFileTypeLabel(fileType);
            // A file type with no label gets an empty label, so the upload model never receives
            // null.
            if (typeName == null) {
                typeName = "";
            }

            // Width and height are cast to int, and every attachment is marked SUCCESS.
            UploadFileModel attachmentFile = new UploadFileModel(attachFile.getId(), attachFile.getFileName(), attachFile.getThumbsUrl(),
                    fileType, typeName, attachFile.getSize(), (int)attachFile.getOrigWidth(),
                    (int)attachFile.getOrigHeight(), ESendStatus.SUCCESS);

            attachmentFiles.add(attachmentFile);
        }

        dataModel.setAttachmentFiles(attachmentFiles);

        return dataModel;
    }

    /**
     * Copies only the fields the completion type needs. ALL copies both the assignee set and the
     * completed set, and types not listed keep just the type.
     */
    private static TaskDataModel buildCompletionModel(IItemTask task) {
        final TaskDataModel model = newTaskDataModel();
        model.setCompleteType(task.getCompleteType());

        switch (task.getCompleteType()) {
            case ALL:
                model.setCompleteAssignees(new HashSet<>(task.getCompleteAssigneeIDs()));
                model.setAssignees(new HashSet<>(task.getAssigneesIdList()));
                break;
            case PERCENTAGE:
                model.setCompletePercentage(task.getCompletePercentage());
                break;
            case BOOLEAN:
                model.setComplete(task.getCompletePercentage() == 100);
                break;
        }

        return model;
    }

    public static void startCreateTask(Context context, boolean isPersonal, long groupId, long parentId, String source, EGroupType groupType) {
        Intent intent = new Intent(context, CreateTaskActivity.class);
        intent.putExtra("IS_MY_TASK", isPersonal);
        intent.putExtra("group_id", groupId);
        intent.putExtra("TASK_PARENT_ID", parentId);
        intent.putExtra("source", source);
        // The group type is stored through EnumExtras rather than as a plain extra.
        EnumExtras.putEnumExtra(intent, "group_type", groupType);
        context.startActivity(intent);
    }

    public static void showProgressDialog(TaskProgressCallback callback, TaskDataModel model, long updateTime, boolean markCompleted, AppCompatActivity activity) {
        String tag;
        TaskStatusDelegate delegate;
        // The completion type picks both the delegate and the fragment-manager tag. ALL and any
        // type not listed get the per-assignee delegate.
        switch (model.getCompleteType()) {
            case PERCENTAGE:
                tag = "TaskPercentView";
                delegate = new TaskPercentView(callback, (int)model.getCompletePercentage());
                break;
            case BOOLEAN:
                tag = "TaskCheckView";
                delegate = new CheckCompleteDelegate(callback, model.isComplete());
                break;

            default:
                tag = "TaskCompleteByIdView";
                delegate = new CompleteByIdDelegate(
                        callback,
                        new ArrayList<>(model.getAssignees()),
                        new ArrayList<>(model.getCompleteAssigness()));
        }

        TaskProgressDialogFragment.TaskProgressDialogBuilder builder = new TaskProgressDialogFragment.TaskProgressDialogBuilder(activity);
        builder.setDelegate(delegate);
        builder.setCompleted(markCompleted);
        // Values of 0 or less leave the builder's update time unset, as showTaskCompletion does by
        // passing 0.
        if (updateTime > 0) {
            builder.setUpdateTime(updateTime);
        }
        builder.build().show(activity.getSupportFragmentManager(), tag);
    }

    public static void showTaskProgressDialog(TaskDataModel model, long updateTime, boolean markCompleted, AppCompatActivity activity) {
        // No callback is attached in this case.
        showProgressDialog(null, model, updateTime, markCompleted, activity);
    }

    public static void showTaskCompletion(TaskProgressCallback callback, TaskDataModel model, AppCompatActivity activity) {
        // Opens without an update time and not marked completed, so changes reach the callback.
        showProgressDialog(callback, model, 0L, false, activity);
    }

    public static void startEditTask(Activity activity, long groupId, long modelId, boolean isPersonal, int requestCode) {
        Intent intent = new Intent(activity, EditTaskActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("IS_MY_TASK", isPersonal);
        // The extra keys are the literal strings group_id, IS_MY_TASK and model_id.
        intent.putExtra("model_id", modelId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showTaskEditor(AppCompatActivity activity, FieldDialogCallback callback, TaskDataModel taskDataModel, TextInputField inputField) {
        // The handler, built from the callback, model and input field, opens the assignee picker.
        TaskCompletionHandler handler = new TaskCompletionHandler(callback, taskDataModel, inputField);
        handler.openAssigneePicker(activity);
    }

}
