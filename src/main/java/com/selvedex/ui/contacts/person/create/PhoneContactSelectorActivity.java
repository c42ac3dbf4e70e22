/*
 * Picks phone contacts, by default a single one, into a token field above a sectioned, searchable
 * list backed by a phone contact view model. The searcher delivers results to
 * showPhoneContactList, which binds the model to both the list and header adapters and keeps it
 * for selection state. Tapping a row toggles it in the view model and adds, replaces or removes
 * the matching token. Typed text can be completed into a token for a raw number. Permission to
 * read contacts is rechecked as the text changes, and the search reruns when permission is newly
 * granted.
 */
package com.selvedex.ui.contacts.person.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.CallbackNumberHelper;
import com.selvedex.core.IPhoneContact;
import com.selvedex.core.IPhoneContactViewModel;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.contacts.person.select.ContactsSelectorActivity;
import com.selvedex.ui.phone.common.PhoneNumberHelper;
import com.selvedex.ui.utils.PhoneUtils;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.permission.PermissionHelper;
import com.selvedex.widgets.utils.DeviceUtils;
import com.selvedex.widgets.recyclerview.SectionHeaderAdapter;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.List;

public class PhoneContactSelectorActivity extends ContactsSelectorActivity implements ScreenTrackable, PhoneContactView {

    /**
     * Both adapters are fed the same view model in showPhoneContactList.
     */
    private PhoneContactAdapter contactAdapter = new PhoneContactAdapter();
    private PhoneContactHeaderAdapter headerAdapter = new PhoneContactHeaderAdapter();
    /**
     * Null until the first search result arrives; most methods that use it check for null first.
     */
    protected IPhoneContactViewModel contactViewModel;
    /**
     * True unless the "is_single_choice" extra says otherwise. It decides whether a tapped contact
     * replaces the current token or is appended.
     */
    private boolean mIsSingleChoice = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        contactAdapter.setSelectable(true);
    }

    @Override
    protected void createPresenter() {
        presenter = new PhoneContactSearcher(this);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        if (intent.hasExtra("is_single_choice")) {
            mIsSingleChoice = intent.getBooleanExtra("is_single_choice", true);
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createContactAdapter() {
        contactAdapter.setOnItemClickListener((view, position) -> onItemClick(view, position));
        // Stable ids are turned on only when accessibility is enabled.
        if (DeviceUtils.isAccessibilityEnabled(this)) {
            contactAdapter.setHasStableIds(true);
        }
        return contactAdapter;
    }

    @Override
    public SectionHeaderAdapter<RecyclerView.ViewHolder> createHeaderDecoration() {
        return headerAdapter;
    }

    @Override
    protected void onCompletionTextChanged(String text) {
        super.onCompletionTextChanged(text);
        // Runs on every text change, so a permission granted in the meantime is noticed.
        updatePermissionState();
    }

    @Override
    protected void filterContacts(String prefix) {
        presenter.search(prefix.trim(), null, false);
    }

    @Override
    protected boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The keyboard is hidden and the event consumed for every action, but only these two
        // action ids complete the typed text.
        KeyboardUtils.hideKeyboard(textView.getContext(), textView.getWindowToken());
        if ((actionId == EditorInfo.IME_ACTION_PREVIOUS) ||
            (actionId == R.integer.members_edit_ime_action_id)) {
            performCompletion();
        }
        return true;
    }

    @Override
    protected boolean hasSelectedContacts() {
        // Without a loaded model nothing counts as selected, even if tokens exist.
        if (contactViewModel == null) {
            return false;
        }
        List<Contact> currentList = contactsView.getObjects();
        return (currentList != null) && (currentList.size() > 0);
    }

    @Override
    protected void setupEmptyView() {
        super.setupEmptyView();
        com.appdynamics.eumagent.runtime.c_2.a(emptyView, (View.OnClickListener) view -> onEmptyViewClick(view));
    }

    /**
     * Tapping the empty view only dismisses the keyboard.
     */
    private void onEmptyViewClick(View view) {
        KeyboardUtils.hideKeyboard(getBaseContext(), emptyView.getWindowToken());
    }

    @Override
    public void showPhoneContactList(IPhoneContactViewModel phoneContactViewModel) {
        String sections = "Sections size: " + phoneContactViewModel.sections().size();
        Logger.d("PhoneContactSelectorActivity", "(PhoneContactSelectorActivity.java:126) showPhoneContactList " + sections);
        hideLoading();
        contactAdapter.setViewModel(phoneContactViewModel);
        headerAdapter.setViewModel(phoneContactViewModel);
        contactAdapter.notifyDataSetChanged();
        contactViewModel = phoneContactViewModel;
        // With no matches, the list is hidden from accessibility services and the no-matches text
        // is announced instead.
        if (phoneContactViewModel.getTotalCount() == 0) {
            itemsRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            itemsRecyclerView.announceForAccessibility(getText(R.string.no_matches_found));
        } else {
            itemsRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    @Override
    protected void updatePermissionState() {
        boolean hasPermissions = PermissionHelper.hasPermission(
            this,
                "android.permission.READ_CONTACTS"
        );

        // hasPermission holds the result of the previous check, so the search reruns only on a
        // change from denied to granted.
        if (!hasPermission && hasPermissions) {
            presenter.search(getCompletionText().toString().trim(), null, false);
        }

        hasPermission = hasPermissions;

        // The empty view shows only while permission is missing and nothing is typed; any text
        // hides it.
        if (!hasPermission && TextUtils.isEmpty(getCompletionText())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void performCompletion() {
        if (TextUtils.isEmpty(getCompletionText())) {
            return;
        }
        String phoneNumber = ((String) getCompletionText()).trim();
        // Any existing token blocks completion, so only one typed number is taken here.
        if (contactsView.getObjects().size() > 0) {
            return;
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            PhoneNumberHelper phoneNumberHelper = PhoneNumberHelper.getInstance();
            String normalizedNumber = phoneNumberHelper.getLocalCanonical(phoneNumber);
            // Falls back to the typed text when no canonical form comes back.
            normalizedNumber = TextUtils.isEmpty(normalizedNumber) ? phoneNumber : normalizedNumber;
            com.selvedex.widgets.tokenautocomplete.Contact completeItem = new com.selvedex.widgets.tokenautocomplete.Contact(
                "", "", normalizedNumber, "", phoneNumber,
                    isValidEmail(phoneNumber), 0);
            contactsView.completeWith(getCompletionText(), completeItem);
            if (contactViewModel != null) {
                contactViewModel.selectContact(phoneNumber);
                itemsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void onItemClick(View view, int position) {
        IPhoneContact contact = (IPhoneContact) contactAdapter.getItem(position);
        // The tapped row's number decides the outcome: a selected row is toggled off and loses its
        // token, otherwise it is selected and added through onContactPicked.
        if (contactViewModel.isContactSelected(contact.getPhoneNumber())) {
            contactViewModel.deselectContact(contact.getPhoneNumber());
            removeContact(contact);
        } else {
            contactViewModel.selectContact(contact.getPhoneNumber());
            onContactPicked(contact);
        }
        contactAdapter.notifyDataSetChanged();
    }

    private void onContactPicked(IPhoneContact contact) {
        if (mIsSingleChoice) {
            replaceSingleContact(contact);
        } else {
            addContactToSelection(contact);
        }
    }

    private void addContactToSelection(IPhoneContact contact) {
        Contact selectorContact = toSelectorContact(contact);
        contactsView.completeWith(getCompletionText(), selectorContact);
    }

    private Contact toSelectorContact(IPhoneContact contact) {
        // The token carries the contact's callback number, while its validity is judged from the
        // contact's own phone number.
        String phoneNumber = CallbackNumberHelper.getPhoneContactActualCallbackNumber(contact);
        Contact selectorContact = new Contact(ContactUtils.getAvatarUri(contact),
                contact.getInitialsAvatarName(), contact.getDisplayName(), "",
                phoneNumber, isValidEmail(contact.getPhoneNumber()), contact.getHeadshotColor());
        selectorContact.setContactType(ContactUtils.toContactType(contact.getType()));
        return selectorContact;
    }

    private void replaceSingleContact(IPhoneContact contact) {
        Contact selectorContact = toSelectorContact(contact);
        // When there is no token yet, null is passed to removeObject before the new token is
        // added.
        Contact currentOne = contactsView.getObjects().isEmpty() ? null : contactsView.getObjects().get(0);
        contactsView.removeObject(currentOne);
        contactsView.completeWith(getCompletionText(), selectorContact);
    }

    private void removeContact(IPhoneContact contact) {
        // Builds a token from the contact's own phone number and asks the view to remove the one
        // matching it.
        Contact selectorContact = new Contact(ContactUtils.getAvatarUri(contact),
                contact.getInitialsAvatarName(), contact.getDisplayName(), "",
                contact.getPhoneNumber(), isValidEmail(contact.getPhoneNumber()), contact.getHeadshotColor());
        contactsView.removeObject(selectorContact);
    }

    @Override
    protected boolean isValidEmail(String phoneNumber) {
        // Checks a phone number despite the method name; subclasses replace this rule.
        return PhoneUtils.isValidPhoneNumber(phoneNumber);
    }

    @Override
    protected void deselectContact(Contact contact) {
        // Keeps the list in step when a token is removed from the field; the list redraws only if
        // the number was selected.
        if (contactViewModel != null) {
            if (contactViewModel.isContactSelected(contact.getPhoneNumber())) {
                contactViewModel.deselectContact(contact.getPhoneNumber());
                itemsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPhoneTextChanged(String phoneTexts) {
    }

    @Override
    public int getHintResId() {
        return R.string.member;
    }

    @Override
    public ScreenInfo getTrackingEvent() {
        return new ScreenInfo(
            "Messages",
            "New SMS/MMS"
        );
    }
}
