package com.belrozo.videobox.dialog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.ptapp.PTAppProtos.InvitationItem;

import app.confutil.LeaveMeetingHelper;
import app.confutil.MeetingUtils;
import app.resources2.StringRes2;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Presents an incoming meeting invitation and lets the user accept or decline it. showInvitation
 * stores the InvitationItem as bytes in the arguments, and onCreateDialog parses them back into
 * the invitation field. dismissForMeeting and the button and cancel handlers then read that field.
 * Declining goes through cancel, so the Decline button and any other cancel both reach onCancel,
 * which declines the invitation.
 */
public class InvitationDialog extends ZMDialogFragment {
    @Nullable
    private InvitationItem invitation;

    public InvitationDialog() {
        setCancelable(true);
    }

    /**
     * Dismisses the shown invitation only when it belongs to the given meeting number. The
     * invitation field is filled in onCreateDialog, so a dialog that has not been created yet is
     * left alone.
     */
    public static void dismissForMeeting(@NonNull ConfActivity activity, long meetingNumber) {
        InvitationDialog invitationDialog;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        invitationDialog = (InvitationDialog) fragmentManager.findFragmentByTag(InvitationDialog.class.getName());
        if (invitationDialog == null) {
            return;
        }
        InvitationItem item = invitationDialog.invitation;
        if (item != null) {
            if (item.getMeetingNumber() == meetingNumber) {
                invitationDialog.dismiss();
            }
        }
    }

    public static void showInvitation(@NonNull ConfActivity activity, @NonNull InvitationItem invitation) {
        try {
            Bundle arguments = new Bundle();
            // The bytes are read back in onCreateDialog with getByteArray under the same
            // "invitation" key.
            arguments.putSerializable("invitation", invitation.toByteArray());
            InvitationDialog invitationDialog = new InvitationDialog();
            invitationDialog.setArguments(arguments);
            invitationDialog.show(activity.getSupportFragmentManager(), InvitationDialog.class.getName());
        } catch (Exception e) {
        }
    }

    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.invitation != null) {
            Activity activity = (ConfActivity) getLifecycleActivity();
            if (activity != null) {
                IntegrationActivity.declineInvitation(activity.getApplicationContext(), this.invitation);
            }
        }
    }

    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        String message;
        Bundle arguments = getArguments();
        if (arguments == null) {
            return createEmptyDialog();
        }
        try {
            // A parse failure is swallowed and leaves invitation null, which the next check
            // handles.
            this.invitation = InvitationItem.parseFrom(arguments.getByteArray("invitation"));
        } catch (Exception e) {
        }
        // With no invitation that can be parsed, an empty alert is returned, and onCancel then
        // declines nothing.
        if (this.invitation == null) {
            return new us.zoom.androidlib.widget.ZMAlertDialog.Builder(getLifecycleActivity()).create();
        }
        // The group wording is used only when both the group ID and the group name are non-empty;
        // it fills in the group name and the member count.
        if (TextUtils.isEmpty(this.invitation.getGroupID()) || TextUtils.isEmpty(this.invitation.getGroupName())) {
            message = getResources().getString(StringRes2.invitation_message);
        } else {
            message = getResources().getString(StringRes2.invitation_group_message, this.invitation.getGroupName(), Integer.valueOf(this.invitation.getGroupmembercount()));
        }
        return new us.zoom.androidlib.widget.ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(this.invitation.getFromUserScreenName())
                .setMessage(message)
                .setNegativeButton(StringRes2.btn_decline, new DialogInterface.OnClickListener() {
                    public final void onClick(@NonNull DialogInterface dialogInterface, int i) {
                        // Cancelling instead of dismissing sends Decline through onCancel, which
                        // does the declining.
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton(StringRes2.btn_accept, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        InvitationItem invitation = InvitationDialog.this.invitation;
                        ConfActivity activity = (ConfActivity) getLifecycleActivity();
                        if (activity != null) {
                            // When canAssignNewHostOnLeave is false, the invitation is accepted
                            // and the current call is left right here. Otherwise the accept is
                            // handed to ConfActivity.onClickAccept.
                            if (!LeaveMeetingHelper.canAssignNewHostOnLeave()) {
                                IntegrationActivity.acceptInvitation(activity, invitation);
                                MeetingUtils.leaveCall(activity);
                            } else {
                                activity.onClickAccept(invitation);
                            }
                        }
                    }
                })
                .create();
    }
}
