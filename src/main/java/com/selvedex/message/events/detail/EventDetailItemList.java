/*
 * Fills the read-only detail rows for an event using the inherited add helpers: date range, repeat
 * rule and color, then clickable location and description rows, in that order.
 */
package com.selvedex.message.events.detail;

import android.content.Context;

import com.attofficeathand.android.R;
import com.selvedex.core.IItemEvent;
import com.selvedex.message.itemdetail.ColorOptionResolver;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.message.tasks.TaskItemDetailInfo;

import java.util.ArrayList;

public class EventDetailItemList extends TaskItemDetailInfo {

    @Override
    public void populate(Object model, Context context) {
        // The cast throws for a model that is not an event; a null event returns before items is
        // replaced, so any earlier rows stay.
        IItemEvent event = (IItemEvent) model;
        if (event == null) return;
        this.items = new ArrayList<>();

        addItem(R.string.icon_due_time, R.string.date_time,
                ItemDisplayHelper.getDateRangeText(event.getStart(), event.getEnd(), event.getIsAllDay(), context),
                context);

        addItem(R.string.icon_detail_repeat, R.string.repeats,
                ItemDisplayHelper.getEventRepeatText(event, context),
                context);

        // The row label comes from the color string, while the swatch takes getColor.
        String label = ColorOptionResolver.resolveColorOption(event.getColorString(), context);
        addColorRow(event.getColor(), label, context);

        addClickableItem(R.string.icon_location, R.string.location, event.getLocation(), context);

        addClickableItem(R.string.icon_detail_description, R.string.description, event.getDescription(), context);
    }
}
