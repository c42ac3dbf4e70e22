package com.selvedex.message.messages.conversation.menu;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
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
}
