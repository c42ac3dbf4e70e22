// Stand-in for the native core's item details: a task created in a conversation (kept by ShadowMessageStore with its post)
// read back as the task its post carries and as the task the detail screen opens by id.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.ERepeateType;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskDetailUiController;
import com.selvedex.core.IModelReadyCallback;
import java.util.ArrayList;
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
    }

    /** A task's replies: none come in, as the stand-in has no other members posting. */
    @Implements(className = "com.selvedex.core.ITaskRepliesUiController$CppProxy", isInAndroidSdk = false)
    public static class TaskReplies {
        @Implementation
        protected static com.selvedex.core.ITaskRepliesUiController create(com.selvedex.core.ITaskRepliesViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ITaskRepliesUiController.class, delegate);
        }

        @Implementation
        protected com.selvedex.core.ITaskRepliesViewModel native_getTaskRepliesViewModel(long nativeRef) {
            return CoreStandIn.newProxy(com.selvedex.core.ITaskRepliesViewModel.class, null);
        }
    }
}
