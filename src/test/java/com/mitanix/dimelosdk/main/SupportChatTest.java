/*
 * Drives a signed-in host from the profile menu through Help into the support chat, then types and
 * sends a message. It expects that text on screen once the main thread idles, before any server
 * reply.
 */
package com.mitanix.dimelosdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.core.EEntryStatus;
import com.selvedex.core.EEntryType;
import com.selvedex.foundation.settings.support.SupportActivity;
import com.selvedex.stubs.ShadowMeetingSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 71's support chat: Help in the profile menu, "Chat with support", a message the user sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SupportChatTest {

    @Test
    public void aSentMessageShowsInTheSupportChatBeforeTheServerAnswers() throws Exception {
        // Set before the host signs in, so the settings the screens read already enable the
        // support entry.
        ShadowMeetingSettings.Profile.entries.put(EEntryType.ENGAGE_GET_SUPPORT, EEntryStatus.ENABLE);
        Host host = Host.signedIn().run("view glip://profilemenu", "click Help", "click Chat with support");
        assertEquals(SupportActivity.class, host.top().getClass());

        // Idle runs pending main-thread work; the assertion message prints every text found if it
        // fails.
        host.run("type mitanix_message_input My phone does not ring", "click mitanix_send_button", "idle");
        assertTrue(host.texts().toString(), host.texts().contains("My phone does not ring"));
    }
}
