/*
 * Drives the app with simulated push messages and checks what reaches the system notification
 * manager and the launcher badge provider. A push with both a data and a notification part of type
 * message should show one notification with the pushed title, and set the badge to
 * unread_post_total. A push without the notification part should do neither. DirectReplyService is
 * started with the mark-as-read action and the shown notification's id, and that notification
 * should then be gone.
 */
package com.selvedex.foundation.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.fcm.message.DirectReplyService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Jobs H.74-75: a push reaches the notification hub, which shows what the core hands it and keeps the launcher's badge;
 * a notification's mark-as-read action clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @Test
    public void aPushShowsItsNotificationAndSetsTheBadge() throws Exception {
        Host.signedIn().run("push data={\"email_id\":7,\"title\":\"Weekly\",\"body\":\"Minutes\",\"unread_post_total\":3} notification={\"type\":\"message\"}");

        Context app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Weekly", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The badge count 3 is the pushed unread_post_total, read back from what the app inserted
        // into the badge provider.
        assertEquals(Integer.valueOf(3), launcherBadge(shadowOf(app.getContentResolver())));
    }

    @Test
    public void markAsReadFromTheNotificationClearsIt() throws Exception {
        Host.signedIn().run("push data={\"email_id\":8,\"title\":\"Report\",\"body\":\"Q3\"} notification={\"type\":\"message\"}");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only one push was sent, so index 0 is its notification, and its id is what the action
        // intent names.
        StatusBarNotification shown = manager.getActiveNotifications()[0];

        // The system hands the action's intent to the service.
        Robolectric.buildService(DirectReplyService.class, new Intent(DirectReplyService.ACTION_MARK_AS_READ)
                .putExtra(DirectReplyService.EXTRA_NOTIFY_ID, shown.getId())).create().startCommand(0, 1);
        // Nothing stays active once the service has handled the action.
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void aPushWithoutItsNotificationPartIsNoMessagePush() throws Exception {
        Host.signedIn().run("push data={\"email_id\":9,\"title\":\"Lost\",\"unread_post_total\":5}");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
        // null means the app made no insert into the badge provider at all.
        assertEquals(null, launcherBadge(shadowOf(app.getContentResolver())));
    }

    /** The launcher's badge provider is outside the app: the count is what the app inserted there. */
    private static Integer launcherBadge(ShadowContentResolver resolver) {
        // Goes through the recorded inserts in order and returns the count from the first one made
        // to the badge provider's authority.
        for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
            if ("badgeprovider.example".equals(s.getUri().getAuthority())) return s.getContentValues().getAsInteger("count");
        }
        return null;
    }
}
