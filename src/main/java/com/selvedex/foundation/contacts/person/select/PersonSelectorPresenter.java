/*
 * Starts person searches on an IPersonSelectorUiController and relays its data updates to a
 * PersonSelectorView. loadPersons stores the query and flags. When ids are given, it initialises
 * the controller with them first and loads once the ready callback fires, with that callback
 * wrapped together with the view. Otherwise it loads at once. Each update from the controller
 * pushes the whole view model to the view, followed by its list of selected persons.
 */
package com.selvedex.foundation.contacts.person.select;

import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.IPersonSelectorUiController;
import com.selvedex.core.IPersonSelectorViewModelDelegate;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.utils.CollectionUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class PersonSelectorPresenter extends IModelReadyCallback implements SelectorPresenter {
    private static final String TAG = "PersonsSelectorPresenter";

    private IPersonSelectorUiController uiController;
    private final PersonSelectorView view;

    private long[] excludedPersonIds;
    private String query;
    private boolean skipCurrentUser;

    private IModelReadyCallback readyCallback;

    private PersonSelectorDelegate delegate = new PersonSelectorDelegate();

    public PersonSelectorPresenter(PersonSelectorView view) {
        // The delegate field is set by its initialiser before this runs, so the controller
        // receives a non-null delegate.
        uiController = ControllerFacade.createPersonSelectorUi(delegate, view);
        this.view = view;
    }

    @Override
    public void selectContactsByEmail(ArrayList<String> emails) {

    }

    @Override
    public void setSelectedContacts(List<Contact> contacts) {

    }

    @Override
    public void loadPersons(String query, long[] excludeIds, boolean skipCurrentUser) {
        this.query = query;
        this.excludedPersonIds = excludeIds;
        this.skipCurrentUser = skipCurrentUser;
        // Inside the anonymous callback, query and skipCurrentUser refer to this method's
        // parameters, which shadow the fields. So the load uses the values from this specific
        // call.
        if (excludeIds != null && excludeIds.length > 0) {
            readyCallback = new IModelReadyCallback() {
                @Override
                public void onReady() {
                    uiController.loadPersons(query, skipCurrentUser);
                }
            };
            uiController.initController(CollectionUtils.toList(excludeIds),
                    CallbackWrappers.wrapModelReady(readyCallback, view));
        } else {
            uiController.loadPersons(query, skipCurrentUser);
        }
    }

    @Override
    public void onReady() {
        uiController.loadPersons(query, skipCurrentUser);
    }

    /**
     * Receives list updates from the controller. The view gets the model first, so its adapter is
     * current before the selected-person chips are added.
     */
    private class PersonSelectorDelegate extends IPersonSelectorViewModelDelegate {
        @Override
        public void onPersonsListDataUpdate() {
            Logger2.log(TAG, new StringBuffer("(PersonsSelectorPresenter.java:81) onPersonsListDataUpdate ").append("Enter").toString());
            view.showPersonSelectorViewModel(uiController.getPersonSelectorViewModel());
            view.showSelectedPersons(uiController.getPersonSelectorViewModel().getSelectedPersonList());
        }
    }
}
