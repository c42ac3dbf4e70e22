package com.selvedex.message.messages.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.message.messages.conversation.ConversationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs C.13-C.14: the Messages tab lists the conversations the user has, and a row opens its conversation with its posts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobsTest {
    @Test
    public void aTeamTheUserCreatedIsListedAndItsRowOpensTheConversation() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Hello team", "click sendButton", "back");
        assertEquals(HomeActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Alpha"));

        host.run("click Alpha");
        assertEquals(ConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Alpha"));
        assertTrue(host.texts().contains("Hello team"));
    }
}
