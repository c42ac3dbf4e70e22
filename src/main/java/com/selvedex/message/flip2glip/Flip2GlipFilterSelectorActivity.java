/*
 * Contact picker used to flip an email to one contact. handleIntent reads the email id, subject
 * and recipient list, and builds a Flip2GlipActivityView for that email. Selecting contacts posts
 * the flip for the first selected one. The create-team action opens the team screen for a result
 * and closes this screen when that returns RESULT_OK. The extra keys and the request code here are
 * the ones Flip2GlipNavigator uses to start these screens.
 */
package com.selvedex.message.flip2glip;

import android.content.Intent;
import android.os.Bundle;

import com.selvedex.core.ELocalSearchCategory;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.message.flip2glip.contacts.ContactsFilterSelectorActivity;
import com.selvedex.message.flip2glip.contacts.CreateTeamListener;
import com.selvedex.uikit.utils.KeyboardUtil;

import model.ContactListItem;
import app.crumb.ModelProvider;

import java.util.ArrayList;
import java.util.List;

public class Flip2GlipFilterSelectorActivity extends ContactsFilterSelectorActivity implements CreateTeamListener, ModelProvider {

    /**
     * Request code for the create-team screen; checked in onActivityResult.
     */
    public static final int REQUEST_CREATE_TEAM = 1;
    /**
     * The key for the email id; the subject and recipient keys follow, and Flip2GlipNavigator
     * writes all three.
     */
    public static final String FLIP_TO_GLIP_EMAIL_ID = "flip_to_glip_email_id";
    public static final String FLIP_TO_GLIP_EMAIL_SUBJECT = "flip_to_glip_email_subject";
    public static final String FLIP_TO_GLIP_EMAIL_TO_LISTS = "flip_to_glip_email_to_lists";

    private long emailId;
    private String emailSubject;
    private ArrayList<String> toEmailsList;
    /**
     * Created only when handleIntent receives a non-null intent.
     */
    private Flip2GlipActivityView flipView;

    @Override
    protected void onContactsSelected() {
        super.onContactsSelected();

        List<Long> contactSelection = getSelectableItemsViewModel().getSelectedIds();
        if (contactSelection != null && contactSelection.size() > 0) {
            ContactListItem contact = ContactListItem.from(getSelectableItemsViewModel().getItem(contactSelection.get(0)));
            flipView.postFlip(contact.getContactId(), contact.getCompanyId());
        }
    }

    @Override
    public void onCreateTeamClick() {
        Flip2GlipNavigator.startCreateTeam(this, emailId, emailSubject, toEmailsList);
        Flip2GlipTracker.trackCreateTeamClicked();
    }

    @Override
    protected ELocalSearchCategory getSearchCategory() {
        return ELocalSearchCategory.LOCAL_SEARCH_FLIP_2_GLIP;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            emailId = intent.getLongExtra(FLIP_TO_GLIP_EMAIL_ID, 0);
            emailSubject = intent.getStringExtra(FLIP_TO_GLIP_EMAIL_SUBJECT);
            toEmailsList = intent.getStringArrayListExtra(FLIP_TO_GLIP_EMAIL_TO_LISTS);
            flipView = new Flip2GlipActivityView(this, emailId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_TEAM && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        updateTitle(ELocalSearchType.LOCAL_SEARCH_ALL);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFilterEnabled(true);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        KeyboardUtil.setAdjustResizeMode(getWindow());
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Flip to Glip", "Flip Email to Glip");
    }
}
