/*
 * Holds the state of a free-text field: its text, a hint given as a string or a resource id, a
 * maximum line count and an auto-focus flag. TextFieldViewBinder reads these to set up an
 * EditText, and writes typed text back through setText.
 */
package com.selvedex.uikit.base.field;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class MultiLineTextField extends AbstractField {

    /**
     * 0 means no resource. The binder uses this id only when the hint string is empty and the id
     * is greater than 0.
     */
    @StringRes
    private int hintResId = 0;
    private String hint;
    /**
     * The binder also switches the EditText to single-line mode when this is 1.
     */
    private int maxLines;
    private String text;

    /**
     * When true, the binder asks for focus and puts the cursor after the existing text.
     */
    private boolean autoFocus = false;

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public MultiLineTextField(FieldId id, @StringRes int stringResId, boolean isMandatory, boolean isEditable,
                              @StringRes int hintResId, int lines, String description) {
        super(id, stringResId, isMandatory, isEditable);
        this.hintResId = hintResId;
        this.maxLines = lines;
        setText(description);
    }

    /**
     * This constructor leaves hintResId at 0, so only the string hint applies.
     */
    public MultiLineTextField(FieldId id, @StringRes int stringResId, boolean isMandatory, boolean isEditable,
                              @Nullable String hint, int lines, String description) {
        super(id, stringResId, isMandatory, isEditable);
        this.hint = hint;
        this.maxLines = lines;
        setText(description);
    }

    @StringRes
    public int getHintResId() {
        return hintResId;
    }

    @Nullable
    public String getHint() {
        return hint;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public String getText() {
        return text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setText(String text) {
        this.text = text;
    }
}
