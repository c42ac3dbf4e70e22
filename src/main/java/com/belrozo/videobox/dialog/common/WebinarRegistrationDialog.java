/*
 * Tells a participant that the meeting or webinar requires registration, and each of the dialog's
 * three exits leaves the current call. Register leaves and then opens the registration URL from
 * the conference's meeting item, Leave only leaves, and backing out through onCancel leaves as
 * well. The title depends on whether ConfMgr's conference context reports a webinar.
 */
package com.belrozo.videobox.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

import app.confutil.MeetingUtils;
import app.resources2.StringRes2;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.DisplayUtil;
import us.zoom.androidlib.utils.StringUtils;
import us.zoom.androidlib.widget.AppAlertDialog;

public class WebinarRegistrationDialog extends ZMDialogFragment {
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling is handled the same as Leave, so dismissing with the back key still exits the
        // call.
        MeetingUtils.leaveCall((ConfActivity) getLifecycleActivity());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        boolean isWebinar = false;
        // A missing conference context falls back to the meeting title.
        if (confContext != null && confContext.isWebinar()) {
            isWebinar = true;
        }
        int webinar_reg_title = isWebinar ? StringRes2.WEBINAR_REG_TITLE : StringRes2.MEETING_REG_TITLE;
        Dialog dialog = new AppAlertDialog.Builder(getLifecycleActivity()).setTitle(webinar_reg_title).setPositiveButton(StringRes2.REGISTER, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The call is left before the URL is opened, and each lookup below stops silently
                // on null, so a missing activity, context or meeting item, or an empty URL, still
                // leaves the call but opens nothing.
                MeetingUtils.leaveCall((ConfActivity) getLifecycleActivity());
                ConfActivityNormal confActivityNormal = (ConfActivityNormal) getLifecycleActivity();
                if (confActivityNormal != null) {
                    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                    if (confContext != null) {
                        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
                        if (meetingItem != null) {
                            String webinarRegUrl = meetingItem.getWebinarRegUrl();
                            if (!StringUtils.isEmptyOrNull(webinarRegUrl)) {
                                DisplayUtil.openUrl(confActivityNormal, webinarRegUrl);
                            }
                        }
                    }
                }
            }
        }).setNegativeButton(StringRes2.LEAVE, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                MeetingUtils.leaveCall((ConfActivity) getLifecycleActivity());
            }
        }).create();
        // Blocking outside touches keeps a stray tap from cancelling, which would run onCancel and
        // leave the call.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
