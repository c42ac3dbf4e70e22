/*
 * Adds a label to a field, given either as a string resource or as a literal string. It requires
 * subclasses to supply the text shown in the row, and lets them decide whether the field counts as
 * complete.
 */
package com.selvedex.uikit.base.field;

import android.content.Context;

import androidx.annotation.StringRes;

public abstract class LabeledField extends AbstractField {

    @StringRes
    private int labelResId;
    private String label;

    protected LabeledField(FieldId id, @StringRes int stringResId, boolean isMandatory,
                           boolean isEditable, @StringRes int labelResId) {
        // Each constructor sets only one label source. The other stays 0 or null, so callers
        // should check which one is present.
        super(id, stringResId, isMandatory, isEditable);
        this.labelResId = labelResId;
    }

    protected LabeledField(FieldId id, @StringRes int stringResId, boolean isMandatory,
                           boolean isEditable, String label) {
        super(id, stringResId, isMandatory, isEditable);
        this.label = label;
    }

    @StringRes
    public int getLabelResId() {
        return labelResId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * By default a field is always complete. RequiredTextField overrides this to require content.
     */
    public boolean isComplete() {
        return true;
    }

    public abstract String getDisplayText(Context context);
}
