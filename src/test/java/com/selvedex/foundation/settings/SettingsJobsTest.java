package com.selvedex.foundation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.myprofile.ProfileSettingsActivity;
import com.selvedex.foundation.settings.notifications.NotificationsSettingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job G.65: the profile menu lists the settings, and a setting opens its page in the settings hub. */
/** A tall screen, so the whole settings list is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsJobsTest {
    @Test
    public void theProfileMenuOpensTheNotificationsPageInTheHub() throws Exception {
        Host host = Host.start().run("launcher", "click Sign in", "redirect https://rclogin/?code=c&state=s", "view glip://profilemenu");
        assertEquals(ProfileSettingsActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Connected accounts"));

        host.run("click Notifications");
        assertEquals(SettingsHubActivity.class, host.top().getClass());
        assertTrue(((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(com.attofficeathand.android.R.id.settings_preference_fragment_container) instanceof NotificationsSettingFragment);
    }
}
