package com.selvedex.message.notes;

import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.message.itemdetail.DetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: a note made from a conversation's compose menu is kept and shows in the conversation, whose post opens it; an edit there shows its new title. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {
    @Test
    public void aNewNoteShowsInItsConversation() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click New note", "type titleEditView Minutes", "menu menu_done");
        assertTrue(host.texts().contains("Minutes"));
        host.run("link Minutes", "idle");
        assertTrue(host.top() instanceof DetailActivity && host.texts().contains("Minutes"));
        // its Edit renames it: the open detail and the post's card show the new title
        host.run("menu menu_edit", "type titleEditView Minutes v2", "menu menu_done", "idle");
        assertTrue(host.texts().toString(), host.top() instanceof DetailActivity && host.texts().contains("Minutes v2"));
        host.run("back");
        assertTrue(host.texts().toString(), host.texts().contains("Minutes v2"));
    }
}
