package com.selvedex.message.messages.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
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
}
