/*
 * Declares the callbacks that drive the contact profile screen. They cover the whole-profile
 * switches (profile, default, empty, error, loading, hidden content), edit and dialog handling,
 * and action and call-button settings. Other callbacks set blocked, favorite and id state, and
 * fill the phone, email, title and field sections. Being a BaseView, an implementer can also be
 * handed to controller factories as their view.
 */
package com.selvedex.foundation.contacts.profile;

import com.selvedex.core.EBlockedNumberStatus;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.IPhoneNumberItemViewModel;
import com.selvedex.core.IProfileViewModel;
import com.selvedex.uikit.base.field.FieldItem;

import java.util.ArrayList;

import base.BaseView;

/**
 * What ContactProfilePresenter and HeadshotPresenter show on the contact profile.
 */
public interface ContactProfileView extends BaseView {
    void showProfile(IProfileViewModel profileData);

    void showDefaultState();

    void showEmptyState();

    void showErrorState();

    void showLoadingIndicator();

    void hideContent();

    void clearDetails();

    void hideEditButton();

    void dismissDialog();

    void setActionsEnabled(boolean isEnabled, boolean isRCO);

    /**
     * The video and schedule call actions are shown or hidden independently of each other.
     */
    void setCallActionsVisible(boolean video, boolean schedule);

    void setBlockedStatus(EBlockedNumberStatus blockedStatus);

    void setContactId(long contactId);

    void setDefaultPhoneId(long id);

    void setFavorite(boolean isFavorite, String avatarLargeUrl);

    void setFieldValue(FieldItem fieldItem);

    void showPhoneNumbers(ArrayList<IPhoneNumberItemViewModel> phones);

    /**
     * Shown in place of showPhoneNumbers when the contact has no numbers.
     */
    void showNoPhoneNumbers();

    void showEmailAddresses(ArrayList<IEmailAddress> emailAddresses);

    void showAdditionalEmails(ArrayList<IEmailAddress> emails);

    void showTitle(String e164PhoneNumber);

    void showContactInfo(String phoneNumber, String dialNumber, boolean skipNativeCall, boolean isRcCall);
}
