/*
 * Connects the platform task-detail controller to the detail view. The constructor creates the
 * controller at once, bound to this delegate and the view. loadTaskById starts loading; when the
 * model is ready, the delegate pushes the task to the view and queries edit permission, whose
 * answer returns through onItemPermissionQueried. Later controller callbacks turn task updates
 * into a refresh or a deleted notice, and delete results into success or failure calls on the
 * view. The other methods read the controller's current task.
 */
package com.selvedex.message.tasks;

import android.content.Context;

import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskDetailUiController;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.IPerson;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.gallery.model.MediaItem;
import com.selvedex.message.messages.MessagesUtil;

import java.util.ArrayList;

class TaskDetailDelegate extends IItemTaskDetailDelegate {

    private IItemTaskDetailUiController uiController;
    private final ItemTaskDetailView view;
    /**
     * Held in a field and replaced on each loadTaskById call.
     */
    private IModelReadyCallback modelReadyCallback;

    TaskDetailDelegate(ItemTaskDetailView view) {
        this.view = view;
        uiController = ControllerFacade.createItemTaskDetailUi(this, view);
    }

    void deleteTask() {
        uiController.deleteTask(uiController.getTask());
    }

    /**
     * Needs a loaded task. It returns only image attachments, converted in attachment order, and
     * an empty list when there are none.
     */
    ArrayList<MediaItem> collectImageItems(Context context) {
        IItemTask task = uiController.getTask();
        ArrayList<MediaItem> dataList = new ArrayList<>();
        for (int i = 0; i < task.getAttachFileCount(); ++i) {
            IItemFile file = task.getAttachFile(i);
            if (file.getIsImage()) {
                MediaItem mediaItem = MessagesUtil.toMediaItem(file, context);
                dataList.add(mediaItem);
            }
        }

        return dataList;
    }

    public boolean hasDeletePermission() {
        return uiController.isDeletePermission();
    }

    void loadTaskById(long modelId) {
        modelReadyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                view.showTask(uiController.getTask());
                // The permission answer arrives later through onItemPermissionQueried.
                uiController.queryEditPermission();
            }
        };
        uiController.initControllerById(modelId, CallbackWrappers.wrapModelReady(modelReadyCallback, view));
    }

    @Override
    public void onItemPermissionQueried(boolean create) {
        // The edit flag from the query is passed on together with the controller's current delete
        // permission.
        view.updateOptionsMenu(create, uiController.isDeletePermission());
    }

    @Override
    public void onItemTaskDataUpdate(IItemTask task) {
        // A deactivated task brings up the deleted notice; otherwise the view refreshes with the
        // controller's task rather than the argument.
        if (task.getDeactivated()) {
            view.showDeletedDialog();
        } else {
            view.onTaskUpdated(uiController.getTask());
        }
    }

    @Override
    public void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> arrayList) {
        // No need to implement this callback.
    }

    @Override
    public void onItemTaskEditCallback(ETaskActionStatus eTaskActionStatus) {
        // No need to implement this callback.
    }

    @Override
    public void onItemTaskDeleteCallback(ETaskActionStatus eTaskActionStatus) {
        // Called for every status before branching; statuses other than success and failure do
        // nothing further.
        view.showLoading3();
        switch (eTaskActionStatus) {
            case TASK_ACTION_SUCCESS:
                view.onDeleteSucceeded();
                break;
            case TASK_ACTION_FAIL:
                view.onDeleteFailed();
                break;
            default:
        }
    }
}
