/*
 * Opens the picker dialog for a form field and routes where its result goes. Each public method
 * builds the dialog that fits the field's type and passes it to launch: a single-choice list for
 * FieldItem, a date picker for DateField, a time picker for DurationField, or a text input for
 * TextField. launch sets the optional target fragment and shows the dialog under one shared tag.
 * Most public methods are alias overloads that forward to show, showDateDialog, showTimeDialog or
 * showInputDialog, so a change to one path reaches all of its aliases.
 */
package com.selvedex.uikit.base.dialogfragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selvedex.uikit.base.field.DateField;
import com.selvedex.uikit.base.field.DurationField;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.base.field.TextField;

/**
 * Shows a field's picker dialog. Its result goes to the target fragment when that is a
 * {@link FieldDialogCallback}, else to the host activity (see {@link FieldDialogFragment}).
 */
public final class DialogFragmentLauncher {
    /**
     * Every dialog kind shown here shares this tag, so the tag alone does not tell which picker is
     * open.
     */
    private static final String TAG = "field_dialog";

    private DialogFragmentLauncher() {
    }

    /**
     * The suppression covers setTargetFragment, which the fragment library marks deprecated; the
     * target is how the dialog finds a FieldDialogCallback to report to.
     */
    @SuppressWarnings("deprecation")
    private static void launch(@Nullable FragmentManager fragmentManager, DialogFragment dialog, @Nullable Fragment target) {
        // Showing a dialog after the manager has saved its state would throw
        // IllegalStateException, so such a request is dropped silently, and a null manager is
        // dropped the same way.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // With no target, none is set and the result goes to the host activity instead.
        if (target != null) {
            dialog.setTargetFragment(target, 0);
        }
        dialog.show(fragmentManager, TAG);
    }

    public static void show(@Nullable FragmentManager fragmentManager, FieldItem field, @Nullable Fragment target) {
        launch(fragmentManager, SingleChoiceListDialogFragment.newInstance(field), target);
    }

    public static void show(@Nullable FragmentManager fragmentManager, FieldItem field) {
        show(fragmentManager, field, null);
    }

    /**
     * Reads the activity's support fragment manager, so the activity itself must not be null even
     * though the manager overloads accept a null manager.
     */
    public static void show(FragmentActivity activity, FieldItem field, @Nullable Fragment target) {
        show(activity.getSupportFragmentManager(), field, target);
    }

    public static void showDialog(@Nullable FragmentManager fragmentManager, FieldItem field, @Nullable Fragment target) {
        show(fragmentManager, field, target);
    }

    public static void showFieldDialog(@Nullable FragmentManager fragmentManager, FieldItem field, @Nullable Fragment target) {
        show(fragmentManager, field, target);
    }

    public static void showFieldDialog(@Nullable FragmentManager fragmentManager, FieldItem field) {
        show(fragmentManager, field, null);
    }

    /** The button labels are the list dialog's own. */
    public static void showFieldDialog(@Nullable FragmentManager fragmentManager, FieldItem field, int positiveRes, int negativeRes, @Nullable Fragment target) {
        show(fragmentManager, field, target);
    }

    public static void showListDialog(@Nullable FragmentManager fragmentManager, FieldItem field, @Nullable Fragment target) {
        show(fragmentManager, field, target);
    }

    public static void showListDialog(@Nullable FragmentManager fragmentManager, FieldItem field, int positiveRes, int negativeRes, @Nullable Fragment target) {
        show(fragmentManager, field, target);
    }

    public static void showListFieldDialog(@Nullable FragmentManager fragmentManager, FieldItem field, int positiveRes, int negativeRes, @Nullable Fragment target) {
        show(fragmentManager, field, target);
    }

    public static void showSelectionDialog(@Nullable FragmentManager fragmentManager, FieldItem field, @Nullable Fragment target) {
        show(fragmentManager, field, target);
    }

    public static void showDateDialog(@Nullable FragmentManager fragmentManager, DateField field, @Nullable Fragment target) {
        launch(fragmentManager, DatePickerDialogFragment.newInstance(field), target);
    }

    public static void showDateDialog(@Nullable FragmentManager fragmentManager, DateField field) {
        showDateDialog(fragmentManager, field, null);
    }

    /**
     * Java picks this overload at compile time from the declared DateField type, and it opens the
     * date picker, while the FieldItem overloads open the list.
     */
    public static void showFieldDialog(@Nullable FragmentManager fragmentManager, DateField field) {
        showDateDialog(fragmentManager, field, null);
    }

    public static void showTimeDialog(@Nullable FragmentManager fragmentManager, DurationField field, @Nullable Fragment target) {
        launch(fragmentManager, TimePickerDialogFragment.newInstance(field), target);
    }

    public static void showTimeDialog(@Nullable FragmentManager fragmentManager, DurationField field) {
        showTimeDialog(fragmentManager, field, null);
    }

    public static void showInputDialog(@Nullable FragmentManager fragmentManager, TextField field, @Nullable Fragment target, int layoutRes, boolean allowEmpty) {
        // layoutRes is the layout the text dialog inflates, and allowEmpty decides whether
        // confirming blank text counts as a cancel.
        launch(fragmentManager, TextInputDialogFragment.newInstance(field, layoutRes, allowEmpty), target);
    }

    public static void showTextInputDialog(@Nullable FragmentManager fragmentManager, TextField field, @Nullable Fragment target, int layoutRes, boolean allowEmpty) {
        showInputDialog(fragmentManager, field, target, layoutRes, allowEmpty);
    }
}
