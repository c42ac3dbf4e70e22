/*
 * Renders a calendar event item as one styled text block: a link to the event built from its id
 * and text, then labelled date/time, location and description lines, which buildContentModel wraps
 * into the content model. Search text is passed to every appended part so matches can be
 * highlighted. buildDateText joins the date range with the repeat summary.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.attofficeathand.android.R;
import com.selvedex.core.IItemEvent;
import com.selvedex.core.IItemType;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;

public class EventContentFormat extends CellContentFormatter {

    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemEvent item = (IItemEvent) itemObj;
        // The event's color, cast to int, is registered under the "event:" prefix before the event
        // link markup is appended.
        putTagColor("event:", (int) item.getColor(), true, context);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        appendTextWithLink(spannable, ItemDisplayHelper.buildItemLinkHtml(IItemType.EVENT, item.getId(), item.getText()),
                searchText, false, context);
        appendFormattedText(spannable, buildDateText(item, context),
                context.getString(R.string.item_date_time), searchText, true, context);

        String location = item.getLocation();
        // Location and description lines are added only when non-empty, so an event without them
        // shows just the link and date lines.
        if (!location.isEmpty()) {
            appendFormattedText(spannable, location,
                    context.getString(R.string.item_location), searchText, true, context);
        }

        String description = item.getDescription();
        if (!description.isEmpty()) {
            appendFormattedText(spannable, description,
                    context.getString(R.string.item_description), searchText, true, context);
        }

        return buildContentModel(spannable, itemObj, context);
    }

    /**
     * Example: a date range text "Mon 9:00-10:00" with a repeat summary "Weekly" gives "Mon
     * 9:00-10:00, Weekly"; an empty repeat summary leaves the range text as it is.
     */
    protected String buildDateText(IItemEvent item, Context context) {
        String dateText = ItemDisplayHelper.getDateRangeText(item.getStart(),
                item.getEnd(), item.getIsAllDay(), context);

        String repeatText = ItemDisplayHelper.getRepeatSummaryText(item.getRepeateType(),
                item.getRepeatEnding(), item.getRepeatEndingOn(),
                item.getRepeatEndingAfter(), context);

        if (!repeatText.isEmpty()) {
            dateText += ", " + repeatText;
        }

        return dateText;
    }
}
