/*
 * Acts as the profile controller's delegate for one contact and drives a ContactProfileView from
 * that controller's view model. The constructor builds a profile controller and an edit-contact
 * controller through ControllerFacade. Public actions (call, text, favorite, import, email
 * selection, block) either read the current view model or ask a controller to do work. Results
 * come back through the overridden delegate methods or the two callback fields, and the callbacks
 * touch the view only while it reports its UI is ready. Email selection takes two steps:
 * addEmailSelection records an invite source and starts a load, and the load-finished callback
 * routes on that source.
 */
package com.selvedex.foundation.contacts.profile;

import com.attofficeathand.android.R;
import com.selvedex.core.EBlockedNumberStatus;
import com.selvedex.core.EContactType;
import com.selvedex.core.EProfileStatus;
import com.selvedex.core.ICheckCanImportToCloudContactCallback;
import com.selvedex.core.IEditCloudContactCallback;
import com.selvedex.core.IEditContactUiController;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPhoneNumberItemViewModel;
import com.selvedex.core.IProfileUiController;
import com.selvedex.core.IProfileViewModelDelegate;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.contacts.profile.util.ContactLabelSorter;
import com.selvedex.uikit.base.dialogfragment.ListItem;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.FieldId;
import com.selvedex.uikit.base.field.FieldItem;

import java.util.ArrayList;
import java.util.List;

/**
 * To manage contact profile.
 */

public class ContactProfilePresenter extends IProfileViewModelDelegate {

    private ContactProfileView view;
    private IProfileUiController profileController;
    /**
     * Request id saved by editCallback; zero means none, and any non-zero value makes loadProfile
     * build a new profile controller for that id.
     */
    private long pendingContactId = 0;
    /**
     * Keeps the invite source and the loaded emails across the asynchronous email load, and is
     * handed out through getEmailController.
     */
    private final ProfileInviteData emailController = new ProfileInviteData();

    /**
     * Result of checkCanImportDeviceContact: zero shows the error state and any other value
     * dismisses the dialog.
     */
    private ICheckCanImportToCloudContactCallback importCallback = new ICheckCanImportToCloudContactCallback() {
        @Override
        public void onCheckWhetherCanImportToCloudContact(int canImport) {
            if (view.isUiReady()) {
                if (canImport == 0) {
                    view.showErrorState();
                } else {
                    view.dismissDialog();
                }
            }
        }
    };

    /**
     * Receives the result of importToCloud, which both device import and device favoriting use.
     */
    private IEditCloudContactCallback editCallback = new IEditCloudContactCallback() {
        @Override
        public void onCloudContactEdited(long iEditCloudContactRequest, int cloudContactUpdateFlag, boolean isSucceed) {
            if (view.isUiReady()) {
                // Each kind of change is detected by masking the flag with a fixed constant, and
                // any overlapping bit counts. A flag of 0 matches neither mask, so a success
                // stores the request id and enables actions, while a failure stores the id and
                // shows the empty state.
                boolean phoneChanged = (cloudContactUpdateFlag & 0x2b0) > 0;
                boolean infoChanged = (cloudContactUpdateFlag & 0x140) > 0;

                if (isSucceed) {
                    if (infoChanged || phoneChanged) {
                        view.hideEditButton();
                    } else {
                        pendingContactId = iEditCloudContactRequest;
                        view.setActionsEnabled(true, true);
                    }
                } else {
                    // On failure the phone mask is checked first, so a flag that hits both masks
                    // clears the details rather than showing no phone numbers.
                    if (phoneChanged) {
                        view.clearDetails();
                    } else if (infoChanged) {
                        view.showNoPhoneNumbers();
                    } else {
                        pendingContactId = iEditCloudContactRequest;
                        view.showEmptyState();
                    }
                }
            }
        }
    };

    private IEditContactUiController editUiController;

    /**
     * The presenter passes itself as delegate, so profile events from the new controller reach the
     * overrides below. Both controllers exist before any load or action can run.
     */
    public ContactProfilePresenter(long contactId, ContactProfileView view) {
        this.view = view;
        this.profileController = ControllerFacade.createProfileUi(contactId, this, view);
        this.editUiController = ControllerFacade.createEditContactUi();
    }

    private void dialNumber(IPhoneNumberItemViewModel item) {
        boolean isCallable = item.canBeCalled();
        // Paging numbers are dialed from their local canonical form passed through
        // prefixWithStar84, and all others use the E.164 form. The local form is always sent for
        // display, and the "RC_EXT" type sets the extension flag.
        String phoneNumber = item.isPagingNumber() ? ContactUtil.prefixWithStar84(item.getLocalCanonical()) : item.getE164();
        view.showContactInfo(phoneNumber, item.getLocalCanonical(), "RC_EXT".equals(item.getType()), isCallable);
    }

    private void sendText(IPhoneNumberItemViewModel item) {
        view.showTitle(item.getE164());
    }


    /**
     * Inviting needs both the employee-invite setting and the messages-display feature permission;
     * only the VIDEO email source checks it.
     */
    private boolean canInviteContacts() {
        return MyProfileInformation.isAllowEmployeesToInvitePeople() && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
    }

    /**
     * The field id and title come from isCall. Items keep the order of the given list, which lets
     * onItemClick map the selected index back to a number.
     */
    private FieldItem buildNumberDialog(EContactType contactType, boolean isCall, List<IPhoneNumberItemViewModel> numbers) {
        FieldId fieldId = isCall ? FieldId.QUICK_ACCESS_CALL_ID : FieldId.QUICK_ACCESS_TEXT_ID;
        int resId = isCall ? R.string.select_num_to_call : R.string.select_num_to_send_text;
        FieldItem field = new FieldItem(fieldId, 0, false, true, resId, false);
        ListItem[] items = new ListItem[numbers.size()];
        for (int i = 0; i < numbers.size(); i++) {
            IPhoneNumberItemViewModel phoneNumber = numbers.get(i);
            String typeLabel = ContactLabelHelper.getInstance().getPhoneLabel(contactType, phoneNumber.getType());
            items[i] = new ListItem(typeLabel, phoneNumber.getLocalCanonical(), true);
        }
        field.setListItems(items);
        return field;
    }

    private boolean isFeatureEnabled() {
        return profileController.getProfileViewModel().getFeaturePagerStatus() == EProfileStatus.ENABLE;
    }

    /**
     * Returns the first "RC_EXT" number or null; on null, callContact falls through to the generic
     * choice.
     */
    private IPhoneNumberItemViewModel findRcExtNumber() {
        for (IPhoneNumberItemViewModel item : profileController.getProfileViewModel().getPhoneNumberViewModels()) {
            if (item.getType().equals("RC_EXT")) {
                return item;
            }
        }
        return null;
    }

    private IPhoneNumberItemViewModel findPagingNumber() {
        for (IPhoneNumberItemViewModel item : profileController.getProfileViewModel().getPhoneNumberViewModels()) {
            if (item.isPagingNumber()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Keeps view-model order. onItemClick indexes a fresh call of this list, so it must match the
     * list the text picker was built from.
     */
    private ArrayList<IPhoneNumberItemViewModel> getTextableNumbers() {
        ArrayList<IPhoneNumberItemViewModel> numbers = new ArrayList<>();
        for (IPhoneNumberItemViewModel item : profileController.getProfileViewModel().getPhoneNumberViewModels()) {
            if (isSelectable(item)) {
                numbers.add(item);
            }
        }
        return numbers;
    }

    private boolean isSelectable(IPhoneNumberItemViewModel itemViewModel) {
        // An "RC_EXT" number is textable exactly when the pager feature is enabled. Any other
        // number must support SMS and not be transferable, the same rule the phone rows use for
        // their text button.
        return itemViewModel.getType().equals("RC_EXT") ? isFeatureEnabled() : !itemViewModel.canBeTransferred() && itemViewModel.canBeSms();
    }

    private void handleEmailsLoaded(ArrayList<IEmailAddress> emailAddresses, IPerson authorizedPerson, boolean isLoadRegisteredEmails) {
        // A null or empty list stops here, after handleEmptyEmails has shown phone numbers
        // instead.
        if (handleEmptyEmails(emailAddresses)) {
            return;
        }
        ContactLabelSorter.sortEmails(profileController.getProfileViewModel().getType(), emailAddresses);
        emailController.setEmails(emailAddresses);
        emailController.setMatchedRegisteredPerson(authorizedPerson);
        // Routes on the source stored by addEmailSelection; any other source stores the emails but
        // shows nothing.
        switch (emailController.getSource()) {
            case MESSAGE:
                if (authorizedPerson != null) {
                    view.setDefaultPhoneId(authorizedPerson.getId());
                } else if (isLoadRegisteredEmails) {
                    view.showAdditionalEmails(emailAddresses);
                } else {
                    view.showEmailAddresses(emailAddresses);
                }
                break;
            case INVITE_ROW:
                view.showEmailAddresses(emailAddresses);
                break;
            case VIDEO:
                // Call actions show for a registered load with invite rights when filtering leaves
                // registered emails, or for a matched person with invite rights. The second action
                // shows only for an unregistered load with invite rights. Example: an unregistered
                // load passes false and no person, so callVisible is false and actionVisible
                // equals canInviteContacts().
                boolean callVisible = (!InviteListMapper.filterRegisteredEmails(emailAddresses).isEmpty() && isLoadRegisteredEmails && canInviteContacts()) || authorizedPerson != null && canInviteContacts();
                boolean actionVisible = !isLoadRegisteredEmails && canInviteContacts();
                view.setCallActionsVisible(callVisible, actionVisible);
                break;
            default:
                break;
        }
    }

    private boolean handleEmptyEmails(ArrayList<IEmailAddress> emailAddresses) {
        // Falls back to the textable numbers, sorted for the contact type, or to the loading
        // indicator when there are none. Returning true tells the caller to skip email handling.
        if (emailAddresses == null || emailAddresses.isEmpty()) {
            ArrayList<IPhoneNumberItemViewModel> textNumbers = getTextableNumbers();
            ContactLabelSorter.sortPhoneNumberViewModels(profileController.getProfileViewModel().getType(), textNumbers);
            if (textNumbers.isEmpty()) {
                view.showLoadingIndicator();
            } else {
                view.showPhoneNumbers(textNumbers);
            }
            return true;
        } else {
            return false;
        }
    }

    public void importDeviceContact(long requestCode) {
        importToCloud(requestCode, false);
    }

    private void importToCloud(long requestCode, boolean isFavor) {
        // The edit callback reaches the controller only through the wrapper built with the view.
        editUiController.importDeviceContactToCloud(requestCode, isFavor, CallbackWrappers.wrapEditCloudContact(editCallback, view));
    }

    public void checkCanImportDeviceContact(long requestCode) {
        editUiController.checkCanImportDeviceContactToCloud(requestCode, CallbackWrappers.wrapCheckCanImportToCloudContact(importCallback, view));
    }

    public ProfileInviteData getEmailController() {
        return emailController;
    }

    /**
     * A paging group dials its paging number, and company or non-guest messaging contacts dial
     * their "RC_EXT" number. Each case that finds nothing falls through to the default. The
     * default dials at once when exactly one number exists and otherwise shows the call picker,
     * whose choice returns through onItemClick; an empty list also gets the picker, with no items.
     */
    public void callContact(EContactType contactType) {
        ArrayList<IPhoneNumberItemViewModel> numbers = profileController.getProfileViewModel().getPhoneNumberViewModels();
        switch (contactType) {
            case PAGING_GROUP:
                IPhoneNumberItemViewModel paging = findPagingNumber();
                if (paging != null) {
                    dialNumber(paging);
                    break;
                } // else fall through
            case GLIP:
            case RC_COMPANY:
                if (canAddContact(contactType)) {
                    IPhoneNumberItemViewModel extension = findRcExtNumber();
                    if (extension != null) {
                        dialNumber(extension);
                        break;
                    }
                } // else fall through to standard logic
            default:
                if (numbers.size() == 1) {
                    dialNumber(numbers.get(0));
                } else {
                    FieldItem field = buildNumberDialog(contactType, true, numbers);
                    view.setFieldValue(field);
                }
                break;
        }
    }

    private boolean canAddContact(EContactType type) {
        // && binds tighter than ||, so RC_COMPANY always qualifies and GLIP only when the person
        // is not a guest.
        return type == EContactType.RC_COMPANY || type == EContactType.GLIP && !profileController.getProfileViewModel().isGuestPerson();
    }


    /**
     * Works only for contacts flagged personal or by getIsGALContact, and returns false otherwise
     * without touching the source. The source must be stored before the load starts, because
     * handleEmailsLoaded reads it when the result arrives.
     */
    public boolean addEmailSelection(ProfileInviteData.InviteSource source) {
        if (profileController.getProfileViewModel().getIsPersonalContact()
                || profileController.getProfileViewModel().getIsGALContact()) {
            emailController.setSource(source);
            if (profileController.getProfileViewModel().getIsUserHasRegisteredEmail()) {
                profileController.loadRegisteredEmails();
            } else {
                profileController.loadUnregisteredEmails();
            }
            return true;
        }
        return false;
    }

    public void onContactRemoved(long requestCode) {
        view.setContactId(requestCode);
    }

    /**
     * Registered load: the matched person is passed on and the load is marked registered;
     * isCompletePerson is unused.
     */
    @Override
    public void onLoadRegisteredEmailsFinished(ArrayList<IEmailAddress> emailAddresses, IPerson authorizedPerson, boolean isCompletePerson) {
        handleEmailsLoaded(emailAddresses, authorizedPerson, true);
    }

    @Override
    public void onLoadUnregisteredEmailsFinished(ArrayList<IEmailAddress> emailAddresses, boolean isSucceed) {
        handleEmailsLoaded(emailAddresses, null, false);
    }

    @Override
    public void onPhoneNumberBlocked(boolean isBlocked, int phoneNumberHashCode) {
        // The view's blocked status changes only when AppUtil.isNotBinaryFlag accepts the hash
        // code.
        if (AppUtil.isNotBinaryFlag(phoneNumberHashCode)) {
            view.setBlockedStatus(isBlocked ? EBlockedNumberStatus.UNBLOCKED : EBlockedNumberStatus.BLOCKED);
        }
    }

    @Override
    public void onProfileChanged() {
        view.showProfile(profileController.getProfileViewModel());
    }

    @Override
    public void onProfileDeleted() {
        view.hideContent();
    }

    @Override
    public void onProfileDuplicated() {
    }

    /**
     * The cast assumes picker fields are FieldItems. The index is resolved against a fresh list,
     * the full phone list for the call picker and the textable list for the text picker, matching
     * how each dialog was built. Other field ids are ignored.
     */
    public void onItemClick(AbstractField abstractField) {
        FieldItem field = (FieldItem) abstractField;
        int index = field.getSelectedIndex();
        if (abstractField.getId() == FieldId.QUICK_ACCESS_CALL_ID) {
            dialNumber(profileController.getProfileViewModel().getPhoneNumberViewModels().get(index));
        } else {
            if (abstractField.getId() == FieldId.QUICK_ACCESS_TEXT_ID) {
                sendText(getTextableNumbers().get(index));
            }
        }
    }

    /**
     * One textable number is sent at once; zero or several open the text picker, where contactType
     * only picks labels.
     */
    public void textContact(EContactType contactType) {
        ArrayList<IPhoneNumberItemViewModel> numbers = getTextableNumbers();
        if (numbers.size() == 1) {
            sendText(numbers.get(0));
        } else {
            FieldItem field = buildNumberDialog(contactType, false, numbers);
            view.setFieldValue(field);
        }
    }

    public boolean hasTextableNumber() {
        for (IPhoneNumberItemViewModel item : profileController.getProfileViewModel().getPhoneNumberViewModels()) {
            if (isSelectable(item)) {
                return true;
            }
        }
        return false;
    }

    public void loadProfile(boolean isForceLoad) {
        // A stored id from editCallback replaces the controller so the load targets that contact.
        // The id stays set, so every later load rebuilds the controller again.
        if (pendingContactId != 0) {
            profileController = ControllerFacade.createProfileUi(pendingContactId, this, view);
        }
        profileController.loadProfile(isForceLoad);
    }

    public void loadProfileByCaller(long callerId) {
        profileController.loadProfileByCaller(callerId);
    }

    public void setBlocked(boolean isBlocked) {
        profileController.setPhoneNumberBlocked(isBlocked);
        // Only blocking resets the view to its default state; unblocking just forwards the
        // request.
        if (isBlocked) {
            view.showDefaultState();
        }
    }

    public void setHighlightPhoneNumber(String phoneNumber) {
        profileController.setHighlightPhoneNumber(phoneNumber);
    }

    /**
     * Favoriting a device contact imports it with isFavor true, and the outcome arrives in
     * editCallback. Cloud contacts are favorited directly and actions set to (true, false);
     * unfavoriting deletes the cloud favorite and sets (false, false).
     */
    public void setFavorite(boolean favored) {
        if (favored) {
            if (profileController.getProfileViewModel().getType() == EContactType.DEVICE) {
                importToCloud(profileController.getProfileViewModel().getContactId(), true);
            } else {
                profileController.addCloudFavorite();
                view.setActionsEnabled(true, false);
            }
        } else {
            profileController.deleteCloudFavorite();
            view.setActionsEnabled(false, false);
        }
    }
}
