/*
 * Asks the user whether to rejoin a meeting and, on confirmation, leaves the current call and
 * schedules the rejoin. newInstance stores the meeting number and ID in the fragment arguments,
 * and only the positive button reads them back, so an instance needs those arguments to have a
 * target. The rejoin itself is handed to a RejoinMeetingRunnable posted on the activity's window.
 */
package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.PTApp;

import app.resources2.StringRes2;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.StringUtils;
import us.zoom.androidlib.widget.AppAlertDialog;

public class RejoinMeetingDialog extends ZMDialogFragment {
    public RejoinMeetingDialog() {
        setCancelable(true);
    }

    @NonNull
    public static RejoinMeetingDialog newInstance(long meetingNumber, String meetingId) {
        RejoinMeetingDialog rejoinMeetingDialog = new RejoinMeetingDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("meetingNumber", meetingNumber);
        bundle.putString("meetingId", meetingId);
        rejoinMeetingDialog.setArguments(bundle);
        return rejoinMeetingDialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppAlertDialog.Builder(getLifecycleActivity()).setTitle(StringRes2.REJOIN_MEETING_PROMPT).setCancelable(true).setNegativeButton(StringRes2.CANCEL, new DialogInterface.OnClickListener() {
            // Cancel needs no action of its own; the dialog closes on the click.
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(StringRes2.REJOIN, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    long meetingNumber = arguments.getLong("meetingNumber", 0);
                    String meetingId = arguments.getString("meetingId");
                    // Either identifier is enough: a number of 0 together with a null or empty ID
                    // means there is no target, and the click only closes the dialog.
                    if (meetingNumber != 0 || !StringUtils.isEmptyOrNull(meetingId)) {
                        // Leave the current call before rejoining
                        PTApp.getInstance().forceSyncLeaveCurrentCall();
                        PTApp.getInstance().dispatchIdleMessage();
                        ZMActivity zMActivity = (ZMActivity) getLifecycleActivity();
                        if (zMActivity != null) {
                            // The runnable runs 100 milliseconds later on the UI thread, after the
                            // leave and idle dispatch above; if the activity is already gone,
                            // nothing is posted.
                            zMActivity.getWindow().getDecorView().postDelayed(new RejoinMeetingRunnable(RejoinMeetingDialog.this, zMActivity, meetingNumber, meetingId), 100);
                        }
                    }
                }
            }
        }).create();
    }
}
