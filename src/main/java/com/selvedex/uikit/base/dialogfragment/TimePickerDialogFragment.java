/*
 * Edits a DurationField as the hours and minutes of a platform TimePickerDialog. onCreateDialog
 * seeds the picker from the stored duration, or from the current clock time when a placeholder is
 * shown and the duration is zero or less. Every button routes to onClick, and confirm forwards to
 * the dialog's own handler, which reports the picked time to onTimeSet. The confirmed flag, set
 * before that forwarding, tells onTimeSet whether the call followed a confirm.
 */
package com.selvedex.uikit.base.dialogfragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.uikit.base.field.DurationField;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.resources6.ResourceIds7;

public class TimePickerDialogFragment extends FieldDialogFragment implements DialogInterface.OnClickListener, TimePickerDialog.OnTimeSetListener {

    private static final String TIME_FIELD_ARG = "TIME_FIELD";

    private DurationField field;
    /**
     * Written in onClick before the positive click is forwarded, then read in onTimeSet.
     */
    private boolean confirmed = false;
    private TimePickerDialog dialog;

    @NonNull
    public static TimePickerDialogFragment newInstance(@NonNull DurationField field) {
        Bundle args = new Bundle();
        args.putSerializable(TIME_FIELD_ARG, field);
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case TimePickerDialog.BUTTON_POSITIVE:
                confirmed = true;
                // Forwarding to the TimePickerDialog's own handler makes it pass the picker's hour
                // and minute to onTimeSet.
                this.dialog.onClick(dialog, which);
                break;
            case TimePickerDialog.BUTTON_NEUTRAL:
                confirmed = false;
                field.clearDuration();
                if (listener != null) {
                    listener.onConfirmed(field);
                }
                break;
            case TimePickerDialog.BUTTON_NEGATIVE:
                confirmed = false;
                // Cancel dismisses without notifying the listener, so onCancelled is not sent.
                dismiss();
                break;
            default:
                confirmed = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        field = (DurationField) getArguments().getSerializable(TIME_FIELD_ARG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int hourIndex, minuteIndex;
        if (field.isShowPlaceholder() && field.getDuration() <= 0) {
            Calendar calendar = Calendar.getInstance();
            hourIndex = calendar.get(Calendar.HOUR_OF_DAY);
            minuteIndex = calendar.get(Calendar.MINUTE);
        } else {
            // Splits the millis into whole hours and leftover minutes. For example, 5,400,000 ms
            // gives hourIndex 1, and the remaining 1,800,000 ms gives minuteIndex 30.
            hourIndex = (int) TimeUnit.MILLISECONDS.toHours(field.getDuration());
            minuteIndex = (int) TimeUnit.MILLISECONDS.toMinutes(field.getDuration() - TimeUnit.HOURS.toMillis(hourIndex));
        }
        dialog = new TimePickerDialog(getActivity(), this,
                hourIndex, minuteIndex,
                DateFormat.is24HourFormat(getActivity()));

        dialog.setTitle("");
        dialog.setButton(TimePickerDialog.BUTTON_POSITIVE, getString(ResourceIds7.confirm), this);
        dialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, getString(ResourceIds7.cancel), this);
        if(field.isWritable()) {
            dialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(ResourceIds7.clear), this);
        }
        return dialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Below Android O, a call is accepted only after confirm set the flag; from O on, every
        // call is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !confirmed) {
            return;
        }
        // Converts the time of day into millis since midnight. For example, 14:05 gives (14 × 60 +
        // 5) × 60 × 1000 = 50,700,000 ms.
        long duration = ((hourOfDay * 60L + minute) * 60L) * 1000L;
        field.setDuration(duration);
        if (listener != null) {
            listener.onConfirmed(field);
        }
    }
}
