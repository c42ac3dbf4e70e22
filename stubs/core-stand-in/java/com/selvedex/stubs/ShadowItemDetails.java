// Stand-in for the native core's item details: a task created in a conversation (kept by ShadowMessageStore with its post)
// read back as the task its post carries and as the task the detail screen opens by id; its creator may edit and delete it,
// and the replies sent on its Reply tab are kept with it, in the order sent.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.ERepeateType;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskDetailUiController;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.EDataDirection;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowItemDetails {
    private ShadowItemDetails() {}

    @Implements(className = "com.selvedex.core.IItemTask$CppProxy", isInAndroidSdk = false)
    public static class Task {
        private static ShadowMessageStore.TaskForm of(long nativeRef) {
            return (ShadowMessageStore.TaskForm) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected long native_getId(long nativeRef) {
            return of(nativeRef).id;
        }

        @Implementation
        protected String native_getText(long nativeRef) {
            return of(nativeRef).title;
        }

        @Implementation
        protected String native_getNotes(long nativeRef) {
            return of(nativeRef).description;
        }

        @Implementation
        protected String native_getColorString(long nativeRef) {
            return of(nativeRef).color;
        }

        @Implementation
        protected String native_getSection(long nativeRef) {
            return of(nativeRef).section;
        }

        @Implementation
        protected ECompleteType native_getCompleteType(long nativeRef) {
            return of(nativeRef).completeType;
        }

        @Implementation
        protected ERepeateType native_getRepeateType(long nativeRef) {
            return of(nativeRef).repeatType;
        }

        @Implementation
        protected int native_getCompletePercentage(long nativeRef) {
            return of(nativeRef).completePercentage;
        }

        @Implementation
        protected ArrayList<Long> native_getAssigneesIdList(long nativeRef) {
            return new ArrayList<>(of(nativeRef).assignees);
        }

        @Implementation
        protected ArrayList<Long> native_getCompleteAssigneeIDs(long nativeRef) {
            return new ArrayList<>();
        }

        /** The stand-in names no assignee: the app shows its own placeholder for none. */
        @Implementation
        protected String native_getAssigneesString(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getCompletePercentageString(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getRepeatEnding(long nativeRef) {
            return "";
        }

        @Implementation
        protected String native_getRepeatEndingAfter(long nativeRef) {
            return "";
        }

        /** A task made on the create screen's defaults has no due date. */
        @Implementation
        protected boolean native_isNoDue(long nativeRef) {
            return true;
        }
    }

    @Implements(className = "com.selvedex.core.IItemTaskDetailUiController$CppProxy", isInAndroidSdk = false)
    public static class TaskDetail {
        static final class Detail {
            final IItemTaskDetailDelegate delegate;
            ShadowMessageStore.TaskForm task;

            Detail(IItemTaskDetailDelegate delegate) {
                this.delegate = delegate;
            }
        }

        @Implementation
        protected static IItemTaskDetailUiController create(IItemTaskDetailDelegate delegate) {
            return CoreStandIn.newProxy(IItemTaskDetailUiController.class, new Detail(delegate));
        }

        /** The task opens when it is one of the user's; the core answers once the screen's call has returned. */
        @Implementation
        protected void native_initControllerById(long nativeRef, long id, IModelReadyCallback callback) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            detail.task = ShadowMessageStore.itemById(ShadowMessageStore.TaskForm.class, t -> t.id, id);
            if (detail.task != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected IItemTask native_getTask(long nativeRef) {
            ShadowMessageStore.TaskForm task = ((Detail) CoreStandIn.delegateOf(nativeRef)).task;
            return task == null ? null : CoreStandIn.newProxy(IItemTask.class, task);
        }

        /** The user who created the task may delete it. */
        @Implementation
        protected boolean native_isDeletePermission(long nativeRef) {
            return true;
        }

        /** ... and edit it; the screen hears once its call has returned. */
        @Implementation
        protected void native_queryEditPermission(long nativeRef) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            new Handler(Looper.getMainLooper()).post(() -> detail.delegate.onItemPermissionQueried(detail.task != null));
        }

        /** The task's assignees are people of the directory (none on a new task's defaults). */
        @Implementation
        protected void native_loadTaskAssignees(long nativeRef) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            ArrayList<com.selvedex.core.IPerson> people = new ArrayList<>();
            for (long id : detail.task.assignees) people.add(ShadowMessageStore.person(id));
            new Handler(Looper.getMainLooper()).post(() -> detail.delegate.onItemTaskAssigneesLoadFinished(native_getTask(nativeRef), people));
        }

        /** The task takes the edited form; every detail showing it and every task list hear of it, and the editor once its call has returned. */
        @Implementation
        protected void native_editTask(long nativeRef, IItemTask task, com.selvedex.core.TaskDataModel model, boolean notify) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            ShadowMessageStore.TaskForm form = (ShadowMessageStore.TaskForm) ShadowMessageStore.formOf(task);
            form.take((ShadowMessageStore.TaskForm) ShadowMessageStore.formOf(model));
            ShadowMessageStore.touched(form);
            for (Detail other : CoreStandIn.delegates(Detail.class)) {
                if (other.task == form) new Handler(Looper.getMainLooper()).post(() -> other.delegate.onItemTaskDataUpdate(CoreStandIn.newProxy(IItemTask.class, form)));
            }
            for (com.selvedex.core.IItemTaskViewModelDelegate list : CoreStandIn.delegates(com.selvedex.core.IItemTaskViewModelDelegate.class)) CoreStandIn.later(list::onItemTasksListDataUpdate);
            new Handler(Looper.getMainLooper()).post(() -> detail.delegate.onItemTaskEditCallback(com.selvedex.core.ETaskActionStatus.TASK_ACTION_SUCCESS));
        }

        /** The task leaves its conversation with its post. */
        @Implementation
        protected void native_deleteTask(long nativeRef, IItemTask task) {
            Detail detail = (Detail) CoreStandIn.delegateOf(nativeRef);
            ShadowMessageStore.Post post = ShadowMessageStore.carrier(ShadowMessageStore.formOf(task));
            if (post != null) ShadowMessageStore.remove(post);
            com.selvedex.core.ETaskActionStatus status = post != null ? com.selvedex.core.ETaskActionStatus.TASK_ACTION_SUCCESS : com.selvedex.core.ETaskActionStatus.TASK_ACTION_FAIL;
            new Handler(Looper.getMainLooper()).post(() -> detail.delegate.onItemTaskDeleteCallback(status));
        }
    }

    /** A task's Reply tab: the replies the user sent on it, in the order sent (no other member posts here). */
    static final class Replies {
        final com.selvedex.core.ITaskRepliesViewModelDelegate delegate;
        ShadowMessageStore.TaskForm task;
        ShadowMessageStore.Group group;
        com.selvedex.core.ITableDataSourceChangeNotificationDelegate changes;

        Replies(com.selvedex.core.ITaskRepliesViewModelDelegate delegate) {
            this.delegate = delegate;
        }

        List<ShadowMessageStore.Post> posts() {
            return task == null ? new ArrayList<>() : new ArrayList<>(task.replies);
        }
    }

    @Implements(className = "com.selvedex.core.ITaskRepliesUiController$CppProxy", isInAndroidSdk = false)
    public static class TaskReplies {
        private static Replies of(long nativeRef) {
            return (Replies) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected static com.selvedex.core.ITaskRepliesUiController create(com.selvedex.core.ITaskRepliesViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ITaskRepliesUiController.class, new Replies(delegate));
        }

        @Implementation
        protected com.selvedex.core.ITaskRepliesViewModel native_getTaskRepliesViewModel(long nativeRef) {
            return CoreStandIn.newProxy(com.selvedex.core.ITaskRepliesViewModel.class, of(nativeRef));
        }

        /** The tab opens on a task of the user's; the core answers once the screen's call has returned. */
        @Implementation
        protected void native_initUiControllerByGroupAndTaskId(long nativeRef, long groupId, long taskId) {
            Replies replies = of(nativeRef);
            replies.group = ShadowMessageStore.group(groupId);
            replies.task = ShadowMessageStore.itemById(ShadowMessageStore.TaskForm.class, t -> t.id, taskId);
            if (replies.task != null && replies.delegate != null) new Handler(Looper.getMainLooper()).post(replies.delegate::onUiControllerReady);
        }

        @Implementation
        protected void native_loadTaskReplies(long nativeRef) {
            Replies replies = of(nativeRef);
            if (replies.delegate != null) new Handler(Looper.getMainLooper()).post(() -> replies.delegate.onPostsDataUpdate(EDataDirection.BOTH, 0, false));
        }

        @Implementation
        protected void native_setDataSourceChangeNotificationDelegate(long nativeRef, com.selvedex.core.ITableDataSourceChangeNotificationDelegate delegate) {
            of(nativeRef).changes = delegate;
        }

        /** The reply joins the task's replies, last; the tab hears of the new row. */
        @Implementation
        protected void native_replyTask(long nativeRef, com.selvedex.core.XSendPostModel model, boolean transcribe) {
            Replies replies = of(nativeRef);
            if (replies.task == null || replies.group == null) return;
            ShadowMessageStore.Post reply = new ShadowMessageStore.Post(replies.group, model.getText());
            reply.mentions = new ArrayList<>(model.getMentionIds());
            int index;
            synchronized (replies.task.replies) {
                replies.task.replies.add(reply);
                index = replies.task.replies.size() - 1;
            }
            if (replies.changes != null) {
                replies.changes.willChangeData();
                replies.changes.didChangeModel(reply.id, index, com.selvedex.core.EModelChangeType.INSERT, index);
                replies.changes.didChangeData();
            }
            if (replies.delegate != null) replies.delegate.onPostsDataUpdate(EDataDirection.BOTH, index, false);
        }

        @Implementation
        protected boolean native_isMobileUploadAllowed(long nativeRef) {
            return true;
        }
    }

    @Implements(className = "com.selvedex.core.ITaskRepliesViewModel$CppProxy", isInAndroidSdk = false)
    public static class ReplyRows {
        private static Replies of(long nativeRef) {
            return (Replies) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected int native_getCount(long nativeRef) { return of(nativeRef).posts().size(); }

        /** The core reads replies newest first; a reversed read (the tab's, which lists them as sent) counts from the oldest. */
        @Implementation
        protected com.selvedex.core.IPost native_getPostAtIndex(long nativeRef, int index, boolean reversed) {
            List<ShadowMessageStore.Post> posts = of(nativeRef).posts();
            int at = reversed ? index : posts.size() - 1 - index;
            return at >= 0 && at < posts.size() ? CoreStandIn.newProxy(com.selvedex.core.IPost.class, posts.get(at)) : null;
        }

        @Implementation
        protected int native_getPostIndexInData(long nativeRef, long postId) {
            List<ShadowMessageStore.Post> posts = of(nativeRef).posts();
            for (int i = 0; i < posts.size(); i++) if (posts.get(i).id == postId) return i;
            return -1;
        }

        @Implementation
        protected com.selvedex.core.IGroup native_getGroup(long nativeRef) {
            ShadowMessageStore.Group g = of(nativeRef).group;
            return g == null ? null : g.proxy();
        }
    }
}
