package com.selvedex.foundation.contacts.team.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.message.messages.conversation.ConversationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job C.16: a team created from the Messages tab's "+" opens as a conversation; a name already taken keeps the form. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamJobsTest {
    private static final String[] CREATE_ALPHA = {"click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done"};

    @Test
    public void aNewTeamOpensItsConversation() throws Exception {
        Host host = Host.signedIn().run(CREATE_ALPHA);
        assertEquals(ConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Alpha"));
    }

    @Test
    public void aTeamNameAlreadyTakenIsRefused() throws Exception {
        Host host = Host.signedIn().run(CREATE_ALPHA).run("back").run(CREATE_ALPHA);
        assertEquals(CreateTeamActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
