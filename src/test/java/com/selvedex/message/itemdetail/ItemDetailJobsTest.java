/*
 * Creates a task in a new team's conversation and opens its detail through the post's title. The
 * tests then check the title, an edit, the order of replies and deletion; each test builds its own
 * team and task from a signed-in start.
 */
package com.selvedex.message.itemdetail;

import static com.selvedex.message.events.EventJobsTest.firstEditText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: tapping the title of a task's post in its conversation opens the task's detail. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailJobsTest {
    @Test
    public void tappingATasksPostOpensItsDetail() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click New task");
        // Sets the title on the first EditText in the form's view tree, so the task form must keep
        // its title field first for this to fill the right field.
        firstEditText(host.top().getWindow().getDecorView()).setText("Ship it");
        // The post's title text is tapped as a link to open the detail.
        host.run("menu menu_done", "link Ship it");
        assertTrue(host.top() instanceof DetailRepliesActivity);
        assertEquals("Ship it", host.top().getTitle().toString());
    }

    /** The task's creator may edit and delete it from its detail; the replies sent on its Reply tab show there, in the order sent. */
    @Test
    public void theCreatorEditsRepliesToAndDeletesATask() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click New task");
        firstEditText(host.top().getWindow().getDecorView()).setText("Ship it");
        // menu_edit on the detail opens the edit form, whose first EditText again takes the title.
        host.run("menu menu_done", "link Ship it", "menu menu_edit");
        firstEditText(host.top().getWindow().getDecorView()).setText("Ship it now");
        host.run("menu menu_done");
        assertEquals("Ship it now", host.top().getTitle().toString());
        host.run("click Reply", "type messageEdit Done today", "click sendButton", "type messageEdit Tested on two phones", "click sendButton");
        // indexOf gives -1 for a missing text, so both replies must appear and the first sent must
        // come first, e.g. at 4 and 5.
        assertTrue(host.texts().toString(), host.texts().indexOf("Done today") >= 0 && host.texts().indexOf("Done today") < host.texts().indexOf("Tested on two phones"));
        host.run("click Detail", "menu menu_delete", "click Delete");
        // startsWith covers both the first title and the edited "Ship it now".
        assertFalse(host.texts().toString(), host.texts().stream().anyMatch(t -> t.startsWith("Ship it")));
    }
}
