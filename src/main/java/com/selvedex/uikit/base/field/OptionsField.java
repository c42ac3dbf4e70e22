/*
 * Adds a list of option strings, the currently selected value and a list of reply email addresses
 * to a FieldItem row.
 */
package com.selvedex.uikit.base.field;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

public class OptionsField extends FieldItem {
    private String selectedValue;

    /**
     * Null until setOptions is called. The constructor does not set it.
     */
    private List<String> options;

    /**
     * Starts empty rather than null. The getter returns the list itself, so callers who change it
     * change this field's contents.
     */
    private ArrayList<String> replyEmails = new ArrayList<>();

    public OptionsField(FieldId id, @StringRes int stringResId, boolean isMandatory, boolean isEditable,
                        @StringRes int labelResId, boolean showChevron) {
        super(id, stringResId, isMandatory, isEditable, labelResId, showChevron);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public ArrayList<String> getReplyEmails() {
        return replyEmails;
    }

    /**
     * The given list is stored as is, so a null argument makes the getter return null.
     */
    public void setReplyEmails(ArrayList<String> replyEmails) {
        this.replyEmails = replyEmails;
    }
}
