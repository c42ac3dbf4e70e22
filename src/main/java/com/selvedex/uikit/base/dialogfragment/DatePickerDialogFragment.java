/*
 * Shows a platform date picker for a DateField passed in through the fragment arguments, and
 * writes the picked date back into that same field. onCreate reads the field back from the
 * arguments, and onCreateDialog opens the picker on the field's stored millis. When those millis
 * are zero or less, it opens on the current date instead. Every button routes to onClick, which
 * updates the field and hands it to the listener inherited from FieldDialogFragment. A clear
 * button appears only for writable fields, and a ConstraintDateField can bound the selectable
 * range.
 */
package com.selvedex.uikit.base.dialogfragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.uikit.base.field.ConstraintDateField;
import com.selvedex.uikit.base.field.DateField;
import com.selvedex.uikit.utils.DateUtils2;

import java.util.Calendar;

import app.resources6.ResourceIds7;

public class DatePickerDialogFragment extends FieldDialogFragment implements
        DialogInterface.OnClickListener {

    private static final String DATE_FIELD_ARG = "DATE_FIELD";

    private DateField field;

    @NonNull
    public static DatePickerDialogFragment newInstance(@NonNull DateField field) {
        Bundle args = new Bundle();
        // The field is put into the arguments Bundle so it is still there when the fragment is
        // recreated; onCreate reads it back from there.
        args.putSerializable(DATE_FIELD_ARG, field);
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive stores the picked date and neutral clears it, while negative leaves it
        // unchanged. All three still fall through to onConfirmed; any other value returns without
        // notifying.
        switch (which) {
            case DatePickerDialog.BUTTON_POSITIVE:
                DatePicker datePicker = ((DatePickerDialog) dialog).getDatePicker();
                field.setDateMillis(DateUtils2.toDateMillis(datePicker.getYear(),
                        datePicker.getMonth(), datePicker.getDayOfMonth()));
                break;
            case DatePickerDialog.BUTTON_NEUTRAL:
                // Zero marks the date as unset, which onCreateDialog treats as no stored date and
                // opens on today.
                field.setDateMillis(0);
                break;
            case DatePickerDialog.BUTTON_NEGATIVE:
                break;
            default:
                return;
        }
        // The negative button also reaches this point, so the listener gets onConfirmed with the
        // unchanged field, never onCancelled.
        if (listener != null) {
            listener.onConfirmed(field);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        field = (DateField) getArguments().getSerializable(DATE_FIELD_ARG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        if (field.getDateMillis() > 0) {
            calendar.setTimeInMillis(field.getDateMillis());
        }
        // The date-set listener is null because the result is read from the picker in onClick
        // instead.
        DatePickerDialog pickerDialog = new DatePickerDialog(requireActivity(), null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(ResourceIds7.confirm), this);
        pickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(ResourceIds7.cancel), this);
        if(field.isWritable()) {
            pickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(ResourceIds7.clear), this);
        }

        if(field instanceof ConstraintDateField) {
            long startDate = ((ConstraintDateField) field).getConstraintStartDate();
            // A negative start date leaves both bounds unset; the end date is applied only
            // together with a start date.
            if(startDate >= 0){
                pickerDialog.getDatePicker().setMinDate(startDate);
                long endDate = ((ConstraintDateField) field).getConstraintEndDate();
                pickerDialog.getDatePicker().setMaxDate(endDate);
            }
        }
        return pickerDialog;
    }

}
