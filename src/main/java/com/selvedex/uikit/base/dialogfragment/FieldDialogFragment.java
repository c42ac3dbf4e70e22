/*
 * Base for field dialogs that resolves a FieldDialogCallback on attach, preferring the target
 * fragment over the host context, and clears it on detach. Because listener may be null in either
 * case, subclasses check it before every call.
 */
package com.selvedex.uikit.base.dialogfragment;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class FieldDialogFragment extends DialogFragment {

    @Nullable
    protected FieldDialogCallback listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof FieldDialogCallback) {
            listener = (FieldDialogCallback) getTargetFragment();
        } else if (context instanceof FieldDialogCallback) {
            listener = (FieldDialogCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
