/*
 * Shows an alert dialog that lists a FieldItem's choices as radio buttons in a RecyclerView and
 * keeps a single selection. The field comes from the arguments and is read back in onCreate, then
 * onCreateDialog builds the title, message, buttons and list. ChoiceAdapter binds one row per
 * choice and writes each click straight into the field's selected index. Confirm passes that field
 * to onConfirmed, and both the cancel button and a system cancel report onCancelled through
 * onCancel.
 */
package com.selvedex.uikit.base.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.uikit.base.field.FieldItem;

import app.resources6.AppResourceIds;
import app.resources6.ResourceIds6;
import app.resources6.ResourceIds7;

public class SingleChoiceListDialogFragment extends
        FieldDialogFragment {

    private static final String LIST_FIELD_ARG = "LIST_FIELD";

    private FieldItem field;
    private ChoiceAdapter adapter;

    public static SingleChoiceListDialogFragment newInstance(FieldItem field) {
        Bundle args = new Bundle();
        args.putSerializable(LIST_FIELD_ARG, field);
        SingleChoiceListDialogFragment fragment = new SingleChoiceListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reached from the cancel button, which calls dialog.cancel(), as well as from a back press or
     * outside touch. Any selection already clicked is still stored in the field passed here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled(field);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        field = (FieldItem) getArguments().getSerializable(LIST_FIELD_ARG);
    }

    @SuppressLint("ResourceType")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // A resource ID of zero or less means the dialog is shown without a title.
        if (field.getTitleResId() > 0) {
            builder.setTitle(field.getTitleResId());
        }

        if (!TextUtils.isEmpty(field.getMessage())) {
            builder.setMessage(field.getMessage());
        }

        builder.setNegativeButton(ResourceIds7.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel rather than dismiss, so that the onCancel override runs and the listener
                // hears onCancelled.
                dialog.cancel();

            }
        });
        builder.setPositiveButton(ResourceIds7.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The adapter has already stored the chosen index in the field, so the field
                    // is passed on as it is.
                    listener.onConfirmed(field);
                }
            }
        });


        // The list is built in code and becomes the dialog's custom view below the message.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChoiceAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        builder.setView(recyclerView);
        return builder.create();
    }


    private class ChoiceAdapter extends RecyclerView.Adapter<ChoiceViewHolder> implements View.OnClickListener {
        /**
         * Holds the button currently shown as checked, so that the next click can uncheck it. It
         * is set during binding whenever a row's position equals the field's selected index.
         */
        private RadioButton selectedButton;

        @Override
        public int getItemCount() {
            return field.getChoiceCount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(ChoiceViewHolder holder, int position) {
            boolean checked = position == field.getSelectedIndex();
            ListItem item = field.getItem(position);

            holder.radioButton.setChecked(checked);
            holder.radioButton.setText(item.getCaption());
            holder.radioButton.setEnabled(item.isEnabled());
            holder.radioButton.setOnClickListener(this);
            // The tag carries the row position so onClick can turn the clicked button back into an
            // index.
            holder.radioButton.setTag(position);
            if (checked) {
                selectedButton = holder.radioButton;
            }
        }

        @Override
        public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.singleChoiceItem, parent, false);
            return new ChoiceViewHolder(view);
        }

        @Override
        public void onClick(View v) {
            RadioButton buttonView = (RadioButton) v;
            // Clicking the button that is already selected changes nothing. A different button
            // unchecks the previous one, checks itself and stores its index. For example, clicking
            // the third row stores index 2.
            if (selectedButton != buttonView) {
                if (selectedButton != null) {
                    selectedButton.setChecked(false);
                }
                selectedButton = buttonView;
                selectedButton.toggle();
                field.setSelectedIndex((int) buttonView.getTag());
            }
        }
    }

    private static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            // The holder looks up the radio button once so binding does not search the row each
            // time.
            radioButton = itemView.findViewById(ResourceIds6.radioButton);
        }
    }

}
