package com.selvedex.phone.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.XSendTextMessageModel;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.sms.conversation.TextConversationActivity;
import com.selvedex.stubs.ShadowCallerIds;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.selvedex.stubs.ShadowTextMessages;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job E.45: the Text tab, reached through More, opens a new text; the text typed to a number goes out from the
 * account's SMS number, and the Text list shows its conversation, which opens on its texts. A text that comes in shows as a
 * notification that opens its conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class TextJobsTest {
    @Test
    public void aNewTextIsSentFromTheAccountsNumberAndListed() throws Exception {
        Host host = sendNewText();

        XSendTextMessageModel sent = ShadowTextMessages.sent().get(0);
        assertEquals("+16505550111", sent.getFromNumber());
        assertEquals(Collections.singletonList("6505550100"), sent.getToNumbers());
        assertEquals("Hello there", sent.getText());
        assertTrue(host.texts().toString(), host.texts().contains("Hello there"));
        assertTrue(host.run("back").texts().contains("6505550100"));
    }

    /** A text conversation opened from the Text list shows the text sent before, and a reply typed in it shows there too. */
    @Test
    public void theConversationOpenedFromTheListShowsItsTextsAndAReply() throws Exception {
        Host host = sendNewText().run("back", "click 6505550100");
        assertEquals(TextConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Hello there"));

        host.run("type messageEdit See you soon", "click sendButton");
        assertEquals("See you soon", ShadowTextMessages.sent().get(1).getText());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Hello there", "See you soon")));
    }

    /** A text that comes in is the server's message push: its notification opens its conversation on it, and the Text list lists it. */
    @Test
    public void anIncomingTextsNotificationOpensItsConversation() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.SMS_SEND);
        Host host = Host.signedIn().run(TEXT_FROM_6505550100, "wait", "notification Landed");
        assertEquals(TextConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Landed"));
        assertTrue(host.run("back").texts().toString(), host.texts().contains("6505550100"));
    }

    /** A text that comes in for the conversation open on screen shows there at once, and no notification tells of it. */
    @Test
    public void anIncomingTextForTheOpenConversationShowsThereUnnotified() throws Exception {
        Host host = sendNewText().run(TEXT_FROM_6505550100, "wait");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Hello there", "Landed")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .noneMatch(n -> "Landed".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }

    /** A conversation's Send stays off while nothing but spaces is typed, so a blank text cannot go out; typed, it turns on. */
    @Test
    public void sendStaysOffUntilATextIsTyped() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.SMS_SEND);
        Host host = Host.signedIn().run(TEXT_FROM_6505550100, "wait", "notification Landed", "type messageEdit    ");
        assertFalse(host.top().findViewById(R.id.sendButton).isEnabled());
        assertTrue(host.run("type messageEdit Thanks").top().findViewById(R.id.sendButton).isEnabled());
    }

    /** The server's message push of a text "Landed" from 6505550100 to the account's number. */
    private static final String TEXT_FROM_6505550100 = "push event=/restapi/v1.0/account/~/extension/~/message-store/instant?type=SMS body={\"id\":21,"
            + "\"from\":{\"phoneNumber\":\"6505550100\"},\"to\":[{\"phoneNumber\":\"+16505550111\"}],\"subject\":\"Landed\"}";

    /** Signs in, opens a new text from the Text tab and sends "Hello there" from the account's number to 6505550100. */
    private static Host sendNewText() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.SMS_SEND);
        ShadowCallerIds.smsNumber("+16505550111");
        Host host = Host.signedIn().run("click More", "click Text");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FabSpeedDial newText = host.top().findViewById(R.id.fabSpeedDial);
        assertTrue(newText.isShown());
        newText.getFab().performClick();
        host.run("idle");
        assertEquals(TextConversationActivity.class, host.top().getClass());
        // The keyboard types into the recipient field's own text (its token watcher stays on it) and presses Next.
        TextView to = host.top().findViewById(R.id.contactInputView);
        to.getEditableText().append("6505550100");
        to.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        host.run("type messageEdit Hello there", "click sendButton");
        return host;
    }
}
