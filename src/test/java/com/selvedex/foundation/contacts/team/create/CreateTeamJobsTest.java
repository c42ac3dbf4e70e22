package com.selvedex.foundation.contacts.team.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.stubs.ShadowContactsCore;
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

    /** New message to a directory person opens the direct conversation with them, where the text is posted; a second one reopens it, and a person added there makes a group that gets the text. */
    @Test
    public void aNewMessageToADirectoryPersonPostsInTheirDirectConversation() throws Exception {
        ShadowContactsCore.directory("2001", "101", "Ann Lee", "ann.lee@example.com");
        ShadowContactsCore.directory("2002", "102", "Bob Stone", "bob.stone@example.com");
        Host host = Host.signedIn().run("click groups_page_fab", "click New message");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Ann Lee", "Bob Stone")));
        host.run("type contactAutoCompleteView Ann", "click Ann Lee", "type messageEdit Hi Ann", "click sendButton", "wait",
            "back", "click groups_page_fab", "click New message", "type contactAutoCompleteView Ann", "click Ann Lee");
        assertTrue(host.texts().toString(), host.texts().contains("Hi Ann"));
        // a second person added there: the text goes to the new group
        host.run("type contactAutoCompleteView Bob", "click Bob Stone", "type messageEdit Hi both", "click sendButton", "wait");
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("Ann Lee, Bob Stone", "Hi both")));
    }

    @Test
    public void aTeamNameAlreadyTakenIsRefused() throws Exception {
        Host host = Host.signedIn().run(CREATE_ALPHA).run("back").run(CREATE_ALPHA);
        assertEquals(CreateTeamActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
