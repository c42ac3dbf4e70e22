/*
 * Lets the user pick device contacts, or type email addresses and phone numbers, as tokens, with a
 * list of matching contacts below the field. A ContactSearcher presenter, created in the
 * constructor, runs each search. Results arrive in onSelectionChanged, which stores the
 * InviteSelection model and hands it to the list adapter and the section headers. Tapping a row
 * toggles that model and adds or removes the matching token. performCompletion turns typed text
 * into a token, preferring a real contact from the model. submit completes any pending text and
 * passes all tokens to presenter.submitContacts. When requiresPermission() is true, loading and
 * filtering depend on the contacts permission, which is checked on create, restart and resume.
 */
package com.selvedex.ui.contacts.person.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.EContactType;
import com.selvedex.core.IEmailContact;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.app.PermissionStrings;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.contacts.person.invite.model.EmailContactItem;
import com.selvedex.ui.contacts.person.invite.model.EmailInviteSelection;
import com.selvedex.ui.contacts.person.invite.model.InviteItem;
import com.selvedex.ui.contacts.person.invite.model.InviteSelection;
import com.selvedex.ui.contacts.person.invite.model.PhoneInviteSelection;
import com.selvedex.ui.utils.PhoneUtils;
import com.selvedex.uikit.utils.EmailComposer;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.permission.PermissionHelper;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.utils.DeviceUtils;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.recyclerview.SectionHeaderAdapter;
import com.selvedex.widgets.recyclerview.SectionedRecyclerAdapter;
import com.selvedex.widgets.recyclerview.decoration.StickyHeaderDecoration;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to select contacts
 */

public class ContactsSelectorActivity extends AbstractInputActivity
        implements ContactSelectionListener {

    protected ContactSearcher presenter;

    protected RecyclerView itemsRecyclerView;

    private InviteSelection selection;

    private ArrayList<Contact> selectedContacts;
    private RecyclerView.Adapter adapter;
    private SectionHeaderAdapter headerDecoration;
    /**
     * Ids from the launching intent, handed to SelectableContactsAdapter when it is built.
     */
    private long[] disabledContacts;
    /**
     * Read from the intent (default true). buildAdapter checks it to decide whether section
     * headers and sticky headers are added.
     */
    private boolean showSection;

    protected EmptyView emptyView;

    // For supporting runtime permission
    protected boolean hasPermission;

    public ContactsSelectorActivity() {
        // The presenter exists from construction, before onCreate. Subclasses override
        // createPresenter to supply a different searcher.
        createPresenter();
    }

    protected void createPresenter() {
        presenter = new ContactsSelectorPresenter(this,
                EContactType.ALL_CONTACT);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so this.hasPermission still holds the previous state
        // here. A difference means the permission changed, and the list is reloaded.
        if (requiresPermission()) {
            boolean hasPermission = PermissionHelper.hasPermissions(this,
                    PermissionStrings.CONTACTS);
            if (hasPermission != this.hasPermission) {
                // The permission state changes
                showLoading();
                loadContacts();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupRecyclerView();
        if (requiresPermission()) {
            setupEmptyView();
        }
        // IME_ACTION_PREVIOUS is the key action that the onEditorAction override treats as
        // "complete the typed text".
        contactsView.setImeOptions(EditorInfo.IME_ACTION_PREVIOUS);

        // When permission is required but missing, nothing loads here. Loading waits until
        // onRestart sees the permission change.
        if (requiresPermission()) {
            if (PermissionHelper.hasPermissions(this, PermissionStrings.CONTACTS)) {
                showLoading();
                loadContacts();
            }
        } else {
            loadContacts();
        }

        // The empty view is looked up again here so its title is set even when
        // requiresPermission() is false and setupEmptyView was skipped.
        emptyView = findViewById(R.id.empty_view);
        emptyView.setTitle(getString(R.string.contact_permission_required_hint, getString(R.string.full_app_name)));
    }

    private void setupRecyclerView() {
        itemsRecyclerView = findViewById(R.id.items_recycler_view);
        itemsRecyclerView.setAdapter(buildAdapter());

        // Touching the list hides the keyboard. Returning false lets scrolling and row clicks
        // proceed.
        itemsRecyclerView.setOnTouchListener(ContactsSelectorActivity::hideKeyboardOnTouch);
        RecyclerViewUtils.configure(itemsRecyclerView, false);
    }

    private static boolean hideKeyboardOnTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(view.getContext(), view.getWindowToken());
        return false;
    }

    /**
     * The adapter field keeps the inner contact adapter, which onItemClick and onSelectionChanged
     * use. The RecyclerView gets the SectionedRecyclerAdapter wrapper instead. With sections on,
     * every full data change of the inner adapter invalidates the sticky headers, so they are
     * redrawn for the new data.
     */
    private RecyclerView.Adapter buildAdapter() {
        adapter = createContactAdapter();
        SectionedRecyclerAdapter sectionAdapter =
                new SectionedRecyclerAdapter(adapter, null);

        if (showSection) {
            headerDecoration = createHeaderDecoration();
            sectionAdapter.setSectionHeaderAdapter(headerDecoration);

            StickyHeaderDecoration decoration =
                    new StickyHeaderDecoration(sectionAdapter);
            itemsRecyclerView.addItemDecoration(decoration);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    decoration.invalidateHeaders();
                }
            });
        }
        return sectionAdapter;
    }

    private void loadContacts() {
        // The first search uses an empty query and the preselected ids. The presenter is then
        // asked to mark the preselected contacts by their emails.
        presenter.search("", getSelectedIdsArray(), false);
        presenter.selectContactByEmailList(ContactUtils.toEmails(selectedContacts));
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            selectedContacts = intent.getParcelableArrayListExtra("selected_contacts");
            disabledContacts = intent.getLongArrayExtra("disabled_contacts");
            showSection = intent.getBooleanExtra("show_section", true);
        }
    }

    protected void setupEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        emptyView.setButtonClickListener(this::onEmptyButtonClick);
    }

    private void onEmptyButtonClick(View v) {
        EmailComposer.launch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (requiresPermission()) {
            updatePermissionState();
        }
    }

    /**
     * The empty view, which carries the permission hint, is shown exactly when the contacts
     * permission is missing.
     */
    protected void updatePermissionState() {
        hasPermission = PermissionHelper.hasPermissions(this, PermissionStrings.CONTACTS);

        if (hasPermission) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Unlike the base class, this never submits. PREVIOUS turns the typed text into a token,
        // and returning true consumes every editor action.
        if (actionId == EditorInfo.IME_ACTION_PREVIOUS
                || actionId == R.integer.members_edit_ime_action_id) {
            performCompletion();
        }
        return true;
    }

    protected boolean isValidEmail(String completionText) {
        return PhoneUtils.isValidEmail(completionText);
    }

    @Override
    protected void filterContacts(String completionText) {
        // Prohibit search contacts if it does not have permission.
        if (requiresPermission() && !PermissionHelper.hasPermissions(this, PermissionStrings.CONTACTS)) {
            return;
        }

        // The query is trimmed and sent without preselected ids, so " ann " searches for "ann".
        presenter.search(completionText.trim(),
                null, false);
    }

    protected RecyclerView.Adapter createContactAdapter() {
        SelectableContactsAdapter adapter
                = new SelectableContactsAdapter(disabledContacts);
        adapter.setOnItemClickListener(this::onItemClick);

        // Stable ids are turned on only for devices that DeviceUtils flags.
        if (DeviceUtils.needsStableIds(this)) {
            adapter.setHasStableIds(true);
        }

        return adapter;
    }

    protected SectionHeaderAdapter createHeaderDecoration() {
        return new ContactsSectionHeaderAdapter();
    }

    /**
     * Runs when a token is added. For an email selection the contact is deselected by email. For a
     * phone selection the phone number takes priority: if it is selected it is the key removed,
     * otherwise the email is. The list is refreshed only when something was deselected.
     */
    @Override
    protected void deselectContact(Contact contact) {
        if (selection != null) {
            if (selection instanceof EmailInviteSelection
                    && selection.isContactSelected(contact.getEmail())) {
                selection.deselectContact(contact.getEmail());
                itemsRecyclerView.getAdapter().notifyDataSetChanged();
            } else if (selection instanceof PhoneInviteSelection) {
                boolean phoneNumberSelected = selection.isContactSelected(contact.getPhoneNumber());
                boolean emailSelected = selection.isContactSelected(contact.getEmail());
                if (phoneNumberSelected || emailSelected) {
                    String phoneNumberOrEmail = phoneNumberSelected ?
                            contact.getPhoneNumber() : contact.getEmail();
                    selection.deselectContact(phoneNumberOrEmail);
                    itemsRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    private void onItemClick(View v, int position) {

        // Rows toggle only with SelectableContactsAdapter. A subclass that supplies another
        // adapter gets no click handling here.
        if (!(adapter instanceof SelectableContactsAdapter)) {
            return;
        }

        SelectableContactsAdapter adapter =
                (SelectableContactsAdapter) this.adapter;

        InviteItem item = (InviteItem) adapter.getItem(position);
        // The phone-or-email value is the selection key. A selected row is deselected and its
        // token removed. Otherwise the row is selected and its token replaces the text being
        // typed.
        if (selection.isContactSelected(item.getPhoneNumberOrEmail())) {
            selection.deselectContact(item.getPhoneNumberOrEmail());
            removeFromInput(item);
        } else {
            selection.selectContact(item);
            replaceInput(item);
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * Matching emails decide first. Failing that, two non-empty phone numbers decide on their own.
     * Example: emails "a@x" and "" with phones "555" and "555" give true through the phone check.
     */
    private boolean isSameContact(Contact a, Contact b) {
        if (!TextUtils.isEmpty(a.getEmail()) &&
                !TextUtils.isEmpty(b.getEmail()) &&
                a.getEmail().equals(b.getEmail())) {
            return true;
        }
        if (!TextUtils.isEmpty(a.getPhoneNumber()) &&
                !TextUtils.isEmpty(b.getPhoneNumber())) {
            return a.getPhoneNumber().equals(b.getPhoneNumber());
        }
        return false;
    }

    private void addToInput(InviteItem item) {
        Contact contact = toContact(item);
        // A contact that is already a token is not added a second time.
        if (!contactsView.getObjects().contains(contact)) {
            contactsView.addObject(contact);
        }
    }

    private void replaceInput(InviteItem item) {
        Contact contact = toContact(item);
        contactsView.replaceCompletion(getCompletionText(),
                contact);
    }

    private void removeFromInput(InviteItem item) {
        Contact contact = toContact(item);
        contactsView.removeObject(contact);
    }

    /**
     * The two false arguments are fixed. The validity argument is true when either the email or
     * the phone number passes PhoneUtils' checks.
     */
    private Contact toContact(InviteItem item) {
        return new Contact(item.getContactId(),
                ContactUtils.getHeadshotUrl(item),
                item.getInitialsAvatarName(),
                item.getDisplayName(),
                item.getEmail(),
                item.getPhoneNumber(),
                false,
                false,
                isValidContact(item),
                item.getHeadshotColor());
    }

    private static boolean isValidContact(InviteItem item) {
        return PhoneUtils.isValidEmail(item.getEmail()) ||
                PhoneUtils.isValidPhoneNumber(item.getPhoneNumber());
    }


    /* Override parent's methods */

    @Override
    protected boolean hasSelectedContacts() {
        // Until the first search result sets the selection, this reports no selection even if
        // tokens already exist.
        if (selection == null) {
            return false;
        }
        List<Contact> contacts = contactsView.getObjects();
        return contacts != null && contacts.size() > 0;
    }

    @Override
    protected boolean canComplete() {
        // Typed text alone enables Next, because submit completes that text into a token before
        // handing the tokens over.
        return super.canComplete() || !TextUtils.isEmpty(getCompletionText());
    }

    @Override
    protected void submit() {
        // When AppHelper reports the screen unavailable, nothing is completed or submitted.
        if (!AppHelper.isAvailable(this)) {
            return;
        }

        KeyboardUtils.hideKeyboard(this, contactsView.getWindowToken());
        hideKeyboard();

        // Completing first makes any pending text a token, so contactsView.getObjects() includes
        // it when passed to the presenter.
        performCompletion();

        presenter.submitContacts(contactsView.getObjects());
    }

    @Override
    protected void performCompletion() {
        // have not input anything
        if (TextUtils.isEmpty(getCompletionText())) {
            return;
        }

        // The text is trimmed after the empty check, so whitespace-only text such as "  " also
        // produces no token.
        String query = getCompletionText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            // skip query is empty
            return;
        }

        boolean isValidEmail = isValidEmail(query);
        Contact tokenContact = createContactFromText(query, isValidEmail);

        // With no selection yet, or with a token that fails isValid(), the raw text token replaces
        // the completion directly.
        if (selection != null && tokenContact.isValid()) {

            // For a phone selection the model is queried with the text, and each matched contact
            // equal under isSameContact replaces the completion. Any other non-email selection
            // type produces no token and returns here.
            if (!(selection instanceof EmailInviteSelection)) {
                if (selection instanceof PhoneInviteSelection) {
                    selection.setQuery(query);
                    boolean replaced = false;
                    List<Contact> contacts = selection.getMatchedContacts();
                    if (contacts != null && contacts.size() > 0) {
                        for (Contact contact : contacts) {
                            if (isSameContact(contact, tokenContact)) {
                                // Replace completion with real contact
                                contactsView.replaceCompletion(query, contact);
                                replaced = true;
                            }
                        }
                    }
                    if (!replaced) {
                        // With no match, the fallback token depends on the invite setting: when it
                        // is off, the token is rebuilt with the email flag false.
                        Contact contactToReplace =
                                !MyProfileInformation.isAllowEmployeesToInvitePeople() ?
                                  createContactFromText(query, false) :
                                        tokenContact;
                        contactsView.replaceCompletion(query, contactToReplace);
                    }
                }
                return;
            }


            // For an email selection, an existing contact with the same email becomes the token
            // and is also marked selected in the model.
            InviteItem item = selection.findContactByEmail(
                    tokenContact.getEmail());

            if (item != null) {
                // Replace completion with real contact
                contactsView.replaceCompletion(query, toContact(item));

                // Notify models
                selection.selectContact(item);
                itemsRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                // Partial contacts are not allowed if admin has unchecked
                // "Allow employees to invite people"
                Contact contactToReplace =
                        !MyProfileInformation.isAllowEmployeesToInvitePeople() ?
                                createContactFromText(query, false) : tokenContact;
                contactsView.replaceCompletion(query,
                        contactToReplace);
            }
        } else {
            contactsView.replaceCompletion(query, tokenContact);
        }
    }

    /**
     * Text that passes the phone check is passed as the fifth argument with the fourth left empty.
     * Any other text goes in the fourth argument with the fifth empty. Both forms use the text as
     * the third argument and the given email flag.
     */
    private Contact createContactFromText(String query, boolean isValidEmail) {
        if (PhoneUtils.isValidPhoneNumber(query)) {
            return new Contact("", "", query, "",
                    query, isValidEmail, 0);
        } else {
            return new Contact("", "", query, query,
                    "", isValidEmail, 0);
        }
    }

    @Override
    public void onSelectionChanged(InviteSelection selection) {
        // Each search result ends the loading state and is pushed to the adapter and, when
        // present, to the section headers before the list is redrawn.
        hideLoading();

        if (adapter instanceof  SelectableContactsAdapter) {
            ((SelectableContactsAdapter) adapter).setSelection(selection);
        }

        if (headerDecoration != null
                && headerDecoration instanceof ContactsSectionHeaderAdapter) {
            ((ContactsSectionHeaderAdapter) headerDecoration).setSelection(selection);
        }

        // This notifies the inner adapter, whose observer also invalidates the sticky headers.
        adapter.notifyDataSetChanged();
        this.selection = selection;

        // With zero results, the list is hidden from accessibility services and "no matches" is
        // announced instead.
        if (this.selection.getTotalCount() == 0) {
            itemsRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            itemsRecyclerView.announceForAccessibility(getText(R.string.no_matches_found));
        } else {
            itemsRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    @Override
    public void onSelectedContactsLoaded(List<IEmailContact> contacts) {
        // Each preselected contact is wrapped as an item and added as a token. addToInput skips
        // any contact that is already present.
        if (contacts != null) {
            for (IEmailContact contact : contacts) {
                addToInput(new EmailContactItem(contact));
            }
        }
    }

    protected long[] getSelectedIdsArray() {
        return ContactUtils.toIds(selectedContacts);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.contacts_selector_content_view;
    }

    /**
     * Subclasses return false to skip all permission checks and load at once in onCreate.
     */
    protected boolean requiresPermission() {
        return true;
    }
}
