/*
 * Lets the user pick contacts through a token input field at the top and a list of contacts below,
 * keeping the two in step in both directions. Tapping a list row toggles that contact in the view
 * model and adds or removes its token. Typing filters the list through the search presenter, and a
 * separator or editor action turns the typed text into a token, using the listed contact when its
 * email matches. The presenter reports back through showContacts and finishWithSelectedContacts.
 * Loading and the empty view depend on contacts permission, which is rechecked on resume and
 * restart; subclasses may override the permission need, the presenter, the adapter and the section
 * provider.
 */
package com.selvedex.foundation.contacts.person.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.common.utils.ContactValidator;
import com.selvedex.contacts.base.AbstractInputActivity;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.core.EContactQueryType;
import com.selvedex.core.IContactViewModel;
import com.selvedex.core.IEmailContact;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.foundation.app.AppPermissions;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.recyclerview.SimpleItemDelegate;
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter;
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration;
import com.selvedex.widgets.tokenautocomplete.Contact;
import com.selvedex.widgets.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsSelectorActivity extends AbstractInputActivity
        implements EmailContactsView {

    private static final String TAG5 = "ContactsSelectorActivity";

    /**
     * Intent extra keys read in parseIntent; the section flag defaults to true when the extra is
     * absent.
     */
    public static final String SHOW_SECTION_EXTRA = "show_section";
    public static final String SELECTED_CONTACTS_EXTRA = "selected_contacts";
    public static final String DISABLED_CONTACTS_EXTRA = "disabled_contacts";
    /**
     * Preselected contacts from the intent; their ids and emails are handed to the presenter when
     * contacts load.
     */
    private ArrayList<Contact> selectedContacts;
    /**
     * Passed to the adapter when it is created.
     */
    private long[] disabledContactIds;
    private boolean showSection;

    protected RecyclerView recyclerView;
    protected EmptyView emptyView;

    /**
     * Last recorded permission state, compared in onRestart to decide whether to reload.
     */
    protected boolean hasContactsPermission;

    protected SelectorPresenter searchPresenter;
    /**
     * Set by the first showContacts call; until then, separator handling and onContactAdded skip
     * the model, and hasContactItems returns false.
     */
    private IContactViewModel contactViewModel;

    private SimpleItemDelegate sectionProvider;

    /**
     * The inner adapter, not the sticky-header wrapper that is set on the list.
     */
    private RecyclerView.Adapter adapter;

    /**
     * initSearchPresenter runs during construction, before onCreate, so the presenter already
     * exists when the first lifecycle callback uses it.
     */
    public ContactsSelectorActivity() {
        initSearchPresenter();
    }

    private static boolean isEmailValid(IEmailContact contact) {
        return ContactValidator.isValidEmail(contact.getEmail());
    }

    /**
     * A token is added only when no equal Contact is already present, so repeated results don't
     * duplicate tokens.
     */
    private void addContact(IEmailContact template) {
        Contact contact = toContact(template);
        if (!autoCompleteView.getObjects().contains(contact)) {
            autoCompleteView.addObjectSync(contact);
        }
    }

    /**
     * The text goes into one of two argument slots depending on whether ContactValidator accepts
     * it as a phone number, and the other slot gets an empty string; validEmail is stored as
     * given.
     */
    private Contact createContact(String text, boolean validEmail) {
        if (ContactValidator.isValidPhone(text)) {
            return new Contact("", "", text, "", text, validEmail, 0);
        }
        return new Contact("", "", text, text, "", validEmail, 0);
    }

    private void openAppSettings(View view) {
        IntentUtils.openAppSettings(this);
    }

    /**
     * The validity flag is computed from the template's email, and the avatar color is resolved
     * from its headshot color against this activity.
     */
    @NonNull
    private Contact toContact(IEmailContact template) {
        return new Contact(
                template.getContactId(),
                ContactUtil.emailContactKey(template),
                template.getInitialsAvatarName(),
                template.getDisplayName(),
                template.getEmail(),
                "",
                false,
                false,
                isEmailValid(template),
                AvatarColorPalette.getColor2(ContactsSelectorActivity.this, template.getHeadshotColor())
        );
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls and handles clicks.
     */
    private static boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        KeyboardUtil.hideKeyboardFromWindow(v.getContext(), v.getWindowToken());
        return false;
    }

    /**
     * Toggles the tapped row by email: a selected contact is deselected and its token removed;
     * otherwise it is selected and its token replaces the text being typed. Only that row is
     * redrawn, and nothing happens when a subclass supplies a different adapter type.
     */
    private void onItemClick(View view, int position) {
        if (adapter instanceof EmailContactsSelectorAdapter) {
            EmailContactsSelectorAdapter adapter1 = (EmailContactsSelectorAdapter) adapter;
            IEmailContact emailContact = (IEmailContact) adapter1.getItem(position);
            if (contactViewModel.isPersonSelected(emailContact.getEmail())) {
                contactViewModel.deselectEmailContact(emailContact.getEmail());
                removeSelected(emailContact);
            } else {
                contactViewModel.selectEmailContact(emailContact);
                addSelected(emailContact);
            }
            adapter1.notifyItemChanged(position);
        }
    }

    /**
     * Wraps the inner adapter for sticky headers; with sections on, the header decoration is reset
     * on every full data change so headers follow the new items.
     */
    private RecyclerView.Adapter createAdapterWithSections() {
        adapter = createAdapter();
        StickyHeadersWrapperAdapter wrapperAdapter = new StickyHeadersWrapperAdapter(adapter, null);
        if (showSection) {
            sectionProvider = createSectionProvider();
            wrapperAdapter.setHeaderProvider(sectionProvider);
            final StickyHeaderDecoration decor = new StickyHeaderDecoration(wrapperAdapter);
            recyclerView.addItemDecoration(decor);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    decor.invalidateHeaders();
                }
            });
        }
        return wrapperAdapter;
    }

    private void removeSelected(IEmailContact item) {
        Contact contact = toContact(item);
        autoCompleteView.removeObjectSync(contact);
    }

    private void addSelected(IEmailContact item) {
        Contact contact = toContact(item);
        // Replaces the partial text being typed with the chosen contact's token.
        autoCompleteView.replaceTextWithToken(getCompletionText(), contact);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(com.attofficeathand.android.R.id.itemsRecyclerView);
        recyclerView.setAdapter(createAdapterWithSections());
        recyclerView.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));
        RecyclerViewUtils.setChangeAnimationsEnabled(recyclerView, false);
    }

    protected void initEmptyView() {
        emptyView = findViewById(com.attofficeathand.android.R.id.empty_view);
        // The empty view's button opens the system settings for this app, where contacts
        // permission can be granted.
        emptyView.setButtonClickListener(v -> openAppSettings(v));
    }

    @Override
    protected void onContactAdded(Contact contact) {
        // When a token is added for an email already selected in the list, that list selection is
        // cleared and the whole list redrawn.
        if (contactViewModel != null && contactViewModel.isPersonSelected(contact.getEmail())) {
            contactViewModel.deselectEmailContact(contact.getEmail());
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onFilterText(String text) {
        // Filtering is skipped while permission is needed but not granted.
        if (needsContactPermission() && !PermissionChecker.hasPermissions(this, AppPermissions.CONTACTS)) {
            return;
        }

        // The query is trimmed, and no selected ids are passed, unlike the initial load.
        searchPresenter.loadPersons(text.trim(), null, false);
    }

    protected void loadContacts(@Nullable Bundle savedInstanceState) {
        // Loads the full list with the preselected ids, then marks the preselected contacts by
        // email.
        searchPresenter.loadPersons("", getSelectedContactIds(), false);
        searchPresenter.selectContactsByEmail(ContactUtil.getEmails(selectedContacts));
    }

    @Override
    protected void onSubmit() {
        // Stops if AppUtil's permission check fails; otherwise pending text becomes a token first,
        // so the tokens handed to the presenter include it.
        if (!AppUtil.checkAppPermissions(this)) {
            return;
        }
        KeyboardUtil.hideKeyboardFromWindow(this, autoCompleteView.getWindowToken());
        startSubmitting();
        onSeparatorEntered();

        searchPresenter.setSelectedContacts(autoCompleteView.getObjects());
    }

    protected boolean isEmailAddress(String text) {
        return ContactValidator.isValidEmail(text);
    }

    protected void updatePermissionState() {
        hasContactsPermission = PermissionChecker.hasPermissions(this, AppPermissions.CONTACTS);
        if (!hasContactsPermission) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContacts(IContactViewModel model) {
        hideProgress();
        if (adapter instanceof EmailContactsSelectorAdapter) {
            EmailContactsSelectorAdapter selectorAdapter = (EmailContactsSelectorAdapter) adapter;
            selectorAdapter.setContactViewModel(model);
        }
        if (sectionProvider != null && sectionProvider instanceof ContactSectionAdapter) {
            ContactSectionAdapter sectionAdapter = (ContactSectionAdapter) sectionProvider;
            sectionAdapter.setViewModel(model);
        }
        adapter.notifyDataSetChanged();

        contactViewModel = model;
        // An empty result hides the list from accessibility services and announces that nothing
        // matched; any result restores automatic importance.
        if (model.getTotalCount() == 0) {
            recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            recyclerView.announceForAccessibility(getText(com.attofficeathand.android.R.string.no_matches_found));
        } else {
            recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    @Override
    protected void onSeparatorEntered() {
        // Null or empty text does nothing, and text that is only whitespace is dropped after
        // trimming below.
        if (TextUtils.isEmpty(getCompletionText())) {
            return;
        }
        String text = getCompletionText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            Contact c = createContact(text, isEmailAddress(text));
            // With a model loaded and a selectable contact, an email that matches a listed contact
            // becomes that contact's full token and is selected in the list. An unmatched entry
            // becomes a plain token instead.
            if (contactViewModel != null && c.isSelectable()) {
                IEmailContact emailContact = contactViewModel.getContactinViewModel(c.getEmail());
                if (emailContact != null) {
                    autoCompleteView.replaceTextWithToken(text, toContact(emailContact));
                    contactViewModel.selectEmailContact(emailContact);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    // An unmatched entry is rebuilt with its validity flag false when the profile
                    // disallows employees inviting people.
                    if (!MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                        c = createContact(text, false);
                    }
                    autoCompleteView.replaceTextWithToken(text, c);
                }
            } else {
                // Without a model, or for an unselectable contact, the token is used as first
                // built.
                autoCompleteView.replaceTextWithToken(text, c);
            }
        }
    }

    protected void initSearchPresenter() {
        searchPresenter = new EmailContactsPresenter(this, EContactQueryType.ALL_CONTACT);
    }

    protected @NonNull
    RecyclerView.Adapter createAdapter() {
        EmailContactsSelectorAdapter adapter = new EmailContactsSelectorAdapter(disabledContactIds);
        adapter.setOnItemClickListener((view, position) -> ContactsSelectorActivity.this.onItemClick(view, position));
        // Stable ids are enabled only while touch exploration is on.
        if (AccessibilityUtils.isTouchExplorationEnabled(this)) {
            adapter.setHasStableIds(true);
        }
        return adapter;
    }

    protected @Nullable
    SimpleItemDelegate createSectionProvider() {
        return new ContactSectionAdapter();
    }

    protected long[] getSelectedContactIds() {
        return ContactUtils.getContactIds(selectedContacts);
    }

    @Override
    public void finishWithSelectedContacts(List<IEmailContact> contacts) {
        if (contacts != null) {
            for (IEmailContact contact : contacts) {
                addContact(contact);
            }
        }
    }

    @Override
    protected void parseIntent(Intent fromIntent) {
        super.parseIntent(fromIntent);
        // With a null intent the three fields keep their Java defaults, so sections stay off.
        if (fromIntent != null) {
            selectedContacts = fromIntent.getParcelableArrayListExtra(SELECTED_CONTACTS_EXTRA);
            disabledContactIds = fromIntent.getLongArrayExtra(DISABLED_CONTACTS_EXTRA);
            showSection = fromIntent.getBooleanExtra(SHOW_SECTION_EXTRA, true);
        }
    }

    @Override
    protected boolean hasContactItems() {
        // True only after the model has arrived and at least one token exists.
        if (contactViewModel == null) {
            return false;
        }
        List<Contact> currentObjects = autoCompleteView.getObjects();
        return currentObjects != null && currentObjects.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the starting permission state for the comparison in onRestart.
        hasContactsPermission = PermissionChecker.hasPermission(ContactsSelectorActivity.this,
                "android.permission.READ_CONTACTS");

        initRecyclerView();
        if (needsContactPermission()) {
            initEmptyView();
        }
        autoCompleteView.setImeOptions(EditorInfo.IME_ACTION_PREVIOUS);

        // Contacts load at once when no permission is needed or it is already granted; otherwise
        // the list stays empty until onRestart sees a change.
        if (needsContactPermission()) {
            if (PermissionChecker.hasPermissions(ContactsSelectorActivity.this, AppPermissions.CONTACTS)) {
                showProgress();
                loadContacts(savedInstanceState);
            }
        } else {
            loadContacts(savedInstanceState);
        }

        // Sets the empty view's title to the permission hint with the app name inserted; this runs
        // whether or not permission is needed.
        emptyView = findViewById(com.attofficeathand.android.R.id.empty_view);
        emptyView.setTitle(getString(com.attofficeathand.android.R.string.contact_permission_required_hint,
                getString(com.attofficeathand.android.R.string.full_app_name)));
    }

    @Override
    protected boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the previous action and the custom action id commit typed text as a token;
        // returning true consumes every editor action.
        if (actionId == EditorInfo.IME_ACTION_PREVIOUS
                || actionId == com.attofficeathand.android.R.integer.members_edit_ime_action_id) {
            onSeparatorEntered();
        }
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so the comparison uses the state recorded at the last
        // onResume or onCreate; granting permission in settings therefore triggers a reload on
        // return.
        if (needsContactPermission()) {
            if (PermissionChecker.hasPermissions(ContactsSelectorActivity.this, AppPermissions.CONTACTS)
                    != hasContactsPermission) {
                showProgress();
                loadContacts(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsContactPermission()) {
            updatePermissionState();
        }
    }

    @Override
    protected boolean isInputValid() {
        // Text that is typed but not yet a token also counts as valid input.
        return super.isInputValid() || !TextUtils.isEmpty(getCompletionText());
    }

    @Override
    protected int getLayoutResId() {
        return com.attofficeathand.android.R.layout.contacts_selector_content_view;
    }

    /**
     * Subclasses return false to skip the permission checks, the empty view button and the delayed
     * load.
     */
    protected boolean needsContactPermission() {
        return true;
    }
}
