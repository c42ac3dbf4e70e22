package com.selvedex.message.flip2glip.filter;

import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.ui.contacts.person.select.AbstractInputActivity;
import com.selvedex.widgets.tokenautocomplete.Contact;

/**
 * Base activity for filter pickers. A SelectableItemsViewModel holds the selection, and this class
 * mirrors it into the contactsView tokens.
 */
public abstract class AbstractFilterSelectorActivity extends AbstractInputActivity implements SelectableItemsViewModel.SelectionListener, SelectableItemsHost {
    private SelectableItemsViewModel selectableItemsViewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // After recreation, the FragmentManager restores the fragments itself. Adding the initial
        // fragment again would stack a second copy, so it is added only on a fresh start.
        if (bundle != null) {
            restoreViewModel(bundle);
        } else {
            this.selectableItemsViewModel = new SelectableItemsViewModel(getSelectionMode());
            addInitialFragment();
        }
        // The model can be null if the saved state has no "selectable_view_model" entry.
        SelectableItemsViewModel selectableItemsViewModel2 = this.selectableItemsViewModel;
        if (selectableItemsViewModel2 != null) {
            selectableItemsViewModel2.addListener(this);
        }
    }

    private void restoreViewModel(Bundle bundle) {
        this.selectableItemsViewModel = (SelectableItemsViewModel) bundle.getParcelable("selectable_view_model");
    }

    @Override
    protected void onDestroy() {
        // Unregister and drop the model so it no longer holds a reference to this destroyed
        // activity.
        SelectableItemsViewModel selectableItemsViewModel2 = this.selectableItemsViewModel;
        if (selectableItemsViewModel2 != null) {
            selectableItemsViewModel2.removeListener(this);
            this.selectableItemsViewModel = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key that restoreViewModel reads, so the selection survives
        // recreation.
        bundle.putParcelable("selectable_view_model", this.selectableItemsViewModel);
    }

    @Override
    public SelectableItemsViewModel getSelectableItemsViewModel() {
        return this.selectableItemsViewModel;
    }

    @Override
    public void onItemDeselected(Object obj) {
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            // The contains check skips removal when the token is already gone, as happens when the
            // deselection started from the token view through deselectContact.
            if (this.contactsView.getObjects().contains(contact)) {
                this.contactsView.remove(contact);
            }
        }
    }

    @Override
    public void onItemSelected(Object obj) {
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            if (!this.contactsView.getObjects().contains(contact)) {
                // In single mode, the current token at index 0 is dropped before the new one is
                // added.
                if (getSelectionMode() == SelectableItemsViewModel.SelectionMode.SINGLE) {
                    removeContact(getContactAt(0));
                }
                replaceCompletionWith(contact);
            }
        }
    }

    @Override
    protected void deselectContact(Contact contact) {
        // Token removal goes through the model, so listeners are told about it.
        this.selectableItemsViewModel.removeItem(contact);
    }

    protected void addInitialFragment() {
        FilterFragment createDefaultFragment = createDefaultFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, createDefaultFragment).commit();
    }

    /**
     * Subclasses override this. It is read only when a new model is built; a restored model keeps
     * the mode it was saved with.
     */
    protected SelectableItemsViewModel.SelectionMode getSelectionMode() {
        return SelectableItemsViewModel.SelectionMode.MULTIPLE;
    }

    @Override
    public int getHintResId() {
        return R.string.search_people_teams_groups;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.email_contact_selector_app_bar_view;
    }

    protected abstract FilterFragment createDefaultFragment();
}
