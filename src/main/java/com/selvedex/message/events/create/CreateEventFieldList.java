/*
 * Builds the editable field list for creating an event from an EventDataModel and writes edited
 * values back into a model. The constructor fills the inherited fields list once, in a fixed
 * order, seeding each field from the model and setting editable and mandatory flags from the
 * all-day switch and the repeat settings. applyFields later walks the visible fields and
 * applyField copies each one back by id. The date and time fields both write into the same start
 * and end millis, so each merges its part with the other's part instead of replacing it.
 */
package com.selvedex.message.events.create;

import android.content.Context;

import com.attofficeathand.android.R;
import com.selvedex.core.ERepeateType;
import com.selvedex.core.EventDataModel;
import com.selvedex.message.tasks.TaskHelper;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.AbstractFieldList;
import com.selvedex.uikit.base.field.DateField;
import com.selvedex.uikit.base.field.DurationField;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.base.field.MultiLineTextField;
import com.selvedex.uikit.base.field.SwitchField;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.ResourceUtils;

import com.selvedex.message.events.GroupNavigator;

public class CreateEventFieldList extends AbstractFieldList {

    /**
     * autoAdjustMinutes only matters for all-day models: when both are true the time fields start
     * from GroupNavigator's all-day times instead of the times taken from the model's start and
     * end.
     */
    public CreateEventFieldList(Context context, EventDataModel model, boolean autoAdjustMinutes) {
        super();
        buildFields(context, model, autoAdjustMinutes);
    }

    /**
     * The order of the fields.add calls sets the display order and, if getVisibleFields keeps it,
     * the apply order: all-day comes before the date fields and each date comes before its time,
     * which applyField relies on.
     */
    private void buildFields(Context context, EventDataModel model, boolean autoAdjustMinutes) {
        fields.add(new MultiLineTextField(FieldId.NAME_FIELD_ID,
                R.string.icon_task_name, true, true, R.string.event_name,
                5, model.getTitle()));

        SwitchField allDayField = new SwitchField(FieldId.ALL_DAY_FIELD_ID,
                R.string.icon_due_time, false, true, context.getString(R.string.all_day), model.isAllDay(), false, false, "");
        fields.add(allDayField);

        DateField startDateField = new DateField(FieldId.START_DATE_FIELD_ID,
                0, false, true, R.string.start_date,
                DateUtils2.getDayStartMillis(model.getStartDate()),
                false, false);
        fields.add(startDateField);

        DateField endDateField = new DateField(FieldId.END_DATE_FIELD_ID,
                0, false, true, R.string.end_date,
                DateUtils2.getDayStartMillis(model.getEndDate()),
                false, false);
        fields.add(endDateField);

        DurationField startTimeField = new DurationField(FieldId.START_TIME_FIELD_ID,
                0, false, true, R.string.start_time,
                (autoAdjustMinutes && model.isAllDay()) ? GroupNavigator.getAllDayStartTime() : DateUtils2.getTimeOfDayMillis(model.getStartDate()),
                false, false);
        fields.add(startTimeField);
        DurationField endTimeField = new DurationField(FieldId.END_TIME_FIELD_ID,
                0, true, true, R.string.end_time,
                (autoAdjustMinutes && model.isAllDay()) ? GroupNavigator.getAllDayEndTime() : DateUtils2.getTimeOfDayMillis(model.getEndDate()),
                false, false);
        fields.add(endTimeField);
        // For all-day events both times are locked and the end date becomes mandatory, so the user
        // only picks a span of days.
        if (model.isAllDay()) {
            startTimeField.setEditable(false);
            endTimeField.setEditable(false);
            endDateField.setMandatory(true);
        }

        FieldItem repeatField = new FieldItem(FieldId.REPEAT_FIELD_ID,
                R.string.icon_detail_repeat, true, true, R.string.repeat, true);
        repeatField.setOptions(
                context.getResources().getStringArray(R.array.repeat_options),
                context.getResources().getStringArray(R.array.repeat_option_values));
        // The repeat option values must be ERepeateType constant names, because applyField turns
        // the chosen value back into the enum with ERepeateType.valueOf.
        repeatField.setValue(model.getRepeatType().toString());
        fields.add(repeatField);

        FieldItem repeatEndingTypeField = new FieldItem(FieldId.REPEAT_ENDING_TYPE_FIELD_ID,
                0, true, false, R.string.end_repeat, true);
        repeatEndingTypeField.setOptions(
                context.getResources().getStringArray(R.array.repeat_ending_type_options),
                context.getResources().getStringArray(R.array.repeat_ending_type_option_values));
        repeatEndingTypeField.setValue(model.getRepeatEndingType());
        fields.add(repeatEndingTypeField);

        FieldItem repeatEndingAfterField = new FieldItem(FieldId.REPEAT_ENDING_AFTER_FIELD_ID,
                0, true, false, R.string.end_after, true);
        repeatEndingAfterField.setOptions(
                context.getResources().getStringArray(R.array.repeat_ending_after_options),
                context.getResources().getStringArray(R.array.repeat_ending_after_option_values));
        repeatEndingAfterField.setValue(model.getRepeatEndingAfter());
        fields.add(repeatEndingAfterField);

        // The end-on date starts at GroupNavigator's default and is replaced by the model's date
        // only when the ending type is "on".
        DateField repeatEndingOnField = new DateField(FieldId.REPEAT_ENDING_ON_FIELD_ID,
                0, true, false, R.string.end_on,
                GroupNavigator.getDefaultRepeatEndDate(),
                false, false);
        fields.add(repeatEndingOnField);


        // With a repeat set, the ending type decides which of the two ending fields is editable.
        // The literals call equals, so a null ending type falls to the last branch, which makes
        // the ending type mandatory and resets the count to its first option.
        if (model.getRepeatType() != ERepeateType.NONE) {
            repeatField.setMandatory(false);
            if ("after".equals(model.getRepeatEndingType())){
                repeatEndingTypeField.setEditable(true);
                repeatEndingTypeField.setMandatory(false);
                repeatEndingAfterField.setEditable(true);
                repeatEndingOnField.setEditable(false);
            }else if("on".equals(model.getRepeatEndingType())){
                repeatEndingTypeField.setEditable(true);
                repeatEndingTypeField.setMandatory(false);
                repeatEndingAfterField.setEditable(false);
                repeatEndingOnField.setEditable(true);
                repeatEndingOnField.setDateMillis(model.getRepeatEndingOn());
            }else{
                repeatEndingTypeField.setEditable(true);
                repeatEndingTypeField.setMandatory(true);
                repeatEndingAfterField.setEditable(false);
                repeatEndingAfterField.setSelectedIndex(0);
                repeatEndingOnField.setEditable(false);
            }
        }

        fields.add(new MultiLineTextField(
                FieldId.LOCATION_FIELD_ID,R.string.icon_location, true, true, R.string.location, 5, model.getLocation()));
        FieldItem colorField = new FieldItem(
                FieldId.COLOR_FIELD_ID, R.string.icon_color_circle, true, true, R.string.color, true);
        colorField.setOptionsWithIcons(
                ResourceUtils.getResourceIds(context, R.array.color_icons),
                context.getResources().getStringArray(R.array.color_options),
                context.getResources().getStringArray(R.array.color_option_values)
        );
        // setValue runs first so getSelectedIndex reflects the model's color; that index then
        // picks from task_color, so that array must line up with color_option_values position by
        // position.
        colorField.setValue(model.getColor());
        colorField.setColorResId(TaskHelper.mapTaskColorRes(context,
                ResourceUtils.getResourceIds(context, R.array.task_color)[colorField.getSelectedIndex()]));
        fields.add(colorField);
        fields.add(new MultiLineTextField(
                FieldId.DESCRIPTION_FIELD_ID, R.string.icon_detail_description, true, true, R.string.add_a_description, 5, model.getDescription()));
    }

    /**
     * Only visible fields are copied, so any value behind a hidden field stays as it already is in
     * the model.
     */
    public void applyFields(EventDataModel model) {
        for (AbstractField field : getVisibleFields()) {
            applyField(model, field);
        }
    }

    /**
     * Each case casts to the field class that buildFields created for that id; ids without a case
     * leave the model unchanged.
     */
    public void applyField(EventDataModel model, AbstractField field) {
        switch (field.getId()) {
            case ALL_DAY_FIELD_ID:
                model.setAllDay(((SwitchField) field).isChecked());
                break;
            case START_DATE_FIELD_ID:
                // The old start is split with getTimeOfDayMillis and that part is added to the
                // picked date; all-day events use 0, so only the date remains.
                long startDate = model.isAllDay() ? 0L : DateUtils2.getTimeOfDayMillis(model.getStartDate());
                model.setStartDate(startDate + ((DateField) field).getDateMillis());
                break;
            case START_TIME_FIELD_ID:
                // Replaces only the time part: the start is cut back with getDayStartMillis and
                // the duration added, so the start date must already be applied for the new day to
                // be used.
                model.setStartDate(DateUtils2.getDayStartMillis(model.getStartDate()) + ((DurationField) field).getDuration());
                break;
            case END_DATE_FIELD_ID:
                // Same merge as the start date, against the old end.
                long endDate = model.isAllDay() ? 0L : DateUtils2.getTimeOfDayMillis(model.getEndDate());
                model.setEndDate(endDate + ((DateField) field).getDateMillis());
                break;
            case END_TIME_FIELD_ID:
                // Same as the start time, on the end; it needs the end date applied first.
                model.setEndDate(DateUtils2.getDayStartMillis(model.getEndDate()) + ((DurationField) field).getDuration());
                break;
            case REPEAT_FIELD_ID:
                // valueOf throws IllegalArgumentException for a value that is not a constant name,
                // and NullPointerException for null.
                model.setRepeatType(ERepeateType.valueOf(((FieldItem) field).getValue()));
                break;
            case REPEAT_ENDING_TYPE_FIELD_ID:
                model.setRepeatEndingType(((FieldItem) field).getValue());
                break;
            case REPEAT_ENDING_AFTER_FIELD_ID:
                model.setRepeatEndingAfter(((FieldItem) field).getValue());
                break;
            case REPEAT_ENDING_ON_FIELD_ID:
                model.setRepeatEndingOn(((DateField) field).getDateMillis());
                break;
            case LOCATION_FIELD_ID:
                // Text is trimmed, so whitespace-only input is stored as an empty string.
                model.setLocation(((MultiLineTextField) field).getText().trim());
                break;
            case COLOR_FIELD_ID:
                model.setColor(((FieldItem)field).getValue());
                break;
            case DESCRIPTION_FIELD_ID:
                model.setDescription(((MultiLineTextField) field).getText().trim());
                break;
        }
    }
}
