/*
 * Joins a meeting, either passed directly as obj or found in a post with PostUtil; other objects,
 * or posts without a meeting, do nothing. With the OVERALL_CALLING permission enabled it starts a
 * quick call with the meeting's IxvaLor number and access code. Otherwise it asks the video router
 * to resolve a number from the join URL and dials it through the tel: handler, opening the join
 * URL when no number comes back.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import app.account.RcUtils;
import app.meeting.VideoFeatureAccess;
import call.launcher.CallLauncher;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.IItemMeeting;
import com.selvedex.core.IPost;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.message.messages.content.util.PostUtil;
import com.selvedex.uikit.utils.IntentUtils;

public class MeetingSchemeController implements SchemeHandler {

    private void joinMeeting(Activity activity, IItemMeeting meeting) {
        boolean isRCOnlyEnabled = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING);
        if (isRCOnlyEnabled) {
            // The access code is turned into a string to serve as the call's extension.
            CallLauncher.startQuickCallFromActivity(activity, RcUtils.getIxvaLorNumberOrEmpty(meeting), String.valueOf(meeting.getAccessCode()));
        } else {
            String ixvaLorNumber = VideoFeatureAccess.getRouter().resolveIxvaLorNumber(meeting.getJoinUrl(), meeting.getAccessCode());
            if (ixvaLorNumber != null) {
                // The resolved string itself is the scheme handed to the tel: handler, with the
                // meeting as its object.
                SchemeUtil.controllerForScheme("tel:")
                                .execute(activity, ixvaLorNumber, meeting);
            } else {
                IntentUtils.openUrl(activity, meeting.getJoinUrl());
            }
        }
    }

    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        IItemMeeting meeting = null;
        if (obj instanceof IPost) {
            meeting = PostUtil.findMeetingItem((IPost) obj);
        } else if (obj instanceof IItemMeeting) {
            meeting = (IItemMeeting) obj;
        }

        if (meeting != null) {
            joinMeeting(activity, meeting);
        }
    }
}
