/*
 * Holds a text value and an optional placeholder resource for a labeled row. It shows the text, or
 * a placeholder when the text is empty.
 */
package com.selvedex.uikit.base.field;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import app.resources6.ResourceIds7;

public class TextInputField extends LabeledField {

    private String text;
    @StringRes
    private int placeholderResId;

    public TextInputField(FieldId id, @StringRes int stringResId, boolean isMandatory, boolean isEditable,
                          @StringRes int labelResId, String text) {
        super(id, stringResId, isMandatory, isEditable, labelResId);
        this.text = text;
    }

    @Override
    public String getDisplayText(Context context) {
        if (TextUtils.isEmpty(text)) {
            // A placeholder id greater than 0 is used. Otherwise, for example with the default 0,
            // the shared field_placeholder string is shown.
            return context.getString(placeholderResId > 0 ? placeholderResId : ResourceIds7.field_placeholder);
        } else {
            return text;
        }
    }

    public String getText() {
        return text;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPlaceholderResId(int placeholderResId) {
        // The text is cleared so that getDisplayText falls through to this placeholder instead of
        // showing old text.
        this.text = "";
        this.placeholderResId = placeholderResId;
    }
}
