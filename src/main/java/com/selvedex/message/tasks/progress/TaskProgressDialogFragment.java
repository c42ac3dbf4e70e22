/*
 * Shows one task-progress dialog whose content, title and buttons come from a TaskStatusDelegate
 * held by a TaskProgressDialogBuilder. The caller creates the builder and hands it over through
 * build; after the fragment is re-created, onCreateDialog rebuilds it from the
 * AbstractTaskStatusModel saved in onSaveInstanceState. onSaveInstanceState picks the model
 * subclass and completion type from the delegate's class, and TaskProgressDialogFactory switches
 * on that type to create the matching delegate again, so the two must agree. Button clicks dismiss
 * the dialog and then go to the delegate, which also serves as the callback.
 */
package com.selvedex.message.tasks.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.attofficeathand.android.R;
import com.selvedex.core.ECompleteType;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;

/**
 * 任务完成度输入整合对话框
 */
public class TaskProgressDialogFragment extends DialogFragment {
    private static final String BUNDLE_KEY_MODEL = "MODEL";
    /**
     * Set by the builder's build or, after re-creation, from saved state. Both onCreateDialog and
     * onSaveInstanceState need it to be non-null.
     */
    private TaskProgressDialogBuilder builder;
    private TaskProgressDelegate progressHelper;

    public TaskProgressDialogFragment() {
    }

    public void setBuilder(TaskProgressDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * 构建对话框
     */
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle bundle) {
        // A saved bundle means the fragment was re-created through the no-argument constructor, so
        // the builder field is empty and must be rebuilt from the stored model.
        if (bundle != null) {
            setBuilder(TaskProgressDialogFactory.createBuilder((AbstractTaskStatusModel) bundle.getParcelable(BUNDLE_KEY_MODEL), getActivity()));
        }

        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getActivity());

        builderDialog.setTitle(builder.getTitle());
        builderDialog.setView(builder.getView());
        TaskStatusDelegate delegate =  builder.getDelegate();
        // The content view is bound before the fragment is passed in. The delegates here read
        // dialogFragment only inside click handlers, so it is set by the time they use it.
        delegate.bindContent(builder.getView());
        delegate.setDialogFragment(this);

        if (builder.getButtonsEnabled()) {
            // Dismiss runs before the callback, so the delegate's handler runs while the dialog is
            // already closing.
            builderDialog.setPositiveButton(R.string.done, (dialogInterface, i) -> {
                this.dismiss();
                if (builder.getCallback() != null) {
                    builder.getCallback().onPositiveClick(this);
                }
            });

            builderDialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                this.dismiss();
                if (builder.getCallback() != null) {
                    builder.getCallback().onNegativeClick(this);
                }
            });
        }

        // When the completed flag is set, the delegate's listener is replaced by a
        // TaskProgressDelegate, which is also given the update time through setTaskId.
        if (builder.getCompleted()) {
            progressHelper = TaskProgressDelegate.create((AbstractBaseActivity) getActivity());
            progressHelper.setTaskId(builder.getUpdateTime());
            builder.getDelegate().setListener(progressHelper);
        }

        return builderDialog.create();
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AbstractTaskStatusModel model;
        TaskStatusDelegate delegate = builder.getDelegate();

        // Example: a CheckCompleteDelegate opened with false is saved as
        // TaskStatusIsCheckedModel(false) with type BOOLEAN, and on restore the factory builds
        // CheckCompleteDelegate(false) with no listener.
        if (delegate instanceof CheckCompleteDelegate) {
            CheckCompleteDelegate checkComplete = (CheckCompleteDelegate) delegate;
            model = new TaskStatusIsCheckedModel(checkComplete.getChecked());
            model.setCompleteType(ECompleteType.BOOLEAN);
        } else if (delegate instanceof TaskPercentView) {
            TaskPercentView taskPercentView = (TaskPercentView) delegate;
            model = new TaskStatusPercentModel(taskPercentView.getProgress());
            model.setCompleteType(ECompleteType.PERCENTAGE);
        } else {
            // Any delegate that is neither of the first two is treated as a CompleteByIdDelegate
            // and saved with type ALL.
            CompleteByIdDelegate completeById = (CompleteByIdDelegate) delegate;
            model = new TaskStatusCompleteIdsModel(completeById.getAssignees());
            model.setCompleteType(ECompleteType.ALL);
        }

        // The update time and completed flag go into the model so the factory can put them back on
        // the rebuilt builder.
        model.setUpdateTime(builder.getUpdateTime());
        model.setCompleted(builder.getCompleted());
        bundle.putParcelable(BUNDLE_KEY_MODEL, model);
    }

    /**
     * Distinct from the TaskProgressCallback in the tasks package that delegates use as their
     * listener; this one carries only the dialog button events.
     */
    public interface TaskProgressCallback {
        void onPositiveClick(TaskProgressDialogFragment dialogFragment);

        void onNegativeClick(TaskProgressDialogFragment dialogFragment);
    }

    /**
     * 创建构造器
     */
    public static class TaskProgressDialogFactory {
        public TaskProgressDialogFactory() {
        }

        /**
         * 根据保存的状态模型创建构造器
         */
        public static TaskProgressDialogBuilder createBuilder(final AbstractTaskStatusModel model, final Activity activity) {
            TaskStatusDelegate delegate;
            // Any type other than BOOLEAN or PERCENTAGE, including ALL, falls to the default
            // branch and is read as a completion-by-assignee model.
            switch (model.getCompleteType()) {
                default:
                    delegate = new CompleteByIdDelegate(((TaskStatusCompleteIdsModel) model).getAssignees());
                    break;
                case BOOLEAN:
                    delegate = new CheckCompleteDelegate(((TaskStatusIsCheckedModel) model).getChecked());
                    break;
                case PERCENTAGE:
                    delegate = new TaskPercentView(((TaskStatusPercentModel) model).getPercent());
                    break;
            }
            final TaskProgressDialogBuilder builder = new TaskProgressDialogBuilder(activity);
            builder.setDelegate(delegate);
            builder.setCompleted(model.getCompleted());
            builder.setUpdateTime(model.getUpdateTime());
            return builder;
        }
    }

    public static class TaskProgressDialogBuilder {
        private long updateTime;
        private String title;
        private boolean buttonsEnabled; // 按键启用
        private boolean completed;
        private TaskStatusDelegate delegate; // 任务状态代理
        private Context context;
        private TaskProgressCallback callback;
        private View view; // 内容视图
        private int layoutRes;

        public TaskProgressDialogBuilder(@NonNull Context context) {
            this.context = context;
        }

        // 填充布局
        private TaskProgressDialogBuilder inflateLayout(@LayoutRes int resid) {
            this.layoutRes = resid;
            // Inflated with no parent; AlertDialog.setView attaches it when the dialog is built.
            this.view = LayoutInflater.from(context).inflate(resid, null);
            return this;
        }

        private TaskProgressDialogBuilder setCallback(TaskProgressCallback callback) {
            this.callback = callback;
            return this;
        }

        private TaskProgressDialogBuilder setButtonsEnabled(boolean enabled) {
            buttonsEnabled = enabled;
            return this;
        }

        // 资源标题
        private TaskProgressDialogBuilder setTitleRes(@StringRes int titleId) {
            // getText returns a CharSequence, and toString drops any styling in the string
            // resource.
            title = context.getText(titleId).toString();
            return this;
        }

        // 构建
        public TaskProgressDialogFragment build() {
            TaskProgressDialogFragment dialogFragment = new TaskProgressDialogFragment();
            dialogFragment.setBuilder(this);
            return dialogFragment;
        }

        public View getView() {
            return view;
        }

        public TaskProgressCallback getCallback() {
            return callback;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public TaskStatusDelegate getDelegate() {
            return delegate;
        }

        public String getTitle() {
            return title;
        }

        public boolean getCompleted() {
            return completed;
        }

        public boolean getButtonsEnabled() {
            return buttonsEnabled;
        }

        /**
         * This is the only place the title, view, buttons and callback are set, so it must be
         * called before build. The delegate itself becomes the button callback.
         */
        public TaskProgressDialogBuilder setDelegate(TaskStatusDelegate delegate) {
            this.delegate = delegate;
            setTitleRes(delegate.getTitleRes());
            inflateLayout(delegate.getLayoutRes());
            setButtonsEnabled(delegate.showsButtons());
            setCallback(delegate);
            return this;
        }

        public void setCompleted(final boolean completed) {
            this.completed = completed;
        }

        public void setUpdateTime(final long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
