package com.selvedex.phone.calllog.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.ECallDirection;
import com.selvedex.core.ERcCompanyCallQueryType;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.calllog.company.detail.CompanyCallDetailActivity;
import com.selvedex.stubs.ShadowCompanyCallLogs;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job E.42: the company call logs link opens an admin's company call logs, which load today's calls: none here. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCallLogJobsTest {
    @Test
    public void theCompanyCallLogsLinkOpensTheLogsForAnAdmin() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.PHONE_SYSTEM, RcServiceFeaturePermission.READ_COMPANY_CALLLOG);
        Host host = Host.signedIn().run("view glip://r/admintools/companycalllogs");
        assertEquals(CompanyCallLogsActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Today", RuntimeEnvironment.getApplication().getString(R.string.no_call_logs))));
        assertEquals(ERcCompanyCallQueryType.QUERY_ALL, ShadowCompanyCallLogs.queries().get(0));
    }

    /** A call in the server's records is listed, and its details icon opens the call's details. */
    @Test
    public void aCompanyCallOpensItsDetails() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.PHONE_SYSTEM, RcServiceFeaturePermission.READ_COMPANY_CALLLOG);
        ShadowCompanyCallLogs.call(ECallDirection.OUTBOUND, "6505550111", "6505550100");
        Host host = Host.signedIn().run("view glip://r/admintools/companycalllogs");
        assertTrue(host.texts().toString(), host.texts().contains("To: 6505550100"));
        host.run("click detail_info_container");
        assertEquals(CompanyCallDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("From", "6505550111", "To", "6505550100")));
    }

    /** The tab row holds a tab for each kind of call; the Outbound tab lists the outbound calls alone; Yesterday keeps yesterday's calls alone
     *  (the Inbound tab beside it: the All tab has scrolled off the row's start). */
    @Test
    public void eachTabAndTheDateFilterKeepTheirCalls() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.PHONE_SYSTEM, RcServiceFeaturePermission.READ_COMPANY_CALLLOG);
        ShadowCompanyCallLogs.call(ECallDirection.OUTBOUND, "6505550111", "6505550100");
        ShadowCompanyCallLogs.call(ECallDirection.INBOUND, "6505550122", "6505550133");
        ShadowCompanyCallLogs.earlierCall(1, ECallDirection.INBOUND, "6505550144", "6505550133");
        Host host = Host.signedIn().run("view glip://r/admintools/companycalllogs",
                "click " + RuntimeEnvironment.getApplication().getString(R.string.outbound_calls));
        assertEquals(6, ((TabLayout) host.top().findViewById(R.id.tabLayout)).getTabCount());
        ViewPager pager = host.top().findViewById(R.id.viewPager);
        assertEquals(Arrays.asList("To: 6505550100"), pageTexts(pager, 3));

        host.run("click filterLayout", "click Yesterday", "menu menu_done", "click " + RuntimeEnvironment.getApplication().getString(R.string.inbound_calls));
        assertEquals(Arrays.asList("From: 6505550144"), pageTexts(pager, 2));
    }

    /** The search runs on the keyboard's Search key: a part of a number lists that call alone. */
    @Test
    public void theSearchKeyFindsACallByItsNumber() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.PHONE_SYSTEM, RcServiceFeaturePermission.READ_COMPANY_CALLLOG);
        ShadowCompanyCallLogs.call(ECallDirection.OUTBOUND, "6505550111", "6505550100");
        ShadowCompanyCallLogs.call(ECallDirection.INBOUND, "6505550122", "6505550133");
        Host host = Host.signedIn().run("view glip://r/admintools/companycalllogs", "click search_view", "type search_view 0122", "ime search_view", "idle");
        assertTrue(host.texts().toString(), host.texts().contains("From: 6505550122") && !host.texts().contains("To: 6505550100"));
    }

    /** The call rows' names (From:/To:) that page N of the pager shows. */
    private static List<String> pageTexts(ViewPager pager, int page) {
        List<String> texts = new ArrayList<>();
        Host.texts(((CompanyCallLogsPagerAdapter) pager.getAdapter()).getItem(page).getView(), texts);
        texts.removeIf(t -> !t.startsWith("From: ") && !t.startsWith("To: "));
        return texts;
    }

    /** Without the company call log feature the link tells the user it is not enabled. */
    @Test
    public void theCompanyCallLogsLinkTellsAnAccountWithoutTheFeature() throws Exception {
        Host host = Host.signedIn().run("view glip://r/admintools/companycalllogs");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.top().getString(R.string.company_call_logs_not_enabled),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
