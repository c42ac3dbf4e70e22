/*
 * Lets the user pick people from a searchable list, showing each choice as a chip in the
 * autocomplete field inherited from AbstractInputActivity. Intent extras supply the preselected
 * ids, the ids to disable, a skip-current-user flag and a clearable flag. A
 * PersonSelectorPresenter loads the list and calls back through showPersonSelectorViewModel and
 * showSelectedPersons. Tapping a row toggles that person in the view model and adds or removes the
 * matching chip. Typing reloads the list with the filter text. Submitting returns the chips as a
 * parcelable list under SELECTED_PERSONS_KEY.
 */
package com.selvedex.foundation.contacts.person.select;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.common.utils.DelayedProgressDelegate;
import com.selvedex.contacts.base.AbstractInputActivity;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPersonSelectorViewModel;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

import app.debug.ui.DebugNavigator;
import app.crumb.ModelProvider;

public class PersonsSelectorActivity extends AbstractInputActivity implements
        PersonSelectorView, ModelProvider {
    private static final String TAG = "PersonsSelectorActivity";

    /**
     * Extra and saved-state keys. SELECTED_PERSONS_KEY carries Contact parcelables in the result,
     * but carries a long id array in the saved state.
     */
    public static final String SELECTED_PERSONS_KEY = "selected_persons";
    public static final String SKIP_CURRENT_USER_KEY = "skip_current_user";
    public static final String CLEARABLE_KEY = "clearable";

    public static final String INITIAL_SELECTED_PERSONS_KEY = "initial_selected_persons";
    public static final String DISABLED_PERSONS_KEY = "disabled_persons";

    /**
     * The same instance is attached to the RecyclerView, so casting getAdapter() in
     * showPersonSelectorViewModel returns this object.
     */
    private PersonSelectorAdapter adapter = new PersonSelectorAdapter();
    private DelayedProgressDelegate progressDelegate;
    private long[] selectedPersonIds;
    private long[] disabledPersonIds;
    private IPersonSelectorViewModel personSelectorViewModel;

    private EmptyView emptyView;

    private boolean clearable = false;
    /**
     * This default applies only when the intent is null, because readIntentExtras falls back to
     * false when the extra is missing.
     */
    private boolean skipCurrentUser = true;

    protected RecyclerView recyclerView;
    protected SelectorPresenter presenter;

    /**
     * The result is built from the chips currently in the autocomplete field, not from the view
     * model's selection.
     */
    private void finishWithSelectedPersons() {
        Intent intent = new Intent();
        List<Contact> contactList = autoCompleteView.getObjects();
        intent.putParcelableArrayListExtra(SELECTED_PERSONS_KEY,
                new ArrayList<Parcelable>(contactList));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onContactAdded(Contact contact) {
        // If a chip is added for a person the view model already holds as selected, that person is
        // deselected and the whole list is redrawn.
        if (personSelectorViewModel.isPersonSelected(contact.getId())) {
            personSelectorViewModel.deselectPersonById(contact.getId());
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onFilterText(String filterText) {
        // A null id array makes the presenter search right away, without initialising the
        // controller.
        progressDelegate.showDelayed();
        presenter.loadPersons(filterText, null, skipCurrentUser);
    }

    @Override
    protected void onSubmit() {
        // The base class handles submission first, and then the chips are returned.
        super.onSubmit();
        finishWithSelectedPersons();
    }

    protected void addPersonChipIfAbsent(IPerson person) {
        Contact contact = new Contact()
                .setId(person.getId())
                .setAvatarUrl(person.getHeadshotUrlWithSize(192))
                .setInitials(person.getInitialsAvatarName())
                .setName(person.getDisplayName())
                .setColorIndex(AvatarColorPalette.getColor2(this, person.getHeadshotColor()));
        List<Contact> selectedContacts = autoCompleteView.getObjects();
        // Adding is skipped when the list already contains an equal Contact, which stops duplicate
        // chips when the selected list is pushed again.
        if (!selectedContacts.isEmpty()) {
            if (selectedContacts.contains(contact)) {
                return;
            }
        }
        autoCompleteView.addObjectSync(contact);
    }

    protected void loadInitialPersons() {
        progressDelegate.showDelayed();
        // The preselected ids go in the id slot, so a non-empty selection makes the presenter
        // initialise the controller with them before searching with an empty query.
        presenter.loadPersons("", selectedPersonIds, skipCurrentUser);
    }

    protected void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        long[] initialPersons = intent.getLongArrayExtra(INITIAL_SELECTED_PERSONS_KEY);
        long[] disabledPersons = intent.getLongArrayExtra(DISABLED_PERSONS_KEY);
        // Both flags default to false when the extra is missing.
        skipCurrentUser = intent.getBooleanExtra(SKIP_CURRENT_USER_KEY, false);
        clearable = intent.getBooleanExtra(CLEARABLE_KEY, false);

        setPersonIds(initialPersons, disabledPersons);
    }

    @Override
    public void showPersonSelectorViewModel(IPersonSelectorViewModel personSelectorViewModel) {
        // Passes the disabled ids, or null when there are none. The model is stored only after the
        // adapter has been refreshed, and the spinner is then hidden.
        PersonSelectorAdapter adapter = (PersonSelectorAdapter) recyclerView.getAdapter();
        if (disabledPersonIds != null) {
            adapter.setViewModelAndExclusions(personSelectorViewModel, disabledPersonIds);
        } else {
            adapter.setViewModelAndExclusions(personSelectorViewModel, null);
        }
        adapter.notifyDataSetChanged();
        this.personSelectorViewModel = personSelectorViewModel;
        progressDelegate.hide();
    }

    protected void removePersonChip(IPerson person) {
        // Builds a Contact with the same fields that addPersonChip uses, so the chip can be
        // matched when it is removed.
        Contact contact = new Contact()
                .setId(person.getId())
                .setAvatarUrl(person.getHeadshotUrlWithSize(192))
                .setInitials(person.getInitialsAvatarName())
                .setName(person.getDisplayName())
                .setColorIndex(AvatarColorPalette.getColor2(this, person.getHeadshotColor()));
        autoCompleteView.removeObjectSync(contact);
    }

    protected void addPersonChip(IPerson person) {
        Contact contact = new Contact()
                .setId(person.getId())
                .setAvatarUrl(person.getHeadshotUrlWithSize(192))
                .setInitials(person.getInitialsAvatarName())
                .setName(person.getDisplayName())
                .setColorIndex(AvatarColorPalette.getColor2(this, person.getHeadshotColor()));
        // Swaps the text currently being typed for the new chip.
        autoCompleteView.replaceTextWithToken(getCompletionText(), contact);
    }

    @Override
    public void showSelectedPersons(List<IPerson> selectedPersons) {
        if (selectedPersons != null) {
            for (IPerson contact : selectedPersons) {
                addPersonChipIfAbsent(contact);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. The presenter and the extras must exist before the initial load. The
        // progress delegate must exist before loadInitialPersons calls showDelayed. The
        // RecyclerView must be set up before showPersonSelectorViewModel reads its adapter.
        this.presenter = new PersonSelectorPresenter(this);
        readIntentExtras(getIntent());
        if (savedInstanceState != null) {
            // A restored state replaces the intent's preselected ids with the saved chip ids, and
            // keeps the disabled ids from the intent.
            setPersonIds(savedInstanceState.getLongArray(SELECTED_PERSONS_KEY), disabledPersonIds);
        }

        progressDelegate = new DelayedProgressDelegate((View) findViewById(R.id.contactSearchLoading), this);

        initRecyclerView();
        loadInitialPersons();
        emptyView = findViewById(R.id.empty_view);
        String suffix = getString(R.string.full_app_name);
        emptyView.setTitle(getString(R.string.contact_permission_required_hint, suffix));
        adapter.setAccessibilityEnabled(true);
    }

    public void onItemClick(View view, int position) {
        // A missing person fails a debug assertion and the tap is ignored.
        IPerson person = adapter.getItem(position);
        if (person == null) {
            DebugNavigator.assertTrue("onItemClick: can't get person in the position "
                    + position, false);
            return;
        }
        // Toggles the selection in the model, updates the chips to match, and redraws only the
        // tapped row.
        if (personSelectorViewModel.isPersonSelected(person.getId())) {
            personSelectorViewModel.deselectPersonById(person.getId());
            removePersonChip(person);
        } else {
            personSelectorViewModel.selectPersonById(person.getId());
            addPersonChip(person);
        }
        adapter.notifyItemChanged(position);
    }

    private static boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        KeyboardUtil.hideKeyboardFromWindow(v.getContext(), v.getWindowToken());

        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard is hidden.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnTouchListener(PersonsSelectorActivity::hideKeyboardOnTouch);
        RecyclerViewUtils.setChangeAnimationsEnabled(recyclerView, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.contacts_selector_content_view;
    }

    private void setPersonIds(long[] selected, long[] disabled) {
        selectedPersonIds = selected;
        disabledPersonIds = disabled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the ids from getContactIds so that onCreate can restore them as the preselected
        // ids.
        outState.putLongArray(SELECTED_PERSONS_KEY, getContactIds());
    }

    @Override
    protected boolean isInputValid() {
        // When clearable is set, input counts as valid whatever the base check says.
        return super.isInputValid() || clearable;
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Contacts", "Add Member");
    }

}
