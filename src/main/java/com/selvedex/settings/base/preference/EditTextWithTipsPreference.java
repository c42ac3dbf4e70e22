/*
 * Edit-text preference that keeps all behaviour of CleanableEditTextPreference except that its
 * dialog is inflated from the layout EditTextTips.dialogLayout.
 */
package com.selvedex.settings.base.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import app.resources.EditTextTips;

public class EditTextWithTipsPreference extends CleanableEditTextPreference {

    public EditTextWithTipsPreference(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getDialogLayoutResource() {
        return EditTextTips.dialogLayout;
    }
}
