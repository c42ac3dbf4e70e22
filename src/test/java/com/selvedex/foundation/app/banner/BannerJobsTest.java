package com.selvedex.foundation.app.banner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job B.12: The settings screen's banner tells the user when the device has lost its network. */
@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest {
    @Test
    public void settingsShowTheNoInternetBannerWhenOffline() throws Exception {
        Host host = Host.signedIn().run("view glip://profilemenu", "click Notifications");
        String banner = host.top().getString(R.string.no_internet_connection);
        assertFalse(host.texts().contains(banner));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        host.run("back", "click Notifications");
        assertTrue(host.texts().toString(), host.texts().contains(banner));
    }
}
