/*
 * Opens a contact either as a profile screen or as the conversation group found for that person.
 * execute chooses the route from the obj type. For the group route it asks CreateTeamDelegate to
 * queryGroupForPerson, and the delegate reports through the CreateTeamView callbacks here.
 * showGroupNotFound asks the delegate to openGroupForPerson, and openGroup or showCreateFailed
 * ends the flow. execute sets the activity and shouldSkipGroup fields, and the callbacks read
 * them.
 */
package com.selvedex.container.scheme;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.EContactType;
import com.selvedex.core.IContact;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPerson;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.person.create.CreateTeamDelegate;
import com.selvedex.foundation.contacts.person.create.CreateTeamView;
import com.selvedex.foundation.contacts.profile.ProfileDataSource;
import com.selvedex.foundation.search.PhoneSearchActivity;
import com.selvedex.foundation.search.PhoneSpecialSearchActivity;
import com.selvedex.message.messages.MessageNavigator;
import base.FragmentCallbacks;

public class ContactSchemeController implements SchemeHandler, CreateTeamView {

    /**
     * Receives this controller as its view, so query and create results come back to
     * showGroupNotFound, openGroup and showCreateFailed.
     */
    private final CreateTeamDelegate createPersonPresenter = new CreateTeamDelegate(this);
    protected Activity activity;
    /**
     * Passed to createConversationIntent in openGroup; only a ProfileDataSource that cannot open
     * its group sets it to true.
     */
    protected boolean shouldSkipGroup;

    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        this.activity = activity;
        // Reset on every call so a value from an earlier ProfileDataSource does not carry over
        // into the next conversation opened.
        shouldSkipGroup = false;
        if (obj instanceof IContact) {
            IContact contact = (IContact) obj;
            if (contact.getType() == EContactType.GLIP) {
                // From the phone search screens, GLIP contacts open their profile instead of a
                // conversation.
                if (activity instanceof PhoneSearchActivity || activity instanceof PhoneSpecialSearchActivity) {
                    ContactNavigator.startContactProfile(activity, contact.getId(), contact.getType());
                } else {
                    IPerson person = contact.toGlipContact();
                    // A person flagged with an invalid email gets an alert and no group lookup.
                    if (person.getIsInvalidEmail()) {
                        showInvalidEmailAlert(activity, person.getEmail());
                    } else {
                        createPersonPresenter.queryGroupForPerson(person.getId());
                    }
                }
            } else {
                ContactNavigator.startContactProfile(activity, contact.getId(), contact.getType());
            }
        } else if (obj instanceof IPerson) {
            IPerson person = (IPerson) obj;

            // For the user's own person the id is parsed from the scheme string rather than taken
            // from the person object.
            if (person.isSelf()) {
                openPersonById(scheme);
            } else {
                ContactNavigator.startContactProfile(activity, person.getId(), ContactUtil.getContactType(person));
            }
        } else if (obj instanceof ProfileDataSource) {
            ProfileDataSource dataSource = (ProfileDataSource) obj;
            // Inverse of canOpenGroup; the lookup still runs either way.
            shouldSkipGroup = !dataSource.canOpenGroup();
            createPersonPresenter.queryGroupForPerson(dataSource.getId());
        } else {
            // Any other obj, including null, falls back to the id in the scheme.
            openPersonById(scheme);
        }
    }

    private void showInvalidEmailAlert(Activity activity, String email) {
        // The message resource is expected to take the email as its format argument.
        String message = String.format(activity.getString(R.string.contacts_alert_invalid_email_message), email);
        new AlertDialog.Builder(activity).setTitle(R.string.check_email_address)
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.ok), null)
            .show();
    }

    private void openPersonById(String scheme) {
        // Everything after the first seven characters must be a decimal id. For example, a
        // seven-character prefix followed by 42 gives 42. Any other remainder makes parseLong
        // throw NumberFormatException.
        String id = scheme.substring(7, scheme.length());
        long itemId = Long.parseLong(id);
        createPersonPresenter.queryGroupForPerson(itemId);
    }

    @Override
    public void showGroupNotFound(long personId) {
        // Loading starts while the group is opened; openGroup or showCreateFailed hides it again.
        if (activity instanceof FragmentCallbacks) {
            ((FragmentCallbacks) activity).showLoading();
        }
        createPersonPresenter.openGroupForPerson(personId);
    }

    @Override
    public void openGroup(IGroup group) {
        if (activity instanceof FragmentCallbacks) {
            ((FragmentCallbacks) activity).hideLoading();
        }
        // shouldSkipGroup from the current execute call is forwarded to the conversation intent.
        Intent intent = MessageNavigator.createConversationIntent(group.getId(), activity, "Thread Shelf Members", shouldSkipGroup, false, false);
        activity.startActivity(intent);
    }

    @Override
    public boolean isActive() {
        // False before the first execute, when activity is still null, and after the activity is
        // destroyed.
        return activity != null && !activity.isDestroyed();
    }

    @Override
    public void showCreateFailed() {
        if (activity instanceof FragmentCallbacks) {
            ((FragmentCallbacks) activity).hideLoading();
        }
        ContactNavigator.showOpenGroupFailedDialog(activity);
    }
}
