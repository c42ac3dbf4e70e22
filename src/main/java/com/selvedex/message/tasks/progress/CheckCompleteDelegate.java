/*
 * Shows a two-row choice between incomplete and complete, marks the current state, and reports the
 * tapped choice to the listener before dismissing the dialog. It supplies no dialog buttons, so
 * its own rows and cancel area are the only ways to close it. The fragment saves getChecked into a
 * TaskStatusIsCheckedModel and later rebuilds the delegate with the one-argument constructor,
 * which leaves the listener null until the fragment sets one.
 */
package com.selvedex.message.tasks.progress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.attofficeathand.android.R;
import com.selvedex.message.tasks.TaskProgressCallback;
import com.selvedex.widgets.icon.FontIconTextView;

/**
 * 任务检查完成状态
 */
public class CheckCompleteDelegate extends TaskStatusDelegate {
    public static final int LAYOUT_RES = R.layout.task_check_complete_view;
    /**
     * Set only by the constructors and never changed by taps, so saved state holds the value the
     * dialog opened with.
     */
    private Boolean checked;

    // 无监听器
    public CheckCompleteDelegate(boolean checked) {
        super(null);
        this.checked = checked;
    }

    public CheckCompleteDelegate(TaskProgressCallback listener, boolean checked) {
        super(listener);
        this.checked = checked;
    }

    /**
     * 完成退出
     * @param checked  检查
     */
    private void finishWithResult(boolean checked) {
        // The listener is told first and then the dialog closes; with no listener, a tap only
        // closes it.
        if (listener != null){
            listener.onCompleteChanged(checked);
        }

        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * 取消按钮
     */
    private void onCancelClick(View view) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Reached only through the fragment's Done and Cancel buttons, which are not added for this
     * delegate because showsButtons returns false.
     */
    public void onNegativeClick(TaskProgressDialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }

    public void onPositiveClick(TaskProgressDialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }

    /**
     * 获取布局代码
     */
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.task_check_complete_view;
    }

    /**
     * 标题代码
     */
    @StringRes
    public int getTitleRes() {
        return R.string.status;
    }

    /**
     * 绑定内容
     */
    public void bindContent(View view) {
        TextView incompleteView = (TextView) view.findViewById(R.id.incomplete);
        TextView completeView = (TextView) view.findViewById(R.id.complete);
        TextView incompleteCheckView = (FontIconTextView) view.findViewById(R.id.incomplete_check);
        TextView completeCheckView = (FontIconTextView) view.findViewById(R.id.complete_check);

        // Example: checked true shows the complete mark, selects the complete label and hides the
        // incomplete mark; false mirrors this.
        completeCheckView.setVisibility(this.checked ? View.VISIBLE: View.GONE);
        completeView.setSelected(this.checked);
        incompleteCheckView.setVisibility(this.checked ? View.GONE: View.VISIBLE);
        incompleteView.setSelected(!this.checked);
        view.findViewById(R.id.incomplete_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping a row reports its value even when it matches the current one.
                CheckCompleteDelegate.this.finishWithResult(false);
            }
        });
        view.findViewById(R.id.complete_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CheckCompleteDelegate.this.finishWithResult(true);
            }
        });
        String selecteTip = completeCheckView.getContext().getString(R.string.accessibility_selected);
        // Only the visible check mark gets the selected description; the hidden one is cleared so
        // it is not announced.
        if(this.checked) {
            completeCheckView.setContentDescription(selecteTip);
            incompleteCheckView.setContentDescription("");
        } else {
            completeCheckView.setContentDescription("");
            incompleteCheckView.setContentDescription(selecteTip);
        }

        // Cancel closes the dialog without calling the listener.
        view.findViewById(R.id.cancel_layout).setOnClickListener((cancelView -> onCancelClick(cancelView)));

    }

    /**
     * 返回检查查询状态
     */
    public Boolean getChecked() {
        return this.checked;
    }

    /**
     * 是否显示按键
     */
    public boolean showsButtons() {
        return false;
    }
}
