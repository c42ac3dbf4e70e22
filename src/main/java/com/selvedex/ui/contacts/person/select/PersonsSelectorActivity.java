/*
 * Picks people (IPerson) as tokens and returns them to the caller as the activity result. The
 * constructor creates a PersonsAdapter and a PersonsSelectorPresenter. Each search reports back
 * through onViewModelChanged, which stores an IPersonSelectorViewModel that holds which persons
 * are selected. Row taps toggle that model and the matching token. Adding a token deselects the
 * person in the model through deselectContact. submit puts the current tokens in the
 * "selected_persons" extra, sets RESULT_OK and finishes. Selected ids survive recreation through
 * the saved instance state.
 */
package com.selvedex.ui.contacts.person.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPersonSelectorViewModel;
import com.selvedex.uikit.utils.KeyboardUtils;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class PersonsSelectorActivity extends AbstractInputActivity
        implements ScreenTrackable,
        PersonsSelectorView {

    protected ContactSearcher presenter;
    private PersonsAdapter adapter;

    private long[] selectedPersons;
    private long[] disabledPersons;
    /**
     * When the intent sets it, Next stays enabled with no tokens, so an empty selection can be
     * returned.
     */
    private boolean clearable = false;

    protected RecyclerView itemsRecyclerView;
    private IPersonSelectorViewModel viewModel;
    private EmptyView emptyView;

    /**
     * Starts true, but readIntentExtras overwrites it with the extra's value, which defaults to
     * false, whenever there is an intent.
     */
    private boolean skipCurrentUser = true;

    public PersonsSelectorActivity() {
        adapter = new PersonsAdapter();
        presenter = new PersonsSelectorPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read after super.onCreate has bound the views. Saved ids below then override
        // the intent's initial selection.
        readIntentExtras(getIntent());
        if (savedInstanceState != null) {
            // These are the token ids written by onSaveInstanceState, so a recreated screen
            // searches with what was selected before.
            selectedPersons = savedInstanceState
                    .getLongArray("selected_persons");
        }
        setupRecyclerView();
        loadPersons();
        emptyView = findViewById(R.id.empty_view);
        emptyView.setTitle(getString(R.string.contact_permission_required_hint, getString(R.string.full_app_name)));
        adapter.setSelectable(true);
    }

    private void setupRecyclerView() {
        itemsRecyclerView = findViewById(R.id.items_recycler_view);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this::onItemClick);
        itemsRecyclerView.setAdapter(adapter);

        itemsRecyclerView.setOnTouchListener(PersonsSelectorActivity::hideKeyboardOnTouch);
        RecyclerViewUtils.configure(itemsRecyclerView, false);
    }

    private static boolean hideKeyboardOnTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(view.getContext(), view.getWindowToken());
        return false;
    }

    protected void readIntentExtras(Intent intent) {
        if (intent != null) {
            long[] selectedPersons =
                    intent.getLongArrayExtra("initial_selected_persons");
            long[] disabledPersons =
                    intent.getLongArrayExtra("disabled_persons");
            this.skipCurrentUser = intent.getBooleanExtra("skip_current_user", false);
            this.clearable = intent.getBooleanExtra("clearable", false);

            setSelectionIds(selectedPersons, disabledPersons);
        }
    }

    private void setSelectionIds(long[] selectedIds, long[] disabledIds) {
        this.selectedPersons = selectedIds;
        this.disabledPersons = disabledIds;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLongArray("selected_persons", getSelectedIds());
    }

    protected void loadPersons() {
        // The first search uses an empty query and the current selected ids, plus the
        // skip-current-user flag.
        presenter.search("", selectedPersons, this.skipCurrentUser);
    }

    @Override
    public void onViewModelChanged(IPersonSelectorViewModel viewModel) {
        // This is the same PersonsAdapter set in setupRecyclerView. Disabled ids are passed when
        // present, otherwise null.
        PersonsAdapter adapter =
                (PersonsAdapter) (itemsRecyclerView.getAdapter());
        if (disabledPersons != null) {
            adapter.setViewModel(viewModel, disabledPersons);
        } else {
            adapter.setViewModel(viewModel, null);
        }

        adapter.notifyDataSetChanged();
        // The stored model is what onItemClick and deselectContact query and update.
        this.viewModel = viewModel;
    }

    @Override
    public void onSelectedPersonsLoaded(List<IPerson> persons) {
        if (persons != null) {
            for (IPerson person : persons) {
                addToInput(person);
            }
        }
    }

    @Override
    protected void deselectContact(Contact contact) {
        // deselect
        if (viewModel.isPersonSelected(contact.getId())) {
            viewModel.deselectPersonById(contact.getId());
            itemsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void filterContacts(String completionText) {
        // Unlike the contacts screen, the text is passed untrimmed and with no preselected ids.
        presenter.search(completionText,
                null, this.skipCurrentUser);
    }

    public void onItemClick(View v, int position) {

        IPerson person = adapter.getPerson(position);
        // A position without a person fails a debug assertion and the tap is ignored.
        if (person == null) {
            DebugAssertions.assertTrue("onItemClick: can't get person in the position " + position, false);
            return;
        }

        // Toggle: a selected person is deselected and their token removed. Otherwise the person is
        // selected and their token replaces the typed text.
        if (viewModel.isPersonSelected(person.getId())) {
            viewModel.deselectPersonById(person.getId());
            removeFromInput(person);
        } else {
            viewModel.selectPersonById(person.getId());
            replaceInput(person);
        }
        adapter.notifyItemChanged(position);
    }

    protected void addToInput(IPerson person) {
        // Tokens are built with a 192 headshot size, the same as in replaceInput and
        // removeFromInput.
        Contact contact = new Contact(person.getId(),
                person.getHeadshotUrlWithSize(192),
                person.getInitialsAvatarName(),
                person.getDisplayName(),
                person.getHeadshotColor());
        List<Contact> contacts = contactsView.getObjects();
        // A person already present as a token is not added again.
        if (!contacts.isEmpty() && contacts.contains(contact)) {
            return;
        }
        contactsView.addObject(contact);
    }

    protected void replaceInput(IPerson person) {
        Contact contact= new Contact(person.getId(),
                person.getHeadshotUrlWithSize(192),
                person.getInitialsAvatarName(),
                person.getDisplayName(),
                person.getHeadshotColor());
        contactsView.replaceCompletion(getCompletionText(), contact);
    }

    protected  void removeFromInput(IPerson person) {
        Contact contact = new Contact(person.getId(),
                person.getHeadshotUrlWithSize(192),
                person.getInitialsAvatarName(),
                person.getDisplayName(),
                person.getHeadshotColor());
        contactsView.removeObject(contact);
    }

    @Override
    protected boolean canComplete() {
        // clearable lets Next be enabled even with no tokens.
        return super.canComplete() || clearable;
    }

    @Override
    protected void submit() {
        // The base submit hides the keyboard and blocks touch before the result is returned and
        // the screen finishes.
        super.submit();
        returnResult();
    }

    private void returnResult() {
        Intent data = new Intent();
        List<Contact> contacts = contactsView.getObjects();
        // The tokens are copied into an ArrayList because putParcelableArrayListExtra takes an
        // ArrayList.
        ArrayList<Contact> selectedContacts = new ArrayList<>(contacts);
        data.putParcelableArrayListExtra("selected_persons", selectedContacts);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.contacts_selector_content_view;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Contacts", "Add Member");
    }
}
