/*
 * Robolectric tests that drive a signed-in Host through the new-fax compose screen with scripted
 * commands, then check the dialogs shown, the faxes recorded by ShadowFax and the Fax list. newFax
 * opens the compose activity, and dialogMessage reads the newest dialog's message text. The first
 * test adds a typed number, goes Next and Send, accepts the no-attachment dialog and expects one
 * fax listed as sent.
 */
package com.selvedex.phone.fax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.XSendFaxModel;
import com.selvedex.stubs.ShadowFax;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Job E.44: a new fax from the fax tab's compose screen: recipients from the phone picker, then send. */
@RunWith(RobolectricTestRunner.class)
public class FaxJobsTest {
    /**
     * Every test starts here, so each begins signed in on the compose screen with nothing added.
     */
    private static Host newFax() throws Exception {
        return Host.signedIn().run("start com.selvedex.phone.fax.CreateNewFaxActivity");
    }

    private static String dialogMessage() {
        // Assumes a dialog with a standard message view has been shown, since it reads the latest
        // one directly.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aFaxToATypedNumberWithItsCoverPageIsSent() throws Exception {
        Host host = newFax();
        // Contacts permission is granted before addMemberView opens the recipient field.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        host.run("click addMemberView", "type contactAutoCompleteView 6505550100", "menu menu_next", "menu menu_send");
        // Send without an attachment keeps the compose screen on top and asks first.
        assertEquals(CreateNewFaxActivity.class, host.top().getClass());
        assertEquals(host.top().getString(R.string.fax_no_attachment_message), dialogMessage());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the app drops a second tap within a moment of the first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run("idle");
        // sent() is a map, so its values are copied into a list to index the single fax.
        List<XSendFaxModel> sent = List.copyOf(ShadowFax.sent().values());
        assertEquals(1, sent.size());
        assertEquals(List.of("6505550100"), sent.get(0).getToNumbers());
        host.run("click More", "click Fax"); // the Fax list (under More) lists it as sent
        // With a count of 1 and format argument 1, the one-page plural form is built and placed
        // inside the sent_with_colon text.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("6505550100", host.top().getString(R.string.sent_with_colon,
            host.top().getResources().getQuantityString(R.plurals.fax_page, 1, 1)))));
    }

    /** The emergency number is refused as a fax recipient, with the screen's message. */
    @Test
    public void aFaxToTheEmergencyNumberIsRefused() throws Exception {
        Host host = newFax();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        host.run("click addMemberView", "type contactAutoCompleteView 911", "menu menu_next");
        // Refused at Next, before any send, with "911" filling both format arguments.
        assertEquals(host.top().getString(R.string.cannot_send_fax_n911_message, "911", "911"), dialogMessage());
    }

    @Test
    public void aNewFaxWithoutRecipientIsNotSent() throws Exception {
        Host host = newFax().run("menu menu_send");
        assertEquals(host.top().getString(R.string.no_recipient_message), dialogMessage());
        // Only the dialog results, and ShadowFax records nothing.
        assertTrue(ShadowFax.sent().isEmpty());
    }
}
