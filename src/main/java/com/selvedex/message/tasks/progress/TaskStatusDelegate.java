/*
 * Base for the dialog's content delegates: each supplies a layout, a title and a content binder,
 * and receives the button events as the fragment's TaskProgressCallback. The listener it reports
 * results to is a different TaskProgressCallback type, given at construction or swapped in later
 * through setListener.
 */
package com.selvedex.message.tasks.progress;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.selvedex.message.tasks.TaskProgressCallback;

/**
 * 任务状态代理
 */
public abstract class TaskStatusDelegate implements TaskProgressDialogFragment.TaskProgressCallback {
    protected TaskProgressCallback listener;
    protected DialogFragment dialogFragment;

    public TaskStatusDelegate(TaskProgressCallback listener) {
        this.listener = listener;
    }

    /**
     * 绑定内容
     */
    public abstract void bindContent (View view);

   @StringRes
   public abstract int getTitleRes ();

    @LayoutRes
    public abstract int getLayoutRes ();

    public void setDialogFragment(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void setListener(TaskProgressCallback progressCallback) {
        this.listener = progressCallback;
    }

    /**
     * 按键显示
     */
    public boolean showsButtons() {
        // A subclass returns false when its content closes the dialog itself; the fragment then
        // adds no Done or Cancel buttons.
        return true;
    }
}
