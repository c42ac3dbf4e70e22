package com.selvedex.foundation.app.banner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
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

    /** The modules' banners are registered: the Contacts page tells the user their presence is do not disturb. */
    @Test
    public void doNotDisturbShowsItsBannerOnTheContactsPage() throws Exception {
        com.selvedex.stubs.ShadowRcPermissionUtil.grant(com.selvedex.core.common.RcServiceFeaturePermission.RC_PRESENCE,
                com.selvedex.core.common.RcServiceFeaturePermission.DND);
        Host host = com.selvedex.foundation.home.myprofile.ProfileJobsTest.tapPresence(Host.signedIn().run("view glip://profilemenu"))
                .run("click Do not disturb", "back", "click Contacts");
        java.util.List<String> page = new java.util.ArrayList<>();
        Host.texts(((com.selvedex.foundation.home.HomeActivity) host.top()).getCurrentFragment().getView(), page);
        assertTrue(page.toString(), page.contains(host.top().getString(R.string.do_not_disturb)));
    }

    /** A screen already open shows the banner as the device goes off line (Android tells the default network's callbacks) and hides it back on line. */
    @Test
    public void anOpenScreenFollowsTheDeviceGoingOffAndOnLine() throws Exception {
        Host host = Host.signedIn().run("view glip://profilemenu", "click Notifications");
        String banner = host.top().getString(R.string.no_internet_connection);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onLost(network);
        host.run("idle");
        assertTrue(host.texts().toString(), host.texts().contains(banner));

        shadowOf(cm).setActiveNetworkInfo(online);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(network);
        host.run("idle");
        assertFalse(host.texts().contains(banner));
    }

    /** With the new emergency calling framework, the Text page tells the user once the server finds their emergency location no longer valid. */
    @Test
    public void anInvalidEmergencyLocationShowsItsBannerOnTheTextPage() throws Exception {
        com.selvedex.stubs.ShadowRcPermissionUtil.grant(com.selvedex.core.common.RcServiceFeaturePermission.NEW_EMERGENCY_CALLING_FRAMEWORK);
        Host host = Host.signedIn().run("click More", "click Text");
        com.selvedex.stubs.ShadowEmergencyAddress.selectedLocationInvalid(true);
        host.run("idle");
        java.util.List<String> page = new java.util.ArrayList<>();
        Host.texts(((com.selvedex.foundation.home.HomeActivity) host.top()).getCurrentFragment().getView(), page);
        assertTrue(page.toString(), page.contains(host.top().getString(R.string.erl_registered_fail_banner)));
    }
}
