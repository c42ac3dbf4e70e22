package com.selvedex.foundation.settings.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.stubs.ShadowAdminTools;
import com.selvedex.stubs.ShadowMeetingSettings;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job G.70: the admin tools link opens Home on the admin tools page (under More) for an account whose plan grants an admin page,
 * and tells any other account that admin tools are not enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminToolsJobsTest {
    @Test
    public void theAdminToolsLinkOpensHomeForAnAdmin() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.PHONE_SYSTEM);
        Host host = Host.signedIn().run("view glip://r/admintools");
        Fragment more = ((HomeActivity) host.top()).getCurrentFragment();
        assertTrue(more.getChildFragmentManager().getFragments().stream().anyMatch(page -> page instanceof HomeAdminPageFragment && page.isVisible()));
    }

    /** The admin tools page lists the entries the plan grants, and an entry opens its page. */
    @Test
    public void theAdminToolsPageListsItsEntriesAndEachOpensItsPage() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.PHONE_SYSTEM, RcServiceFeaturePermission.BILLING);
        Host host = Host.signedIn().run("view glip://r/admintools");
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.List.of("Billing", "Phone system")));
        host.run("click Phone system");
        assertEquals(com.selvedex.foundation.settings.web.WebSettingsActivity.class, host.top().getClass());
    }

    /** The analytics link reaches the analytics page of an account whose record grants reports; the company set-up the server offers is listed and opens. */
    @Test
    public void reportsReachTheAnalyticsPageAndTheOfferedCompanySetUpOpens() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.BILLING);
        ShadowMeetingSettings.Profile.reports = true;
        ShadowAdminTools.companySetup = true;
        Host host = Host.signedIn().run("view glip://r/admintools/analytics");
        Fragment more = ((HomeActivity) host.top()).getCurrentFragment();
        assertTrue(more.getChildFragmentManager().getFragments().stream().anyMatch(page -> page instanceof HomeAnalyticsPageFragment && page.isVisible()));
        host.run("view glip://r/admintools", "click Company setup");
        assertEquals(com.selvedex.foundation.smb.SmbActivity.class, host.top().getClass());
    }

    @Test
    public void theAdminToolsLinkTellsAnyOtherAccountTheyAreNotEnabled() throws Exception {
        Host.signedIn().run("view glip://r/admintools");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Admin tools are not enabled for your account.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
