/*
 * Dials a conference, either passed directly as obj or found inside a post with PostUtil; any
 * other obj, or a post without a conference, does nothing. dialConference chooses the route from
 * the OVERALL_CALLING feature permission. When the permission is enabled it starts a quick call
 * with the number and code; otherwise it builds a conference dial URI and hands it to the handler
 * registered for "tel:".
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import call.launcher.CallLauncher;
import call.launcher.PhoneUtil;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.IItemConference;
import com.selvedex.core.IPost;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.message.messages.content.util.PostUtil;

public class ConferenceSchemeController implements SchemeHandler {

    private void dialConference(Activity activity, IItemConference conference) {
        boolean isRCOnlyEnabled = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING);
        if (isRCOnlyEnabled) {
            // The host code is the extension for the user's own conferences, the participant code
            // otherwise, as in ConferenceDialSchemeController.
            CallLauncher.startQuickCallFromActivity(activity, conference.getPhoneNumber(), conference.getIsMine() ? conference.getHostCode() : conference.getParticipantCode());
        } else {
            SchemeHandler telController = SchemeUtil.controllerForScheme("tel:");
            // When no tel: handler is registered, nothing is dialed.
            if (telController != null) {
                String uri = PhoneUtil.buildConferenceDialUri(conference);
                telController.execute(activity, uri, conference);
            }
        }
    }

    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        IItemConference conference = null;
        if (obj instanceof IPost) {
            conference = PostUtil.findConferenceItem((IPost) obj);
        } else if (obj instanceof IItemConference) {
            conference = (IItemConference) obj;
        }

        if (conference != null) {
            dialConference(activity, conference);
        }
    }
}
