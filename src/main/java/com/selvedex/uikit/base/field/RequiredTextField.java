/*
 * A text field that counts as complete only when it has text or a placeholder resource.
 */
package com.selvedex.uikit.base.field;

import android.text.TextUtils;

import androidx.annotation.StringRes;

public class RequiredTextField extends TextInputField {
    public RequiredTextField(FieldId id, @StringRes int stringResId,
                             boolean isMandatory, boolean isEditable,
                             @StringRes int labelResId, String text) {
        super(id, stringResId, isMandatory, isEditable, labelResId, text);
    }

    @Override
    public boolean isComplete() {
        // setPlaceholderResId empties the text, but a positive placeholder id still makes the
        // field complete.
        return !TextUtils.isEmpty(getText()) || getPlaceholderResId() > 0;
    }
}
