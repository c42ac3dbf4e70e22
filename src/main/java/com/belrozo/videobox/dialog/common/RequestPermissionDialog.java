package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMDialogFragment;

import app.resources2.StringRes2;

/**
 * Tells the user a permission is needed and asks the ConfActivity host to request it. Both the
 * button and cancelling end in requestPermission, so a close by the user always leads to the
 * request.
 */
public class RequestPermissionDialog extends ZMDialogFragment {
    public static void showDialog(FragmentManager fragmentManager) {
        new RequestPermissionDialog().show(fragmentManager, RequestPermissionDialog.class.getName());
    }

    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        requestPermission();
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new us.zoom.androidlib.widget.ZMAlertDialog.Builder(getLifecycleActivity())
                .setCancelable(true)
                .setTitle(StringRes2.request_permission_title)
                .setMessage(StringRes2.request_permission_message)
                .setPositiveButton(StringRes2.btn_request_permission, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        RequestPermissionDialog.this.requestPermission();
                    }
                }).create();
        // Outside taps do not close the dialog, but cancelling it another way still reaches
        // onCancel and requests the permission.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void requestPermission() {
        // Does nothing once the fragment has lost its activity; a host that is not a ConfActivity
        // fails at the cast.
        ConfActivity activity = (ConfActivity) getLifecycleActivity();
        if (activity != null) {
            activity.doRequestPermission();
        }
    }
}
