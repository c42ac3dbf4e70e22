/*
 * Selects fax recipients by phone number, reusing the phone contact picker but allowing several
 * tokens and validating each number for faxing. Tokens can be pre-filled from the
 * "selected_contacts" and "pre_entered_phone_number" extras. When the contact list loads, every
 * current token is marked selected in the view model. On completion the recipients are checked,
 * and only when all of them pass are they returned as the result and the screen finishes.
 */
package com.selvedex.ui.contacts.person.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.attofficeathand.android.R;
import com.selvedex.core.IPhoneContactViewModel;
import com.selvedex.ui.phone.common.PhoneNumberHelper;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class FaxPhoneContactSelectorActivity extends PhoneContactSelectorActivity implements FaxContactView {

    /**
     * Kept after onCreate so that showPhoneContactList can refresh the options menu once the list
     * arrives.
     */
    private List<String> preEnteredPhoneNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            ArrayList<Contact> selectedContacts = getIntent().getParcelableArrayListExtra(
                "selected_contacts"
            );
            if (selectedContacts != null && !selectedContacts.isEmpty()) {
                for (Contact contact : selectedContacts) {
                    contactsView.addObject(contact);
                }
            }
            preEnteredPhoneNumbers = getIntent().getStringArrayListExtra("pre_entered_phone_number");
            if (preEnteredPhoneNumbers != null && !preEnteredPhoneNumbers.isEmpty()) {
                for (String phoneNumber : preEnteredPhoneNumbers) {
                    // Each typed-in number becomes a token whose display name is the number itself
                    // and whose validity comes from the fax number check.
                    contactsView.addObject(
                        new Contact().setPhoneNumber(phoneNumber).setDisplayName(phoneNumber).setValid(isValidEmail(phoneNumber))
                    );
                }
            }
        }
    }

    @Override
    protected void createPresenter() {
        presenter = new FaxContactSearcher(this);
    }

    @Override
    public void onRecipientsSelected(List<Contact> recipients) {
        if (validateFaxRecipients(recipients)) {
            Intent intent = new Intent();
            intent.putExtra("selected_contacts", new ArrayList<>(recipients));
            setResult(RESULT_OK, intent);
            allowTouch();
            finish();
        } else {
            // Touch is re-enabled on failure too, so the user can correct the recipients after the
            // alert.
            allowTouch();
        }
    }

    @Override
    public void showPhoneContactList(IPhoneContactViewModel phoneContactViewModel) {
        // Marking each token's number before the parent binds the model makes the list's checked
        // rows match the tokens already entered.
        if (phoneContactViewModel != null && contactsView != null) {
            List<Contact> currentList = contactsView.getObjects();
            if (currentList != null && !currentList.isEmpty()) {
                for (Contact contact : currentList) {
                    phoneContactViewModel.selectContact(contact.getPhoneNumber());
                }
            }
        }
        super.showPhoneContactList(phoneContactViewModel);
        if (preEnteredPhoneNumbers != null && !preEnteredPhoneNumbers.isEmpty()) {
            updateOptionsMenu();
        }
    }

    @Override
    protected boolean isValidEmail(String phoneNumber) {
        // A number counts as valid only when the validator returns 0; any other code marks the
        // token invalid.
        return PhoneNumberHelper.getInstance().validateNumber(phoneNumber) == 0;
    }


    @Override
    protected void performCompletion() {
        // Unlike the parent, completion proceeds even when tokens already exist, so several
        // numbers can be entered. The canonical form is used without falling back to the typed
        // number.
        if (TextUtils.isEmpty(getCompletionText())) {
            return;
        }
        String phoneNumber = ((String) getCompletionText()).trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            PhoneNumberHelper phoneNumberHelper = PhoneNumberHelper.getInstance();
            com.selvedex.widgets.tokenautocomplete.Contact completeItem = new com.selvedex.widgets.tokenautocomplete.Contact(
                "", "", phoneNumberHelper.getLocalCanonical(phoneNumber), "",
                phoneNumber, isValidEmail(phoneNumber), 0L);
            contactsView.completeWith(getCompletionText(), completeItem);
            if (contactViewModel != null) {
                contactViewModel.selectContact(phoneNumber);
                itemsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getHintResId() {
        return R.string.enter_names_or_numbers;
    }

    /**
     * The N11 case stops at the first such recipient with an alert naming its number. Other
     * problems are collected over the whole list, and invalid numbers take precedence over
     * international ones. For example, with three recipients where one is international and one is
     * invalid, the plural invalid-recipients alert is shown.
     */
    private boolean validateFaxRecipients(List<Contact> recipients) {
        boolean containsInvalidContacts = false;
        boolean containsInternationalContacts = false;
        for (Contact recipient : recipients) {
            int validationCode = PhoneNumberHelper.getInstance().validateNumber(recipient.getPhoneNumber());
            // 0: valid, 232: N11 number, 233: international number, anything else: invalid
            switch (validationCode) {
                case 0: {
                    break;
                }
                case 232: {
                    AlertDialogs.showAlert(
                        this,
                        getString(R.string.cannot_send_fax),
                        getString(R.string.cannot_send_fax_n911_message, recipient.getPhoneNumber(), recipient.getPhoneNumber()));
                    return false;
                }
                case 233: {
                    containsInternationalContacts = true;
                    break;
                }
                default: {
                    containsInvalidContacts = true;
                    break;
                }
            }
        }
        if (containsInvalidContacts) {
            if (recipients.size() == 1) {
                AlertDialogs.showAlertByRes(this, R.string.invalid_recipient, R.string.invalid_recipient_message);
            } else {
                AlertDialogs.showAlertByRes(this, R.string.invalid_recipients, R.string.invalid_recipients_message);
            }
            return false;
        } else if (containsInternationalContacts) {
            AlertDialogs.showAlertByRes(this, R.string.cannot_send_international_fax, R.string.cannot_send_international_fax_message);
            return false;
        } else {
            return true;
        }
    }
}
