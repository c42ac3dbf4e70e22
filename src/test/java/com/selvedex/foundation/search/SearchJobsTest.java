/*
 * Creates a team named Alpha, then searches for the lowercase start of its name. The test checks
 * that the hit is listed on the search screen and that tapping it opens the team's conversation.
 */
package com.selvedex.foundation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.message.messages.conversation.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job B.10: global search from the Messages page finds a team the user created, and its row opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Test
    public void searchFindsTheTeamByPartOfItsNameAndOpensIt() throws Exception {
        // The query "alp" differs from "Alpha" in case and length, so the match must ignore case
        // and need only the start of the name; "idle" lets the results arrive before the texts are
        // read.
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha",
                "menu menu_done", "back", "menu menu_search", "type searchTextView alp", "idle");
        assertEquals(HomeSearchActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Alpha"));

        host.run("click Alpha");
        assertEquals(ConversationActivity.class, host.top().getClass());
    }
}
