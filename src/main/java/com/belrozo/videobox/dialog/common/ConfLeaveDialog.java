package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;

import app.confutil.MeetingUtils;
import app.resources2.StringRes2;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Asks the user about leaving the meeting and acts on the answer. The positive button reports
 * leave reason "1" and calls MeetingUtils.endOtherMeeting. The negative button and cancelling both
 * report reason "20" and leave through MeetingUtils.leaveCall. Each path acts only when a host
 * activity is still attached, and that activity must be a ConfActivity.
 */
public class ConfLeaveDialog extends ZMDialogFragment {
    public ConfLeaveDialog() {
        setCancelable(true);
    }

    public static void showDialog(FragmentManager fragmentManager) {
        Bundle arguments = new Bundle();
        ConfLeaveDialog dialog = new ConfLeaveDialog();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, ConfLeaveDialog.class.getName());
    }

    /**
     * Cancelling the dialog ends here, so closing it without choosing still leaves the call.
     */
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // The cast runs before the null check, so hosting this dialog in any activity other than
        // ConfActivity throws here.
        ConfActivity activity = (ConfActivity) getLifecycleActivity();
        if (activity != null) {
            ConfMgr.getInstance().notifyConfLeaveReason("20", true);
            MeetingUtils.leaveCall(activity);
        }
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        return new us.zoom.androidlib.widget.ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(StringRes2.leave_meeting_title)
                .setMessage(StringRes2.leave_meeting_message)
                .setPositiveButton(StringRes2.btn_end_other_meeting, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ConfActivity activity = (ConfActivity) getLifecycleActivity();
                        if (activity != null) {
                            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
                            // Reports the reason before ending the other meeting; this path does
                            // not call leaveCall.
                            MeetingUtils.endOtherMeeting();
                        }
                    }
                })
                .setNegativeButton(StringRes2.btn_cancel, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ConfActivity activity = (ConfActivity) getLifecycleActivity();
                        if (activity != null) {
                            ConfMgr.getInstance().notifyConfLeaveReason("20", true);
                            MeetingUtils.leaveCall(activity);
                        }
                    }
                })
                .create();
    }
}
