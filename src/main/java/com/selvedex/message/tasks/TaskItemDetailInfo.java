/*
 * Builds a task's detail rows in a fixed order. The order is status, assignee or assignees, the
 * due range when there is a due date, repeat, duration when not empty, colour when set, category,
 * description, and an attachments header when files exist. Category and description are added as
 * copyable rows, and the fragment's adapter matches those same titles for copying and
 * clickability. The header ends the list with spacing 0, right before the file rows the adapter
 * appends.
 */
package com.selvedex.message.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.attofficeathand.android.R;
import com.selvedex.common.itemdetail.DetailItem;
import com.selvedex.common.itemdetail.DetailItemBuilder;
import com.selvedex.core.IItemTask;
import com.selvedex.message.itemdetail.ColorOptionResolver;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.uikit.utils.ColorUtils2;

public class TaskItemDetailInfo extends DetailItemBuilder {
    @Override
    public void populate(Object item, Context context) {
        // A null item adds no rows, and an object that is not an IItemTask throws
        // ClassCastException.
        IItemTask task = (IItemTask) item;
        if (task != null) {
            addItem(R.string.icon_detail_complete, R.string.status, ItemDisplayHelper.getTaskCompletionText(task, context), context);
            addItem(R.string.icon_person, task.isMultipleAssignees() ? R.string.assignees : R.string.assignee, task.getAssigneesString(), context);
            if (!task.isNoDue()) {
                addItem(R.string.icon_due_time, R.string.due, ItemDisplayHelper.getDateRangeSummaryAdjusted(task.getStart(), task.getDue(), task.hasDueTime(), context), context);
            }
            addItem(R.string.icon_detail_repeat, R.string.repeats, ItemDisplayHelper.getTaskRepeatText(task, context), context);
            String duration = ItemDisplayHelper.getTaskDurationText(task, context);
            if (!TextUtils.isEmpty(duration)) {
                addItem(R.string.icon_detail_duration, R.string.duration, duration, context);
            }
            String colorValue = ColorOptionResolver.resolveColorOption(task.getColorString(), context);
            addColorRow(task.getColor(), colorValue, context);
            addCopyableItem(R.string.icon_detail_category, R.string.category, task.getSection(), context);
            addCopyableItem(R.string.icon_detail_description, R.string.description, task.getNotes(), context);
            if (task.getAttachFileCount() > 0) {
                addHeader(R.string.icon_file, R.string.attachments, context);
                // The item just added is the header, so its spacing is set to 0.
                items.get(items.size() - 1).setSpacing(0);
            }
        }
    }

    protected void addColorRow(long color, String name, Context context) {
        // A colour of -1 means no colour, and no row is added.
        if (color == -1L) {
            return;
        }

        // The icon colour is the stored colour after ColorUtils2.shiftAlphaToTop, mapped to its
        // display colour; colours not in task_color are kept as they are.
        DetailItem item = new DetailItem(
                context.getString(R.string.color),
                name,
                R.string.icon_color_circle,
                TaskHelper.mapTaskColor(context, (int)ColorUtils2.shiftAlphaToTop(color)),
                R.dimen.detail_icon_size
        );
        items.add(item);
    }
}
