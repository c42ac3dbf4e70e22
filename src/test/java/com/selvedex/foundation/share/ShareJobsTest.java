/*
 * Runs a scripted Host session that first creates a team named Alpha and then shares a plain text
 * into it. The share passes the preview, finds Alpha by a typed prefix in the conversation picker,
 * and lands in that team's conversation. The test checks the draft there, then sends it.
 */
package com.selvedex.foundation.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.message.messages.conversation.ConversationActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job C.29 (an account with the Messages feature): a text shared from another app goes, through the preview and the conversation picker, into the chosen conversation. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    @Test
    public void aSharedTextIsPostedToThePickedTeam() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
        // The team must exist before the share, because the picker finds it by the prefix "Al".
        // The second "menu menu_next" confirms the pick.
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done", "back",
            "share Look at this", "menu menu_next", "type persons_auto_complete_view Al", "click Alpha", "menu menu_next");
        assertEquals(ConversationActivity.class, host.top().getClass());
        // The shared text arrives as an unsent draft in the message field, not yet as a post.
        assertEquals("Look at this", ((EditText) host.top().findViewById(R.id.messageEdit)).getText().toString());

        host.run("click sendButton");
        assertTrue(host.texts().contains("Look at this"));
        // Once the field is emptied, the "Look at this" found just above cannot come from the
        // draft and must come from the sent post.
        assertEquals("", ((EditText) host.top().findViewById(R.id.messageEdit)).getText().toString());
    }
}
