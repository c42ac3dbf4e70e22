/*
 * Binds a LabeledField into a layout with a label TextView and a value TextView. Both views are
 * disabled while the field is highlighted. The value is shown only when the field is complete. The
 * root's content description is then built from whatever text the two views end up with.
 */
package com.selvedex.uikit.base.field;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.attofficeathand.android.R;

public class TitledTextFieldRenderer extends FieldRenderer {

    @SuppressLint("ResourceType")
    @Override
    protected void bindView(View holder, AbstractField field) {
        LabeledField labeledTextField = (LabeledField) field;
        TextView labelView = holder.findViewById(R.id.labelView);
        TextView valueView = holder.findViewById(R.id.valueView);

        // A highlighted field shows both of its texts in the disabled state, and the description
        // gets the highlighted wrapper.
        labelView.setEnabled(!field.isHighlighted());
        // A resource id of 0 or less leaves the label's current text as it is.
        if (labeledTextField.getLabelResId() > 0) {
            labelView.setText(labeledTextField.getLabelResId());
        }
        valueView.setEnabled(!field.isHighlighted());
        // An incomplete field hides its value and empties it, so the content description is built
        // with an empty value.
        if (labeledTextField.isComplete()) {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(labeledTextField.getDisplayText(valueView.getContext()));
        } else {
            valueView.setVisibility(View.GONE);
            valueView.setText("");
        }

        updateContentDescription(holder, labelView.getText(), valueView.getText(), field.isHighlighted());
    }

    @Override
    @LayoutRes
    protected int getCustomLayoutRes() {
        return R.layout.titled_text_layout;
    }

    /**
     * The label and value are joined by the content description format; when highlighted, that
     * result is passed through the highlighted format as a second step.
     */
    private void updateContentDescription(View root, CharSequence labelText, CharSequence valueText, Boolean highlighted) {
        String resultDescription = root.getContext().getString(R.string.content_description_format, labelText, valueText);
        if (highlighted) {
            resultDescription = root.getContext().getString(R.string.highlighted_description_format, resultDescription);
        }
        root.setContentDescription(resultDescription);
    }
}
