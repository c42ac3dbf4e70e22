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
import java.util.Arrays;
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
