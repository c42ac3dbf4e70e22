/*
 * Holds a date in epoch milliseconds for a labeled form row. It renders the date as month/day/year
 * text, or as the shared placeholder string when no date is set.
 */
package com.selvedex.uikit.base.field;

import android.content.Context;

import androidx.annotation.StringRes;

import app.resources6.ResourceIds7;

import java.text.SimpleDateFormat;

public class DateField extends LabeledField {

    private long dateMillis;
    private boolean writable;
    private boolean showPlaceholder;

    public DateField(FieldId id, @StringRes int stringResId, boolean isMandatory, boolean isEditable,
                     @StringRes int labelResId, long date,
                     boolean showPlaceholder, boolean isWritable) {
        super(id, stringResId, isMandatory, isEditable, labelResId);
        this.dateMillis = date;
        setShowPlaceholder(showPlaceholder);
        setWritable(isWritable);
    }

    @Override
    public String getDisplayText(Context context) {
        // Zero means "no date" only while showPlaceholder is on. With the flag off, zero is
        // formatted like any other instant, as the epoch date.
        if (dateMillis == 0 && isShowPlaceholder()) {
            return context.getString(ResourceIds7.field_placeholder);
        } else {
            // A new formatter is built on each call. It uses the device's default locale and time
            // zone, so the same millis can show a different day on another device.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            return sdf.format(dateMillis);
        }
    }

    public long getDateMillis() {
        return dateMillis;
    }

    public boolean isWritable() {
        return writable;
    }

    public boolean isShowPlaceholder() {
        return showPlaceholder;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }
}
