/*
 * Wires an email-contact picker screen to a contact UI controller that it obtains from
 * ControllerFacade, handing that controller both the view and an anonymous delegate. The presenter
 * starts contact loads, and the controller reports back through the delegate: a finished load
 * pushes the controller's current view model to the view, and a finished selection merges the two
 * contact lists and ends the screen. When contact ids are supplied, loading waits until the
 * controller has been initialised with them.
 */
package com.selvedex.foundation.contacts.person.select;

import com.selvedex.core.EContactQueryType;
import com.selvedex.core.IContactUiController;
import com.selvedex.core.IContactViewModelDelegate;
import com.selvedex.core.IEmailContact;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.utils.CollectionUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class EmailContactsPresenter implements SelectorPresenter {

    private EContactQueryType queryType;
    private final EmailContactsView view;
    private final IContactUiController uiController;
    private IModelReadyCallback readyCallback;

    /**
     * Instance field initialisers run before the constructor body, so this delegate already exists
     * when the constructor passes it to createContactUi.
     */
    private IContactViewModelDelegate viewModelDelegate = new IContactViewModelDelegate() {
        @Override
        public void onContactsLoaded() {
            view.showContacts(uiController.getContactViewModel());
        }

        @Override
        public void onContactsSelectedFinished(ArrayList<IEmailContact> contacts, ArrayList<IEmailContact> inviteContacts) {
            // Invite contacts come first, then the rest; for example, invites [a] and contacts [b,
            // c] give [a, b, c].
            List<IEmailContact> result = new ArrayList<>();
            result.addAll(inviteContacts);
            result.addAll(contacts);
            view.finishWithSelectedContacts(result);
        }
    };

    public EmailContactsPresenter(EmailContactsView view, EContactQueryType queryType) {
        this.view = view;
        this.queryType = queryType;
        uiController = ControllerFacade.createContactUi(viewModelDelegate, view);
    }

    @Override
    public void selectContactsByEmail(ArrayList<String> emails) {
        uiController.selectContactByEmailList(emails);
    }

    @Override
    public void setSelectedContacts(List<Contact> contacts) {

    }

    @Override
    public void loadPersons(final String query,
                            long[] glipIds, final boolean skipCurrentUser) {
        // With a non-empty id array, the controller is first initialised with those ids, and the
        // load runs from onReady. A null or empty array loads straight away. The callback is
        // stored in a field, so the presenter keeps a reference to it.
        if (glipIds != null && glipIds.length > 0) {
            readyCallback = new IModelReadyCallback() {
                @Override
                public void onReady() {
                    uiController.loadContacts(query, skipCurrentUser, true, queryType);
                }
            };
            uiController.initController(CollectionUtils.toList(glipIds),
                    readyCallback);
        } else {
            uiController.loadContacts(query, skipCurrentUser, true, queryType);
        }
    }
}
