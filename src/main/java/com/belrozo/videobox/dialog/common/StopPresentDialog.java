package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;

import app.resources2.StringRes2;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Asks whether to stop presenting to a room. Confirming and cancelling both call
 * PTAppDelegation.stopPresentToRoom(true), so either choice by the user ends the presentation.
 */
public class StopPresentDialog extends ZMDialogFragment {
    public static void showDialog(FragmentManager fragmentManager) {
        // Returns without showing when ZMDialogFragment.shouldShow rejects the class-name tag.
        // Otherwise showNow commits the fragment at once instead of scheduling it.
        if (!ZMDialogFragment.shouldShow(fragmentManager, StopPresentDialog.class.getName(), null)) {
            return;
        }
        StopPresentDialog dialog = new StopPresentDialog();
        String className = StopPresentDialog.class.getName();
        dialog.showNow(fragmentManager, className);
    }

    /**
     * Dismissal goes through finishFragment(false) and skips onCancel, so dismissing from code
     * does not stop the presentation.
     */
    public void dismiss() {
        finishFragment(false);
    }

    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        PTAppDelegation.getInstance().stopPresentToRoom(true);
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new us.zoom.androidlib.widget.ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(StringRes2.stop_present_title)
                .setMessage(StringRes2.stop_present_message)
                .setCancelable(true)
                .setPositiveButton(StringRes2.btn_stop_present, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        stopPresent();
                    }
                }).create();
        // Outside taps are ignored, but cancelling the dialog another way still stops the
        // presentation.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    static void stopPresent() {
        PTAppDelegation.getInstance().stopPresentToRoom(true);
    }
}
