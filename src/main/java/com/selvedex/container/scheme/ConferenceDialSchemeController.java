/*
 * Dials a conference directly from the IConference item passed as obj; any other type makes the
 * cast throw. The host code is sent as the extension when the conference is the user's own,
 * otherwise the participant code.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import call.launcher.CallLauncher;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.IItemConference;

public class ConferenceDialSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        IItemConference conference = (IItemConference) obj;

        String phoneNumber = conference.getPhoneNumber();
        String extension = conference.getIsMine() ? conference.getHostCode() : conference.getParticipantCode();
        CallLauncher.startQuickCallFromActivity(activity, phoneNumber, extension);
    }
}
