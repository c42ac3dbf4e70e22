package com.selvedex.message.messages.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.stubs.ShadowContactsCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job C.15: a text typed in a conversation's composer and sent shows as a post, and the composer is emptied. */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobsTest {
    @Test
    public void aSentTextShowsAsAPost() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Hello team", "click sendButton");
        assertTrue(host.texts().contains("Hello team"));
        assertEquals("", ((EditText) host.top().findViewById(R.id.messageEdit)).getText().toString());
    }

    /** An @ suggests the directory's people whose name holds the typed text; the one picked is mentioned in the post. */
    @Test
    public void anAtMentionSuggestsMatchingPeopleAndMentionsThePickedOne() throws Exception {
        ShadowContactsCore.directory("2001", "101", "Ann Lee", "ann.lee@example.com");
        ShadowContactsCore.directory("2002", "102", "Bob Stone", "bob.stone@example.com");
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Hi @An");
        assertTrue(host.texts().contains("Ann Lee"));
        assertFalse(host.texts().contains("Bob Stone"));
        host.run("click Ann Lee", "click sendButton");
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.trim().equals("Hi @Ann Lee")));
    }
}
