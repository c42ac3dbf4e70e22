/*
 * Exercises the settings reached from the profile menu. The notifications page opens in the
 * settings hub, where a switch is kept, or is refused while offline. Connected accounts lists only
 * the granted providers and completes a Google sign-in from its redirect. What's new, Help, debug
 * settings and themes are covered too. Each test grants permissions and seeds server shadows
 * before sign-in, since the screens read them when built. Two helpers locate the missed-calls
 * switch in the hub and cut the network.
 */
package com.selvedex.foundation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.preference.SwitchPreference;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowIntegrationStatus;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.selvedex.foundation.debug.settings.DebugSettingsActivity;
import com.selvedex.foundation.home.myprofile.ProfileSettingsActivity;
import com.selvedex.foundation.settings.contactsandcalendars.ContactsAndCalendarsSettingsActivity;
import com.selvedex.foundation.settings.whatsnew.WhatsNewActivity;
import java.util.List;
import com.selvedex.foundation.settings.notifications.NotificationsSettingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Jobs G.65, G.69, G.71, G.73: the profile menu lists the settings, and a setting opens its page in the settings hub,
 * where a switch is kept by the account (online only); connected accounts lists the providers the account may connect,
 * and one connects through its sign-in page;
 * what's new opens from the resource center; the debug link opens the developer settings. A tall screen, so the whole
 * settings list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsJobsTest {
    @Test
    public void theProfileMenuOpensTheNotificationsPageInTheHub() throws Exception {
        Host host = Host.signedIn().run("view glip://profilemenu");
        assertEquals(ProfileSettingsActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Connected accounts"));

        host.run("click Notifications");
        assertEquals(SettingsHubActivity.class, host.top().getClass());
        // Checks that the hub's preference container holds the notifications fragment, not merely
        // that the hub opened.
        assertTrue(((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.settings_preference_fragment_container) instanceof NotificationsSettingFragment);
    }

    @Test
    public void aNotificationSwitchIsKeptByTheAccount() throws Exception {
        // The calling grant makes the notifications page offer the missed-calls switch this test
        // toggles.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("view glip://profilemenu",
                "click Notifications", "click " + RuntimeEnvironment.getApplication().getString(R.string.missed_calls_vms_faxes_and_texts), "back", "click Notifications");
        // The switch is read after the page is reopened, so its checked state is the value that
        // was kept.
        assertTrue(missedCalls(host).isChecked());
    }

    @Test
    public void offlineANotificationSwitchIsRefusedWithWhy() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("view glip://profilemenu",
                "click Notifications");
        // The network is cut only after the page has loaded online, so only the toggle meets the
        // missing connection.
        offline();
        host.run("click " + RuntimeEnvironment.getApplication().getString(R.string.missed_calls_vms_faxes_and_texts));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refused toggle leaves the switch off, as it was before the click.
        assertFalse(missedCalls(host).isChecked());
    }

    private static SwitchPreference missedCalls(Host host) {
        // Casts the top activity to the hub and its container's fragment to the notifications
        // page; either cast fails if another screen is on top.
        NotificationsSettingFragment page = (NotificationsSettingFragment) ((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.settings_preference_fragment_container);
        // Looks the switch up by its preference key string, not by its visible title.
        return page.findPreference(host.top().getString(R.string.settings_pref_key_mobile_missed_calls_and_voicemails));
    }

    /** The device's network stops reaching the internet. */
    private static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Gives the active network an empty set of capabilities, so it still exists but reports no
        // internet access.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    @Test
    public void connectedAccountsListsTheProvidersTheAccountMayConnect() throws Exception {
        // Only Google is granted: Device is listed without a grant, while Microsoft must be
        // absent.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.GOOGLE_CALENDAR);
        Host host = Host.signedIn().run("view glip://profilemenu",
                "click Connected accounts");
        assertEquals(ContactsAndCalendarsSettingsActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(List.of("Google", "Device")));
        assertFalse(host.texts().contains("Microsoft"));
    }

    /** Job 69: Connect reaches the provider's sign-in page on this machine; its redirect without a code is refused, one with a code connects the account, which offers its calendars. */
    @Test
    public void connectingGoogleThroughItsSignInPageConnectsTheAccountWithItsCalendars() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.GOOGLE_CALENDAR);
        // Seeds a Google calendar named Work, which later appears under Manage calendars once the
        // account is connected.
        ShadowIntegrationStatus.calendar(com.selvedex.core.common.EProviderId.GOOGLE, "Work");
        Host host = Host.signedIn().run("view glip://profilemenu", "click Connected accounts", "click Google", "click Connect", "later 1");
        // The intent that left the app points its sign-in page at localhost.
        assertEquals("localhost", host.outside().getData().getHost());
        // Simulates the provider redirecting back with an error and no code, naming Google in the
        // state parameter.
        host.run("view glip://3rdPartyContacts?error=access_denied&state=google", "later 2");
        List<String> dialog = new java.util.ArrayList<>();
        // The dialog's texts are gathered from its own window's view tree.
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        assertTrue(dialog.toString(), dialog.contains(app().getString(R.string.connection_failed)));

        // After dismissing the failure, Connect is tapped again, and this redirect carries a code,
        // which completes the connection.
        host.run("click OK", "click Connect", "later 1", "view glip://3rdPartyContacts?code=abc123&state=google", "later 2");
        // Disconnect and Manage calendars both shown means the account is connected.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of(app().getString(R.string.disconnect), "Manage calendars")));
        host.run("click Manage calendars", "wait", "idle");
        assertTrue(host.texts().toString(), host.texts().contains("Work"));
    }

    @Test
    public void whatsNewOpensFromTheResourceCenter() throws Exception {
        Host host = Host.signedIn().run("view glip://profilemenu",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.whats_new_with_question_mark));
        assertEquals(WhatsNewActivity.class, host.top().getClass());
    }

    /** Job 71: what's new lists its items, and Help opens its sheet of choices. */
    @Test
    public void whatsNewListsItsItemsAndHelpOpensItsSheet() throws Exception {
        // "wait" then "idle" let the what's new list load before its items are read.
        Host host = Host.signedIn().run("view glip://profilemenu", "click " + app().getString(R.string.whats_new_with_question_mark), "wait", "idle");
        assertTrue(host.texts().toString(), host.texts().contains(app().getString(R.string.whats_new_themes_title)));

        // Back returns to the profile menu, where Help opens its sheet in a dialog.
        host.run("back", "click Help");
        List<String> sheet = new java.util.ArrayList<>();
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sheet);
        assertTrue(sheet.toString(), sheet.contains(app().getString(R.string.help_articles)));
    }

    /** Job 71: Previous releases and Top features list their items; the desktop app's entry, where the server offers it, opens its page. */
    @Test
    public void previousReleasesAndTopFeaturesListTheirItems() throws Exception {
        // The server's desktop-app flag is set before sign-in, so Top features includes that
        // entry.
        ShadowMeetingSettings.Profile.desktopAppEntry = true;
        Host host = Host.signedIn().run("view glip://profilemenu", "click " + app().getString(R.string.whats_new_with_question_mark), "click Previous releases", "wait", "idle");
        // Matched with contains, since the themes title appears inside a longer row's text.
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains(app().getString(R.string.whats_new_themes_title))));
        // Two backs return from the release list past what's new to the page that lists Top
        // features.
        host.run("back", "back", "click Top features");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of(app().getString(R.string.rf_update_theme_title), app().getString(R.string.rf_get_the_desktop_app_title))));
        host.run("click " + app().getString(R.string.rf_get_the_desktop_app_button_text));
        assertEquals(com.selvedex.foundation.settings.about.DesktopAppActivity.class, host.top().getClass());
    }

    @Test
    public void theDebugLinkOpensTheDeveloperSettings() throws Exception {
        Host host = Host.signedIn().run("view glip://debugSetting");
        assertEquals(DebugSettingsActivity.class, host.top().getClass());
    }

    /** Job 73: debug settings show the signed-in user's information, and keeping notifications on this device completes. */
    @Test
    public void debugSettingsShowTheUsersInformationAndKeepNotificationsOnThisDevice() throws Exception {
        Host host = Host.signedIn().run("view glip://debugSetting", "click " + app().getString(R.string.debug_pref_title_user_information));
        // Matched with contains, since the user id sits inside a longer information line.
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("User id: 1")));

        host.run("back", "click " + app().getString(R.string.debug_pref_title_receive_notification_only_on_this_device));
        List<String> dialog = new java.util.ArrayList<>();
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        // The success dialog must show both its title and its message.
        assertTrue(dialog.toString(), dialog.containsAll(List.of(app().getString(R.string.token_remove_success), app().getString(R.string.token_remove_success_message))));

        host.run("click OK", "click " + app().getString(R.string.debug_pref_title_device_token));
        dialog.clear();
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        // The token must be non-empty as well as shown, so the dialog is proven to display a real
        // device token.
        assertTrue(dialog.toString(), dialog.contains(com.selvedex.core.common.GlobalConfigUtils.getDeviceToken()) && !com.selvedex.core.common.GlobalConfigUtils.getDeviceToken().isEmpty());
        // Cancel closes the token dialog before the log settings entry is tapped.
        host.run("click Cancel", "click " + app().getString(R.string.label_debug_log_settings));
        assertEquals(com.selvedex.foundation.debug.settings.DebugLogSettingsActivity.class, host.top().getClass());
    }

    /**
     * Shorthand for the Robolectric application, used to read string resources.
     */
    private static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Job 65: the Themes page offers its themes; the one chosen is applied and kept. */
    @Test
    public void theChosenThemeIsAppliedAndKept() throws Exception {
        Host host = Host.signedIn().run("view glip://profilemenu", "click Themes");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("System default", "Light", "Dark")));
        host.run("click Dark");
        // Choosing Dark switches AppCompat's default night mode to always-night.
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
        // The choice is also stored as "DARK" in the app's preferences, which is what keeps it.
        assertEquals("DARK", com.selvedex.settings.base.AppSharedPreferences.getInstance().getThemeModeValue());
        // a screen opened since is drawn in the dark theme
        android.util.TypedValue light = new android.util.TypedValue();
        // Resolves isLightTheme on a screen opened after the change; a data value of 0 means
        // false, so that screen uses the dark theme.
        host.run("view glip://profilemenu").top().getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
    }
}
