package com.selvedex.container.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.telephony.dialpad.DialpadActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job H.76: a link opens its screen in the signed-in app; a link to a feature the account lacks says so. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {
    @Test
    public void theDialerLinkOpensTheDialPad() throws Exception {
        // Without this grant the same link stays on DeeplinkHandlerActivity and shows a dialog, as
        // the last test checks.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host host = Host.signedIn().run("view glip://r/dialer");
        assertEquals(DialpadActivity.class, host.top().getClass());
    }

    /** glip://r/chat/ID opens a conversation the user has; glip://r/moremenu opens Home with its More sheet. */
    @Test
    public void theChatLinkOpensTheConversationAndTheMoreMenuLinkTheMoreSheet() throws Exception {
        // Creates the team "Ops Room"; back leaves its new conversation so that the list shows it.
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Ops Room", "menu menu_done", "back");
        // Opens the team to read the group_id its conversation screen received; the default 0
        // would build a link to no conversation.
        long id = ((com.selvedex.message.messages.conversation.ConversationActivity) host.run("click Ops Room").top()).getIntent().getLongExtra("group_id", 0);
        host.run("back", "view glip://r/chat/" + id);
        assertEquals(com.selvedex.message.messages.conversation.ConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Ops Room"));
        // The More sheet counts as open when Home's bottom_navigation reports an expanded sheet.
        host.run("back", "view glip://r/moremenu");
        assertTrue(((com.selvedex.foundation.home.HomeActivity) host.top()).<com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout>findViewById(com.attofficeathand.android.R.id.bottom_navigation).isSheetExpanded());
    }

    @Test
    public void theDialerLinkWithoutCallingShowsWhyAndStays() throws Exception {
        // No OVERALL_CALLING grant here, so the handler activity stays on top instead of the dial
        // pad.
        Host host = Host.signedIn().run("view glip://r/dialer");
        assertEquals(DeeplinkHandlerActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
