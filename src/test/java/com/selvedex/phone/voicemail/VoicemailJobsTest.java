package com.selvedex.phone.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.phone.voicemail.detail.VoiceMailDetailActivity;
import com.selvedex.stubs.ShadowVoicemails;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job E.43: a voicemail arrives as the server's message push; the call tab's voicemail list shows it, and so does a
 * notification; tapping the notification opens the
 * voicemail's detail, which plays it at once (Android's player; the device can play the voicemail's audio) and so
 * marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicemailJobsTest {
    private static final String AUDIO = "https://media.example/vm/5";
    /** The voicemail's audio as the device's player finds it: 12 seconds long. */
    private final ShadowMediaPlayer.MediaInfo audio = new ShadowMediaPlayer.MediaInfo(12000, 0);

    /** Signs in; then the server pushes a voicemail from Ann, whose audio the device can play. */
    private Host voicemailFromAnn() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(AUDIO)), audio);
        return Host.signedIn().run("push event=/restapi/v1.0/account/~/extension/~/voicemail body={\"id\":5,"
            + "\"from\":{\"phoneNumber\":\"+16505550100\",\"name\":\"Ann\"},\"attachments\":[{\"uri\":\"" + AUDIO + "\",\"vmDuration\":12}]}");
    }

    @Test
    public void aVoicemailPushOpensItsDetailWhichPlaysIt() throws Exception {
        AtomicBoolean played = new AtomicBoolean();
        audio.scheduleEventAtOffset(1000, (player, shadow) -> played.set(true)); // the device plays its first second
        Host host = voicemailFromAnn();
        assertFalse(ShadowVoicemails.box().get(5L).read);

        host.run("click " + RuntimeEnvironment.getApplication().getString(R.string.call_tab_title), "click Voicemail");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Ann", "0:12")));

        host.run("notification Ann");
        assertEquals(VoiceMailDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("From", "Ann", "0:12")));
        android.widget.TextView duration = host.top().findViewById(R.id.total_time);
        assertTrue(duration.isShown() && duration.getHeight() > 0 && "0:12".contentEquals(duration.getText()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the player starts once the audio is ready, and plays its first second
        assertTrue(played.get());
        assertTrue(ShadowVoicemails.box().get(5L).read);
    }

    /** The detail's player plays the voicemail as time passes: its time runs and Play turns to Pause; a tap pauses it there. */
    @Test
    public void aPlayingVoicemailsTimeRunsUntilPaused() throws Exception {
        Host host = voicemailFromAnn().run("notification Ann", "later 3");
        String pause = host.top().getString(R.string.icon_pause), play = host.top().getString(R.string.icon_play);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList(pause, "0:02", "0:12")));
        host.run("click button_voicemail_play", "later 2"); // the play button shown (one of two, the other gone)
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList(play, "0:02", "0:12")));
    }

    /** A voicemail deleted from its detail, once the user confirms, leaves the box and the voicemail list, and the screen closes. */
    @Test
    public void aVoicemailDeletedFromItsDetailLeavesTheBox() throws Exception {
        Host host = voicemailFromAnn().run("click " + RuntimeEnvironment.getApplication().getString(R.string.call_tab_title), "click Voicemail",
            "notification Ann", "click delete_button", "click Delete");
        assertTrue(ShadowVoicemails.box().isEmpty());
        assertNotEquals(VoiceMailDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.you_have_no_voicemails)));
    }
}
