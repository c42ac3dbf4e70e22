/*
 * Drives the signed-in app through scripted Host steps into a meeting, then to either the phone
 * invite screen or the call-me screen from the audio options. Each test types a number and a name,
 * presses call, and checks that the last number ShadowCallOut recorded is the typed digits led by
 * a plus sign and the country code.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callout;

import org.robolectric.RuntimeEnvironment;
import com.attofficeathand.android.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.stubs.ShadowCallOut;
import com.selvedex.video.meeting.component.inmeeting.callmeout.callme.RcvCallMeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job F.55 (call-out): in a meeting, the user invites someone by phone: the meeting calls the number dialed. */
@RunWith(RobolectricTestRunner.class)
public class CallOutJobsTest {
    @Test
    public void inviteViaPhoneCallDialsTheNumberWithTheCountrysCodeFromTheMeeting() throws Exception {
        // Invite via phone call is reached from the participant list's Invite button, not from the
        // meeting toolbar.
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton", "click Participants", "click Invite",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.invite_via_phone_call));
        assertEquals(RcvCallOutActivity.class, host.top().getClass());
        // The screen must show the country code "1" taken from the meeting; the dialed number
        // below depends on it.
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.phone_code, "1")));

        host.run("type phoneNumberEditText 6505550123", "type nameEditText Bea Lee", "click callBtn");
        List<String> dialed = ShadowCallOut.dialed();
        // A phone code of 1 and typed digits 6505550123 give "+16505550123". Only the last entry
        // is read, so earlier entries in the list cannot affect the check.
        assertEquals("+16505550123", dialed.get(dialed.size() - 1));
    }

    /** Job F.55 (call-me): from the meeting's audio options, the user has the meeting call their own phone. */
    @Test
    public void callMeFromTheAudioOptionsCallsTheUsersNumber() throws Exception {
        // Call me is reached from the toolbar's audio source item instead of the participant list.
        Host host = Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton",
                "click rcv_toolbar_audio_source", "click " + RuntimeEnvironment.getApplication().getString(R.string.call_me));
        assertEquals(RcvCallMeActivity.class, host.top().getClass());

        host.run("type phoneNumberEditText 6505550188", "type nameEditText Grace", "click callBtn");
        List<String> dialed = ShadowCallOut.dialed();
        // The call-me path adds the same plus sign and country code, so typed 6505550188 gives
        // "+16505550188".
        assertEquals("+16505550188", dialed.get(dialed.size() - 1));
    }
}
