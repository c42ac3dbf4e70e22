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
    @Test
    public void theProfileMenuOpensTheMeetingSettingsWithTheirStoredChoices() throws Exception {
        Host host = Host.signedIn().run("view glip://profilemenu", "click Video");
        assertEquals(SettingsHubActivity.class, host.top().getClass());
        assertTrue(((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.settings_preference_fragment_container) instanceof MeetingSettingsFragment);
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.after_how_time, "5 seconds")));
    }
}
