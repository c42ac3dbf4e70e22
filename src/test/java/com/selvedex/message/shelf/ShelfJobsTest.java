package com.selvedex.message.shelf;

import static com.selvedex.message.events.EventJobsTest.firstEditText;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.EGroupType;
import com.selvedex.message.messages.MessageNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19: a conversation's shelf lists on its Tasks page the task made in that conversation. Nothing in the app opens the
 * shelf yet, so it is opened the way the app's navigator does, from the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {
    @Test
    public void theShelfListsATaskMadeInItsConversation() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "click addButton", "click New task");
        firstEditText(host.top().getWindow().getDecorView()).setText("Ship it");
        host.run("menu menu_done");
        MessageNavigator.openThreadShelf(host.top(), host.top().getIntent().getLongExtra("group_id", 0), "Alpha", EGroupType.TEAM_GROUP);
        host.run("idle", "click Tasks", "idle");
        assertTrue(host.top() instanceof ShelfActivity && host.texts().contains("Ship it"));
    }
}
