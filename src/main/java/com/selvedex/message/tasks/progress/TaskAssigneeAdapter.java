/*
 * Feeds TaskAssigneeModel rows into the contact-selector list, drawing each one's name, avatar and
 * checked state, and lets callers toggle a row's selection. It keeps the list it is given without
 * copying, so toggles change the caller's models, and a null list simply shows no rows.
 */
package com.selvedex.message.tasks.progress;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactSelectorAdapter;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.List;

/**
 * 任务分配人列表适配器
 */
public class TaskAssigneeAdapter extends ContactSelectorAdapter {

    private List<TaskAssigneeModel> assignees;

    public TaskAssigneeAdapter(final List<TaskAssigneeModel> assignees) {
        this.assignees = assignees;
    }

    @Override
    public int getItemCount() {
        if (this.assignees == null) {
            return 0;
        }
        return this.assignees.size();
    }

    /**
     * 创建项视图拥有者
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder itemViewHolder = super.onCreateViewHolder(parent, viewType);
        // Each new row view gets the checkbox accessibility delegate once, at creation, so
        // recycled rows keep it.
        AccessibilityUtils.setCheckBoxAccessibilityDelegate(itemViewHolder.itemView);
        return itemViewHolder;
    }

    /**
     * 绑定分配人数据及选择状态
     */
    @Override
    public void bindItem(ItemViewHolder holder, Object item) {
        TaskAssigneeModel assigneeModel = (TaskAssigneeModel) item;
        holder.nameView.setText(assigneeModel.getDisplayName());
        holder.avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, assigneeModel.getHeadshotUrl(), assigneeModel.getInitialsAvatarName(), AvatarColorPalette.getColor2(holder.avatarView.getContext(), assigneeModel.getHeadshotColor()));
        if (assigneeModel.getSelected()) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
        }
    }

    /**
     * 获取指定位置模型
     */
    @Override
    public TaskAssigneeModel getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be within the list's
        // range.
        if (this.assignees != null && !this.assignees.isEmpty()) {
            return this.assignees.get(position);
        }
        return null;
    }

    public List<TaskAssigneeModel> getAssignees() {
        return this.assignees;
    }

    public void setAssignees(final List<TaskAssigneeModel> assignees) {
        this.assignees = assignees;
    }

    public void toggleAssignee(int position) {
        // Changes the model in place; the caller must call notifyDataSetChanged to redraw, as
        // CompleteByIdDelegate does.
        TaskAssigneeModel model = this.assignees.get(position);
        model.setSelected(!model.getSelected());
    }
}
