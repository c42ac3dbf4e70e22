package com.selvedex.video.settings;

import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.settings.SettingsHubActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job F.64: the profile menu's Video entry opens the meeting settings page in the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSettingsJobsTest {
    /** The app's preferences live as long as its process, which outlives a test: the delay picked is forgotten. */
    @org.junit.After
    public void forgetTheDelay() {
        com.selvedex.settings.base.AppSharedPreferences.getInstance().setHideRcvMeetingControlsDelay(0);
    }

    @Test
    public void theProfileMenuOpensTheMeetingSettingsWithTheirStoredChoices() throws Exception {
        Host host = Host.signedIn().run("view glip://profilemenu", "click Video");
        assertEquals(SettingsHubActivity.class, host.top().getClass());
        assertTrue(((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.settings_preference_fragment_container) instanceof MeetingSettingsFragment);
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.after_how_time, "5 seconds")));
    }

    /**
     * Where the account has them (an RC account whose plan offers end-to-end encryption and a virtual background), the page
     * lists the personal meeting, delegates, encryption and virtual background; its entries open their pages, and the choice to
     * never hide the meeting controls is kept.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void theVideoSettingsListTheEntriesTheAccountHasAndEachOpensItsPage() throws Exception {
        com.selvedex.stubs.ShadowCommonProfileInformation.rcAccount(true);
        com.selvedex.stubs.ShadowMeetingSettings.RcvSettings.e2ee = true;
        com.selvedex.stubs.ShadowMeetingSettings.Vbg.on = true;
        Host host = Host.signedIn().run("view glip://profilemenu", "click Video");
        MeetingSettingsFragment page = (MeetingSettingsFragment) ((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.settings_preference_fragment_container);
        for (int key : new int[] {R.string.settings_pref_key_rcv_personal_meeting_id, R.string.settings_pref_key_rcv_manage_delegates,
                R.string.settings_pref_key_rcv_e2ee_settings, R.string.settings_pref_key_rcv_virtual_background}) {
            assertTrue(host.top().getString(key), page.findPreference(host.top().getString(key)).getParent() != null);
        }

        host.run("click " + page.findPreference(host.top().getString(R.string.settings_pref_key_rcv_personal_meeting_id)).getTitle());
        assertEquals(PersonalMeetingIdSettingsActivity.class, host.top().getClass());
        host.run("back", "click " + page.findPreference(host.top().getString(R.string.settings_pref_key_entry_exit_tones)).getTitle());
        assertTrue(hubPage(host) instanceof EntryAndExitTonesSettingsFragment);
        host.run("back", "click " + page.findPreference(host.top().getString(R.string.settings_pref_key_rcv_audio_and_video)).getTitle());
        assertTrue(hubPage(host) instanceof RcvAudioAndVideoSettingsFragment);
        host.run("back", "click " + page.findPreference(host.top().getString(R.string.settings_pref_key_rcv_hide_meeting_controls)).getTitle());
        assertTrue(hubPage(host) instanceof HideMeetingControlPreferenceFragment);
        host.run("click " + host.top().getString(R.string.never_automatically_hide), "back");
        assertTrue(host.texts().toString(), host.texts().contains(host.top().getString(R.string.never_automatically_hide)));
    }

    /** The personal meeting ID page shows the id the server holds, its link and participant code; a password the user sets is kept. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void thePersonalMeetingPageShowsTheServersValuesAndKeepsANewPassword() throws Exception {
        com.selvedex.stubs.ShadowCommonProfileInformation.rcAccount(true);
        com.selvedex.stubs.ShadowMeetingSettings.PersonalMeeting.id("5551234567");
        Host host = Host.signedIn().run("view glip://profilemenu", "click Video", "click Personal meeting ID");
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("5551234567", "http://localhost/meeting/5551234567")));
        host.run("click Require password", "type android:id/edit ab12cd", "click Save", "back", "click Personal meeting ID");
        assertTrue(host.texts().toString(), host.texts().contains("ab12cd"));
    }

    private static androidx.fragment.app.Fragment hubPage(Host host) {
        return ((SettingsHubActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.settings_preference_fragment_container);
    }
}
