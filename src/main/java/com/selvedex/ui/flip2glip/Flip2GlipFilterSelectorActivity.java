/*
 * Contact picker for an email. The launching intent supplies the email's id, subject and recipient
 * list. Choosing a contact asks FlipEmailPresenter to select the conversation for that person and
 * group. When onFlipToGlip is called back, the email data goes to Flip2GlipLauncher and completion
 * is announced through FlipCompletionHandler. A RESULT_OK result for request code 1 closes this
 * screen.
 */
package com.selvedex.ui.flip2glip;

import android.content.Intent;
import android.os.Bundle;

import com.selvedex.analytics.screen.ScreenTrackable;
import com.selvedex.analytics.page.ScreenInfo;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.ui.flip2glip.model.ContactItemWrapper;
import com.selvedex.ui.flip2glip.contacts.ContactsFilterCallbacks;
import com.selvedex.ui.flip2glip.contacts.ContactsFilterSelectorActivity;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class Flip2GlipFilterSelectorActivity extends ContactsFilterSelectorActivity implements ScreenTrackable, ContactsFilterCallbacks {

    private FlipEmailPresenter presenter;
    private long emailId;
    private String emailSubject;
    private ArrayList<String> emailToLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFitsSystemWindows(true);
    }

    @Override
    protected void readEmailExtras(Intent intent) {
        super.readEmailExtras(intent);
        // The presenter is created here, bound to the email id, and only when an intent is given.
        if (intent != null) {
            emailId = intent.getLongExtra("flip_to_glip_email_id", 0l);
            emailSubject = intent.getStringExtra("flip_to_glip_email_subject");
            emailToLists = intent.getStringArrayListExtra("flip_to_glip_email_to_lists");
            presenter = new FlipEmailPresenter(this, emailId);
        }
    }


    @Override
    protected void onSelectedContactChanged() {
        super.onSelectedContactChanged();
        List<Object> searchedContacts = getSearchController().getSelectedItems();

        // Only the first selected item is used, and only when it is a Contact. A null or empty
        // selection does nothing.
        if (searchedContacts == null || searchedContacts.size() <= 0) {
            return;
        }

        Object searchedContact = searchedContacts.get(0);
        if (searchedContact instanceof Contact) {
            Contact contact = (Contact) searchedContact;
            ContactItemWrapper item = ContactItemWrapper.wrap(contact);
            presenter.selectConversation(item.getPersonId(), item.getGroupId());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the keyboard window adjustment each time the screen returns from being
        // stopped.
        KeyboardUtils.adjustWindow(this.getWindow());
    }

    @Override
    public void onFlipToGlip() {
        Flip2GlipLauncher.launch(this, emailId, emailSubject, emailToLists);
        FlipCompletionHandler.notifyCompleted();
    }

    @Override
    public void onBackPressed() {
        // The title is reset to the LOCAL_SEARCH_ALL search type before the default back handling
        // runs.
        updateTitle(ELocalSearchType.LOCAL_SEARCH_ALL);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the screen open.
        if((requestCode == 1) &&
                (resultCode == RESULT_OK)) {
            finish();
        }
    }

    @Override
    public ScreenInfo getTrackingPage() {
        return new ScreenInfo("Flip to Glip", "Flip Email to Glip");
    }
}
