package com.selvedex.message.messages.conversation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job C.17: a long press on a sent post opens its menu, and Copy puts the post's text on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsJobsTest {
    @Test
    public void copyFromAPostsMenuPutsItsTextOnTheClipboard() throws Exception {
        Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Hello team", "click sendButton", "longclick Hello team", "click More", "click Copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello team", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Edit message puts the post's text in the composer, and Save keeps the new text; Delete removes the post once confirmed. */
    @Test
    public void oneOwnPostIsEditedAndDeleted() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done",
            "type messageEdit Room 4B booked", "click sendButton", "longclick Room 4B booked", "click More", "click Edit message");
        assertEquals("Room 4B booked", ((EditText) host.top().findViewById(R.id.messageEdit)).getText().toString());
        host.run("type messageEdit Room 5C booked", "click save_edit");
        assertTrue(host.texts().contains("Room 5C booked") && !host.texts().contains("Room 4B booked"));
        host.run("longclick Room 5C booked", "click More", "click Delete message", "click Delete");
        assertFalse(host.texts().contains("Room 5C booked"));
    }
}
