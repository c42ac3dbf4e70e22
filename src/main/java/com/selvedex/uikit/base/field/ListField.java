/*
 * Field that keeps a list of Serializable items alongside the FieldItem settings. Both
 * constructors pass everything to FieldItem and differ only in taking the label as a string
 * resource or as plain text.
 */
package com.selvedex.uikit.base.field;

import androidx.annotation.StringRes;

import java.io.Serializable;
import java.util.List;

public class ListField<T extends Serializable> extends FieldItem {
    /**
     * Null until setItems is called; the list is stored and returned as given, with no copy.
     */
    private List<T> items;

    public ListField(final FieldId fieldId, @StringRes final int titleResId, boolean isMandatory, boolean isRenderInVertical, @StringRes int labelResId, boolean showLabel) {
        super(fieldId, titleResId, isMandatory, isRenderInVertical, labelResId, showLabel);
    }

    public ListField(final FieldId fieldId, @StringRes final int titleResId, boolean isMandatory, boolean isRenderInVertical, String labelText, boolean showLabel) {
        super(fieldId, titleResId, isMandatory, isRenderInVertical, labelText, showLabel);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
