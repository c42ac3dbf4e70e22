package com.selvedex.message.flip2glip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.message.messages.conversation.ConversationActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job C.26: an email forwarded into the app comes as a notification; tapped, it is posted into a team the user picks, once. */
@RunWith(RobolectricTestRunner.class)
public class Flip2GlipJobsTest {
    @Test
    public void aForwardedEmailIsPostedIntoTheTeamPicked() throws Exception {
        Host host = Host.signedIn().run("click groups_page_fab", "click Create team", "type team_name_edit_view Alpha", "menu menu_done", "back",
            "push data={\"email_id\":7,\"title\":\"Weekly\",\"body\":\"Minutes\"} notification={\"type\":\"message\"}");
        Notification shown = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        shown.contentIntent.send();
        host.run("idle");
        assertEquals(Flip2GlipFilterSelectorActivity.class, host.top().getClass());

        host.run("click Alpha", "menu menu_next");
        assertEquals(ConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Alpha"));
        assertTrue(host.texts().contains("Weekly\nMinutes"));

        // An email is flipped once: its notification tapped again says so.
        shown.contentIntent.send();
        host.run("idle");
        List<String> dialog = new ArrayList<>();
        Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        assertTrue(dialog.contains(RuntimeEnvironment.getApplication().getString(R.string.email_already_flipped)));
    }
}
