package com.selvedex.message.itemdetail;

import static com.selvedex.message.events.EventJobsTest.firstEditText;
import static org.junit.Assert.assertEquals;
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
        firstEditText(host.top().getWindow().getDecorView()).setText("Ship it");
        host.run("menu menu_done", "link Ship it");
        assertTrue(host.top() instanceof DetailRepliesActivity);
        assertEquals("Ship it", host.top().getTitle().toString());
    }
}
