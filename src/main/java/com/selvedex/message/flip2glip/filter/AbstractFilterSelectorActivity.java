/*
 * Keeps a SelectableItemsViewModel and the tokens of the input field in step, for a screen where
 * contacts are picked. A new activity builds the model in the mode from selectionMode() and adds
 * the fragment from createDefaultFragment(). A recreated one takes the model back from the saved
 * Bundle under "selectable_view_model". Either way the activity registers as the model's listener,
 * and it unregisters in onDestroy. Model changes add or remove tokens, and token changes select or
 * unselect in the model, with contains checks on both sides so a change already applied is not
 * applied again.
 */
package com.selvedex.message.flip2glip.filter;

import android.os.Bundle;

import com.attofficeathand.android.R;
import com.selvedex.contacts.base.AbstractInputActivity;
import com.selvedex.widgets.tokenautocomplete.Contact;

public abstract class AbstractFilterSelectorActivity extends AbstractInputActivity implements SelectableItemsViewModel.Listener, SelectableItemsHost {
    private SelectableItemsViewModel selectableItemsViewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated, so the model comes from saved
        // state and no fragment is added here; the fragment manager restores the fragments that
        // were attached.
        if (bundle != null) {
            restoreViewModel(bundle);
        } else {
            this.selectableItemsViewModel = new SelectableItemsViewModel(selectionMode());
            showLocalFragment();
        }
        // getParcelable can return null if the key was never saved, so the listener is only
        // registered when a model exists.
        SelectableItemsViewModel selectableItemsViewModel2 = this.selectableItemsViewModel;
        if (selectableItemsViewModel2 != null) {
            selectableItemsViewModel2.addListener(this);
        }
    }

    private void restoreViewModel(Bundle bundle) {
        // The key must match the one written in onSaveInstanceState.
        this.selectableItemsViewModel = (SelectableItemsViewModel) bundle.getParcelable("selectable_view_model");
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the model from calling back into a destroyed activity; afterwards
        // getSelectableItemsViewModel returns null.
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
            // Only a token that is shown is removed, so a deselect for a contact that never got a
            // token does nothing.
            if (this.autoCompleteView.getObjects().contains(contact)) {
                this.autoCompleteView.removeObjectSync(contact);
            }
        }
    }

    @Override
    public void onItemSelected(Object obj) {
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            if (!this.autoCompleteView.getObjects().contains(contact)) {
                // In single mode the current first token is passed to updateContactToken before
                // the new contact takes over the completion.
                if (selectionMode() == SelectableItemsViewModel.SelectionMode.SINGLE) {
                    updateContactToken(getContactAt(0));
                }
                replaceCompletionWithContact(contact);
            }
        }
    }

    @Override
    public void onTokenRemoved(Contact contact) {
        super.onTokenRemoved(contact);
        this.selectableItemsViewModel.unselect(contact);
    }

    @Override
    public void onTokenAdded(Contact contact) {
        super.onTokenAdded(contact);
        // A token added in the field joins the selection (one added for a selection is in it already).
        this.selectableItemsViewModel.select(contact);
    }

    @Override
    protected void onContactAdded(Contact contact) {
        // A token removed from the field: onTokenRemoved takes it out of the selection.
    }

    @Override
    protected void onFilterText(String text) {
        applyQuery(text);
    }

    /**
     * Does nothing here; onFilterText routes query text to this hook for subclasses to override.
     */
    protected void applyQuery(String key) {
    }

    protected void showLocalFragment() {
        AbstractFilterSelectorFragment createDefaultFragment = createDefaultFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, createDefaultFragment).commit();
    }

    /**
     * Read in onCreate when a new model is built, and again in onItemSelected. A restored model
     * keeps the mode it was parcelled with.
     */
    public SelectableItemsViewModel.SelectionMode selectionMode() {
        return SelectableItemsViewModel.SelectionMode.MULTIPLE;
    }

    @Override
    public int getHintRes() {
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

    protected abstract AbstractFilterSelectorFragment createDefaultFragment();
}
