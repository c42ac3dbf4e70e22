package com.selvedex.video.meeting.component.inmeeting.participantlist;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager;
import com.selvedex.stubs.ShadowInMeeting;
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoActivity;
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat.PrivateChatActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs F.55-F.56: in a meeting, the meeting menu opens its participant list and its chat, where a sent message shows; a tap on someone listed opens a private chat with them. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingJobsTest {
    private static Host inAMeeting() throws Exception {
        return Host.signedIn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.meetings_navigation), "click startMeetingButton");
    }

    /** The user is listed under the name that the server's account record holds. */
    @Test
    public void participantsInTheMeetingMenuListsTheUserWhoJoined() throws Exception {
        com.selvedex.stubs.ShadowCommonProfileInformation.userName("Dana", "Cole");
        Host host = inAMeeting();
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.number_of_participants, 1, 1)));

        host.run("click Participants");
        assertEquals(ParticipantListActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("Dana Cole"));
    }

    /** The meeting menu's audio item offers the ways to join the audio: dial in shows the dial-in numbers, call me its screen. */
    /** Job F.55: the meeting screen's count follows those who join, as the server's events arrive. */
    @Test
    public void theMeetingScreensParticipantCountFollowsThoseWhoJoin() throws Exception {
        Host host = inAMeeting();
        ShadowInMeeting.participantJoins("Ann Lee");
        host.run("idle");
        assertTrue(host.texts().toString(), host.texts().contains(host().getResources().getQuantityString(R.plurals.number_of_participants, 2, 2)));
    }

    /** Job F.54: the bar's video item turns the user's camera on, and reads Stop video until it turns it off again; internet
     *  audio joins the audio, and the audio item then offers Mute. */
    @Test
    public void theBarsVideoItemTurnsTheCameraOnAndOffAndInternetAudioJoinsTheAudio() throws Exception {
        Host host = inAMeeting().run("click " + host().getString(R.string.start_video));
        assertTrue(host.texts().toString(), host.texts().contains(host().getString(R.string.stop_video)));

        host.run("click " + host().getString(R.string.stop_video));
        assertTrue(host.texts().toString(), host.texts().contains(host().getString(R.string.start_video)));

        host.run("click rcv_toolbar_audio_source", "click " + host().getString(R.string.use_internet_audio));
        assertTrue(host.texts().toString(), host.texts().contains(host().getString(R.string.mute)));
    }

    /** Job F.54: once the internet audio is joined, Mute mutes the microphone (the item reads Unmute) and Unmute unmutes it;
     *  the speaker item switches the meeting's audio route (from the app's platform layer) to the phone's earpiece and back. */
    @Test
    public void theBarsMuteAndSpeakerItemsActOnTheJoinedAudio() throws Exception {
        Host host = inAMeeting().run("click rcv_toolbar_audio_source", "click " + host().getString(R.string.use_internet_audio), "click " + host().getString(R.string.mute));
        assertTrue(host.texts().toString(), host.texts().contains(host().getString(R.string.unmute)));
        host.run("click " + host().getString(R.string.unmute), "click " + host().getString(R.string.speaker));
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList(host().getString(R.string.mute), host().getString(R.string.phone))));

        host.run("click " + host().getString(R.string.phone));
        assertTrue(host.texts().toString(), host.texts().contains(host().getString(R.string.speaker)));
    }

    /** Job F.54: Share asks the system to capture the screen; once the user allows it the item reads Stop share, which ends the share. */
    @Test
    public void theBarsShareItemSharesTheScreenOnceAllowedAndStopShareEndsIt() throws Exception {
        Host host = inAMeeting().run("click " + host().getString(R.string.share), "allow");
        assertTrue(host.texts().toString(), host.texts().contains(host().getString(R.string.stop_share)));
        host.run("click " + host().getString(R.string.stop_share));
        assertTrue(host.texts().toString(), host.texts().contains(host().getString(R.string.share)));
    }

    @Test
    public void theAudioItemsDialInAndCallMeOpenTheirScreens() throws Exception {
        Host host = inAMeeting().run("click rcv_toolbar_audio_source", "click " + host().getString(R.string.dial_in));
        assertEquals(com.selvedex.video.meeting.component.inmeeting.ixvalor.RcvIxvaLorActivity.class, host.top().getClass());

        host.run("back", "click rcv_toolbar_audio_source", "click " + host().getString(R.string.call_me));
        assertEquals(com.selvedex.video.meeting.component.inmeeting.callmeout.callme.RcvCallMeActivity.class, host.top().getClass());
    }

    private static android.content.Context host() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void inviteInTheParticipantListOffersToShareTheMeetingLinkOrEmailIt() throws Exception {
        inAMeeting().run("click Participants", "click Invite");
        assertTrue(dialogTexts().containsAll(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.share_link_via_other_apps), RuntimeEnvironment.getApplication().getString(R.string.invite_via_email))));
    }

    @Test
    public void chatInTheMeetingMenuOpensTheMeetingsChat() throws Exception {
        Host host = inAMeeting().run("click Chat");
        assertEquals(BralaNoActivity.class, host.top().getClass());
        assertEquals(RcvMeetingsManager.getInstance().getMeetingId(), host.top().getIntent().getStringExtra(BralaNoActivity.MEETING_ID_KEY));
    }

    @Test
    public void aMessageSentInTheMeetingsChatShowsInIt() throws Exception {
        Host host = inAMeeting().run("click Chat", "type messageEdit Hello, everyone", "click sendButton");
        assertTrue(host.texts().toString(), host.texts().contains("Hello, everyone"));
    }

    /** Someone who joins is listed; a tap on them opens a private chat with them, whose messages stay out of the meeting's chat. */
    @Test
    public void aParticipantWhoJoinsIsListedAndTappingThemOpensAPrivateChatApartFromTheMeetingsChat() throws Exception {
        Host host = inAMeeting().run("click Participants");
        ShadowInMeeting.participantJoins("Ann Lee");
        host.run("idle");
        assertTrue(host.texts().toString(), host.texts().contains("Ann Lee"));

        host.run("click Ann Lee", "type messageEdit Hi Ann", "click sendButton");
        assertEquals(PrivateChatActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Hi Ann"));

        host.run("back", "back", "click Chat");
        assertEquals(BralaNoActivity.class, host.top().getClass());
        assertFalse(host.texts().toString(), host.texts().contains("Hi Ann"));
    }

    /** A private chat is titled with the person it is with, and the chat's Privately tab lists it by their name and last message. */
    @Test
    public void aPrivateChatIsTitledWithThePersonAndListedUnderPrivately() throws Exception {
        Host host = inAMeeting();
        ShadowInMeeting.participantJoins("Ann Lee");
        host.run("click Participants", "click Ann Lee", "type messageEdit Hi Ann", "click sendButton");
        assertEquals("Ann Lee", host.top().getTitle().toString());

        host.run("back", "back", "click Chat", "click " + host().getString(R.string.privately));
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Ann Lee", "Hi Ann")));
        host.run("click Ann Lee");
        assertEquals(PrivateChatActivity.class, host.top().getClass());
    }

    /** No private chat with yourself: a tap on your own row leaves the list open. */
    @Test
    public void tappingYourselfInTheParticipantListOpensNoChat() throws Exception {
        Host host = inAMeeting().run("click Participants");
        RecyclerView list = host.top().findViewById(R.id.participantsRecyclerView);
        View me = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            Host.texts(list.getChildAt(i), row);
            if (row.contains(RuntimeEnvironment.getApplication().getString(R.string.participant_name_me, ""))) me = list.getChildAt(i);
        }
        me.performClick();
        host.run("idle");
        assertEquals(ParticipantListActivity.class, host.top().getClass());
    }

    /** Text of blanks alone is no message: send stays off. */
    @Test
    public void blankTextCannotBeSentToTheMeetingsChat() throws Exception {
        Host host = inAMeeting().run("click Chat");
        ((EditText) host.top().findViewById(R.id.messageEdit)).setText("   ");
        assertFalse(host.top().findViewById(R.id.sendButton).isEnabled());
    }

    /** Outside a meeting, the participant list and the chat have nothing to show: opened anyway, they close. */
    @Test
    public void theParticipantListAndTheChatCloseWhenNoMeetingIsOn() throws Exception {
        Host host = Host.signedIn().run("start " + ParticipantListActivity.class.getName());
        assertFalse(host.top() instanceof ParticipantListActivity);
        host.run("start " + BralaNoActivity.class.getName());
        assertFalse(host.top() instanceof BralaNoActivity);
    }
}
