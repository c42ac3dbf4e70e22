/*
 * Renders one calendar row as either an event reminder or a task. Both bind methods run the same
 * sequence. They choose what the type area shows, tag the type views with the item, colour the
 * text, and show either a repeat icon or no drawable. They then set the title with an optional
 * date summary and finish with an ItemTag carrying the item and a prefixed scheme id. The row's
 * accessibility description is built up step by step, one comma-separated part for each piece of
 * state the row shows.
 */
package com.selvedex.message.events.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.ECompleteType;
import com.selvedex.core.ERepeateType;
import com.selvedex.core.IItemReminder;
import com.selvedex.core.IItemTask;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.message.shelf.viewholder.ItemTag;
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder;

public class CalendarItemViewHolder extends ShelfItemViewHolder {

    public CalendarItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The type area is either the font-icon view or the plain text view, never both. Each call
     * hides the other one, so a holder bound earlier as a percentage task can later show an event
     * icon without the old text lingering.
     */
    private void showText(String text, boolean isFontIcon) {
        if (isFontIcon) {
            getItemIconView().setText(text);
            getItemTypeTextView().setVisibility(View.GONE);
            getItemIconView().setVisibility(View.VISIBLE);
        } else {
            getItemTypeTextView().setText(text);
            getItemTypeTextView().setVisibility(View.VISIBLE);
            getItemIconView().setVisibility(View.GONE);
        }
    }

    /**
     * A null reminder returns at once and leaves whatever the holder showed before untouched.
     * Otherwise the accessibility text grows in order as "<event label>, <text>[, <repeat
     * label>][, <date>]".
     */
    public void bindReminder(Context context, IItemReminder itemReminder) {
        if (itemReminder == null) {
            return;
        }
        String mainString;
        String subString;
        showText(context.getString(R.string.icon_calendar), true);
        String accessibilityText = context.getString(R.string.accessibility_event) + ", " + itemReminder.getText();

        getItemTypeTextView().setTag(itemReminder);
        // The whole row carries the spoken description here, so the type layout is kept out of
        // accessibility. Tasks set it to YES instead.
        getTypeLayout().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        getItemIconView().setTag(itemReminder);
        // The item's colour is read as a long and narrowed to int before being applied.
        applyTextColor((int) itemReminder.getColor(), context);
        String dateString = ItemDisplayHelper.getReminderTimeText(itemReminder, itemView.getContext());
        if (itemReminder.getRepeateType() != ERepeateType.NONE) {
            setTypeIcon(R.string.icon_item_repeat, R.dimen.text_size_medium, R.color.colorNeutralF05);
            accessibilityText = accessibilityText + ", " + context.getString(R.string.repeat);
        } else {
            // When a row does not repeat, its drawables are cleared so an icon from an earlier
            // bind of this holder does not stay visible.
            clearMainDrawables();
        }
        mainString = itemReminder.getText();
        subString = dateString;
        // With no date text, only the title is shown and the summary line is hidden. With date
        // text, both are shown and the date is also appended to the spoken description.
        if (TextUtils.isEmpty(subString)) {
            setMainText(mainString);
            getSummaryTextView().setVisibility(View.GONE);
        } else {
            getSummaryTextView().setVisibility(View.VISIBLE);
            setMainAndSummary(mainString, subString);
            accessibilityText = accessibilityText + ", " + subString;
        }
        itemView.setContentDescription(accessibilityText);
        // The tag pairs the item with an "event:"-prefixed id built from getId. Click handling
        // elsewhere can read it from the row view.
        itemView.setTag(new ItemTag(itemReminder, SchemeUtil.concat("event:", itemReminder.getId())));
        setTypeLayoutClickable(true);
    }

    /**
     * Same flow as bindReminder, except the type area reflects completion and the row uses a
     * "task:" id prefix.
     */
    public void bindTask(Context context, IItemTask itemTask) {
        if (itemTask == null) {
            return;
        }
        // A task at 100 percent always gets the completed icon, whatever its complete type. Only
        // BOOLEAN tasks below 100 get the plain task icon, and every other type shows its
        // percentage string as text.
        if (itemTask.getCompletePercentage() == 100) {
            showText(context.getString(R.string.icon_task_complete), true);
        } else if (itemTask.getCompleteType() == ECompleteType.BOOLEAN) {
            showText(context.getString(R.string.icon_task), true);
        } else {
            showText(itemTask.getCompletePercentageString(), false);
            // Only ALL-type tasks get a separate spoken label on the percentage text. The type
            // layout below is marked important for accessibility so that label can be reached.
            if (itemTask.getCompleteType() == ECompleteType.ALL) {
                getItemTypeTextView().setContentDescription(context.getString(R.string.completion_by) + ", " + itemTask.getCompletePercentageString());
            }
        }
        String accessibilityText = context.getString(R.string.accessibility_task) + ", " + itemTask.getText();
        getItemTypeTextView().setTag(itemTask);
        getTypeLayout().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        getItemIconView().setTag(itemTask);
        applyTextColor((int) itemTask.getColor(), context);
        if (itemTask.getRepeateType() != ERepeateType.NONE) {
            setTypeIcon(R.string.icon_item_repeat, R.dimen.text_size_medium, R.color.colorNeutralF05);
            accessibilityText = accessibilityText + ", " + context.getString(R.string.repeat);
        } else {
            clearMainDrawables();
        }
        String dueDateString = ItemDisplayHelper.getTaskDueTimeText(itemTask, itemView.getContext());
        String mainString = itemTask.getText();
        String subString = dueDateString;
        if (TextUtils.isEmpty(subString)) {
            setMainText(mainString);
            getSummaryTextView().setVisibility(View.GONE);
        } else {
            getSummaryTextView().setVisibility(View.VISIBLE);
            setMainAndSummary(mainString, subString);
            accessibilityText = accessibilityText + ", " + subString;
        }
        itemView.setContentDescription(accessibilityText);
        itemView.setTag(new ItemTag(itemTask, SchemeUtil.concat("task:", itemTask.getId())));
        setTypeLayoutClickable(true);
    }
}
