package com.selvedex.foundation.settings.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.settings.SettingsHubActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job G.66: the profile menu opens the phone settings page in the settings hub, with the account's outgoing-call settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PhoneSettingsJobsTest {
    @Test
    public void theProfileMenuOpensThePhoneSettings() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("view glip://profilemenu",
                "click Phone");
        assertEquals(SettingsHubActivity.class, host.top().getClass());
        assertTrue(((SettingsHubActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.settings_preference_fragment_container) instanceof PhoneSettingsFragment);
        assertTrue(host.texts().containsAll(List.of("Outgoing calls", "Caller id", "Call setting")));
    }
}
