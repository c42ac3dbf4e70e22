package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivity;

import app.resources2.StringRes2;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Asks whether to switch to another call, worded for starting or for joining, and on confirmation
 * hands the call details to the ConfActivity host. It reads screenName, urlAction and isStart from
 * arguments set by the caller. If the activity or the arguments are missing, it shows an empty
 * dialog instead.
 */
public class SwitchCallDialog extends ZMDialogFragment {
    public SwitchCallDialog() {
        setCancelable(true);
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity context = getLifecycleActivity();
        if (context == null) {
            return createEmptyDialog();
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return createEmptyDialog();
        }
        final String screenName = arguments.getString("screenName");
        final String urlAction = arguments.getString("urlAction");
        // A missing isStart means join; the flag picks the title, the message and the positive
        // label together.
        boolean isStart = arguments.getBoolean("isStart", false);
        us.zoom.androidlib.widget.ZMAlertDialog.Builder builder = new us.zoom.androidlib.widget.ZMAlertDialog.Builder(context);
        return builder.setTitle(isStart ? StringRes2.switch_call_start_title : StringRes2.switch_call_join_title)
                .setMessage(isStart ? StringRes2.switch_call_start_message : StringRes2.switch_call_join_message)
                .setCancelable(true)
                .setNegativeButton(StringRes2.btn_not_now, new DialogInterface.OnClickListener() {
                    // Not now only closes the dialog and sends nothing to the activity.
                    public final void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(isStart ? StringRes2.btn_switch_start : StringRes2.btn_switch_join,
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                ConfActivity activity = (ConfActivity) getLifecycleActivity();
                                if (activity != null) {
                                    // switchCall takes urlAction before screenName, and either can
                                    // be null if its key was missing from the arguments.
                                    activity.switchCall(urlAction, screenName);
                                }
                            }
                        })
                .create();
    }
}
