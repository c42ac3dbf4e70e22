/*
 * Binds MultiLineTextField values to an EditText row and keeps them in sync in both directions.
 * When a holder is created, one text watcher is added, and it writes each edit into whichever
 * field is stored in the EditText's tag. bindView fills in the hint, line limits and text, and
 * stores the field in the tag. Because of this, a recycled view always writes back to the field it
 * currently shows.
 */
package com.selvedex.uikit.base.field;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.resources6.AppResourceIds;

public class TextFieldViewBinder extends FieldRenderer {

    @Override
    protected int getCustomLayoutRes() {
        return AppResourceIds.field_edit_text;
    }

    @Override
    protected void onViewHolderCreated(final FieldViewHolder holder) {
        ((ViewGroup) holder.itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The content view for this layout must be an EditText, or this cast throws.
        final EditText editText = (EditText) holder.contentView;
        // Added once per holder, not once per bind, so recycled views do not stack up watchers.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tag is null before the first bind, and edits made then are not saved
                // anywhere.
                MultiLineTextField textField = (MultiLineTextField) editText.getTag();
                if (textField != null) {
                    textField.setText(s.toString());
                }
            }
        });
    }

    @SuppressLint("ResourceType")
    @Override
    protected void bindView(View view, AbstractField item) {
        // The item must be a MultiLineTextField, or this cast throws.
        MultiLineTextField field = (MultiLineTextField) item;
        EditText editText = (EditText) view;
        String hintString = field.getHint();
        // The literal hint string wins over the resource id. Both are also used as the content
        // description for accessibility.
        if (!TextUtils.isEmpty(hintString)) {
            editText.setHint(hintString);
            editText.setContentDescription(hintString);
        } else if (field.getHintResId() > 0) {
            hintString = editText.getResources().getString(field.getHintResId());
            editText.setHint(hintString);
            editText.setContentDescription(hintString);
        }
        editText.setMaxLines(field.getMaxLines());
        editText.setSingleLine(field.getMaxLines() == 1);
        // The tag is set before setText, so the watcher fired by setText writes the text back to
        // this field and not to the field the view showed before.
        editText.setTag(item);
        editText.setText(field.getText());
        if (field.isAutoFocus()) {
            editText.requestFocus();
            // Puts the cursor at the end of the existing text instead of at the start.
            editText.setSelection(editText.getText().length());
        }
    }
}
