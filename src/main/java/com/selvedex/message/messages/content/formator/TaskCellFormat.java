/*
 * Builds a task cell, starting with a linked task title. Labelled lines for assignees, the due
 * range, notes and attachments are appended after it, in that order. putTagColor is called with
 * the task colour under the "task:" key before the labelled lines are added. The filter is passed
 * to every part except the due line and the attachment label. The finished builder goes to
 * buildContentModel.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemType;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;

public class TaskCellFormat extends CellContentFormatter {
    @Override
    public @Nullable
    ItemContentModel formatContent(@NonNull final Object content, @Nullable final String filter, final Context context) {
        final IItemTask task = (IItemTask) content;

        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        appendTextWithLink(ssb, ItemDisplayHelper.buildItemLinkHtml(IItemType.TASK,
                task.getId(), task.getText()), filter,false, context);

        putTagColor("task:", (int) task.getColor(), true, context);

        if (!task.getAssigneesString().isEmpty()) {

            // The singular label is used only when the id list has exactly one entry. Two ids, or
            // zero ids with a non-empty assignee string, get the plural.
            int assignees = (task.getAssigneesIdList().size() == 1) ? R.string.item_assignee : R.string.item_assignees;
            appendFormattedText(ssb, task.getAssigneesString(),
                    context.getString(assignees), filter, true, context);

        } else {
            // Both branches append an assignee line, so a task with nobody assigned still shows
            // one, with the singular label and the no-assignee text.
            appendFormattedText(ssb, context.getString(R.string.no_assignee),
                    context.getString(R.string.item_assignee), filter, true, context);
        }

        String time = getDueText(task, context);
        if (!time.isEmpty()) {
            // null is passed here instead of filter, unlike the title, assignee and notes lines.
            appendFormattedText(ssb, time, context.getString(R.string.item_due), null, true, context);
        }

        if (!task.getNotes().isEmpty()) {
            appendFormattedText(ssb, task.getNotes(),
                    context.getString(R.string.item_description), filter, true, context);
        }

        // Only a bold singular or plural label is added on its own line; the count itself is not
        // shown.
        if (task.getAttachFileCount() > 0) {
            int attachmentsK = (task.getAttachFileCount() == 1) ? R.string.item_attachment : R.string.item_attachments;
            ssb.append("\n");
            String atta = context.getString(attachmentsK);
            ssb.append(formatPreText(ItemDisplayHelper.toBold(atta), null, context));
        }

        return buildContentModel(ssb, content, context);
    }

    /**
     * For a task marked as having no due date, 0L replaces the due value as the range end. The
     * summary may come back empty, which formatContent checks before adding the due line.
     */
    protected String getDueText(final IItemTask task, final Context context) {
        return ItemDisplayHelper.getDateRangeSummary(task.getStart(), task.isNoDue() ? 0L : task.getDue(),
                task.hasDueTime(), context);
    }

}
