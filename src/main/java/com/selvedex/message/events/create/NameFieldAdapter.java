/*
 * Extends the generic field adapter with its own view type for the name field. That row is built
 * with a text field binder plus a text watcher that forwards every edit to the name listener.
 * Every bound row also gets a click handler that reports the field at its current position to the
 * adapter's field listener.
 */
package com.selvedex.message.events.create;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selvedex.uikit.base.field.AbstractFieldList;
import com.selvedex.uikit.base.field.FieldAdapter;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldViewHolder;
import com.selvedex.uikit.base.field.TextFieldViewBinder;

/**
 * Event form adapter: the name row reports every edit to the name listener, and a click on any
 * row goes to the field changed listener.
 */
public class NameFieldAdapter extends FieldAdapter {
    private static final int TYPE_NAME = 1001;

    private FieldAdapter.OnFieldClickListener nameListener;

    public NameFieldAdapter(AbstractFieldList fieldList) {
        super(fieldList);
    }

    public void setNameListener(FieldAdapter.OnFieldClickListener listener) {
        this.nameListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the field whose id is NAME_FIELD_ID gets TYPE_NAME; every other field keeps the
        // base type.
        return getFieldAt(position).getId() == FieldId.NAME_FIELD_ID ? TYPE_NAME : super.getItemViewType(position);
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_NAME) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // The watcher is attached once here rather than on bind, so it is not added again when the
        // holder is reused.
        FieldViewHolder holder = new TextFieldViewBinder().createViewHolder(parent);
        ((EditText) holder.contentView).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is read on each edit, so a listener set after the row exists still
                // gets the changes; with none set, edits go nowhere.
                if (nameListener != null) {
                    nameListener.onNameChanged(s.toString());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The position is read at click time, not at bind time.
        holder.itemView.setOnClickListener(v -> getListener().onFieldClicked(
                getFieldAt(holder.getBindingAdapterPosition()), holder.getBindingAdapterPosition()));
    }
}
