/*
 * Holds the options for one contact selection screen: the query type and feature, an optional
 * matcher, pre-entered emails, phone numbers and contacts, kept contact ids, and a long set of
 * display and behavior flags with defaults. Every property is a val, so values are fixed once the
 * constructor runs. The class is Serializable so an instance can be written out whole. equals,
 * hashCode and toString are written out by hand over the fields, comparing and hashing them in a
 * fixed order.
 */
package com.selvedex.foundation.contacts.selection

import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.widgets.tokenautocomplete.Contact
import java.io.Serializable

class ContactSelectionConfig(
    val contactType: EContactQueryType,
    val feature: EUnifiedContactSelectorFeature,
    val validation: ContactMatcher? = null,
    val preEnterEmails: ArrayList<String>? = null,
    val preEnterPhoneNumbers: ArrayList<String>? = null,
    val preSelectedContacts: ArrayList<Contact>? = null,
    val keptContactIds: LongArray? = null,
    val showSection: Boolean = true,
    val validEmailToSplit: Boolean = false,
    val startSearchByDefault: Boolean = true,
    val shouldShowEnableContactHeader: Boolean = false,
    val shouldShowNoResultEmptyView: Boolean = true,
    val shouldShowExtensionNumber: Boolean = true,
    val shouldSearchEmptyText: Boolean = true,
    val focusOnAutoCompleteViewAfterClickItem: Boolean = false,
    val chooseType: SelectionMode = SelectionMode.MULTIPLE,
    val sourceType: SelectionAction = SelectionAction.NONE,
    val showPresence: Boolean = false,
    val removePreEnterEmailWhenNoInvitePermission: Boolean = true,
    val shouldUseActualCallbackNumber: Boolean = true,
    val changeHintAccordingToContacts: Boolean = false,
    val showGoogleAndMicrosoftCalendarHeader: Boolean = false,
    val showProTip: Boolean = false,
    val loadingProgressBarMarginTop: Int = -1,
    val shouldShowLocalCanonicalNumber: Boolean = false,
    val enableAutoComplete: Boolean = true,
    val formatPhoneNumber: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Identity shortcut: the same instance is always equal to itself without checking fields.
        if (this === other) return true
        // The is-check also returns false for null, so the field comparisons below never see a
        // null other.
        if (other !is ContactSelectionConfig) return false

        if (contactType != other.contactType) return false
        if (feature != other.feature) return false
        // Delegates to ContactMatcher's own equals; two nulls count as equal.
        if (validation != other.validation) return false
        // ArrayList equality compares elements one by one in order, so the same emails in a
        // different order are not equal.
        if (preEnterEmails != other.preEnterEmails) return false
        if (preEnterPhoneNumbers != other.preEnterPhoneNumbers) return false
        if (preSelectedContacts != other.preSelectedContacts) return false
        if (keptContactIds != other.keptContactIds) return false
        if (showSection != other.showSection) return false
        if (validEmailToSplit != other.validEmailToSplit) return false
        if (startSearchByDefault != other.startSearchByDefault) return false
        if (shouldShowEnableContactHeader != other.shouldShowEnableContactHeader) return false
        if (shouldShowNoResultEmptyView != other.shouldShowNoResultEmptyView) return false
        if (shouldShowExtensionNumber != other.shouldShowExtensionNumber) return false
        if (shouldSearchEmptyText != other.shouldSearchEmptyText) return false
        if (focusOnAutoCompleteViewAfterClickItem != other.focusOnAutoCompleteViewAfterClickItem) return false
        if (chooseType != other.chooseType) return false
        if (sourceType != other.sourceType) return false
        if (showPresence != other.showPresence) return false
        if (removePreEnterEmailWhenNoInvitePermission != other.removePreEnterEmailWhenNoInvitePermission) return false
        if (shouldUseActualCallbackNumber != other.shouldUseActualCallbackNumber) return false
        if (changeHintAccordingToContacts != other.changeHintAccordingToContacts) return false
        if (showGoogleAndMicrosoftCalendarHeader != other.showGoogleAndMicrosoftCalendarHeader) return false
        if (showProTip != other.showProTip) return false
        if (loadingProgressBarMarginTop != other.loadingProgressBarMarginTop) return false
        if (shouldShowLocalCanonicalNumber != other.shouldShowLocalCanonicalNumber) return false
        if (enableAutoComplete != other.enableAutoComplete) return false

        return true
    }

    /**
     * Folds each hashed field into result with the usual multiply-by-31 step, so field order
     * changes the outcome. Example: with contactType hashing to 2 and feature to 5, result after
     * the second step is 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int {
        var result = contactType.hashCode()
        result = 31 * result + feature.hashCode()
        // A null nullable field adds 0 at its step, so null and an object whose hash is 0 add the
        // same amount.
        result = 31 * result + (validation?.hashCode() ?: 0)
        result = 31 * result + (preEnterEmails?.hashCode() ?: 0)
        result = 31 * result + (preEnterPhoneNumbers?.hashCode() ?: 0)
        result = 31 * result + (preSelectedContacts?.hashCode() ?: 0)
        // contentHashCode hashes the array's elements, so two arrays holding the same ids in the
        // same order give the same value even if they are different instances.
        result = 31 * result + (keptContactIds?.contentHashCode() ?: 0)
        // Booleans add 1 for true and 0 for false.
        result = 31 * result + (if (showSection) 1 else 0)
        result = 31 * result + (if (validEmailToSplit) 1 else 0)
        result = 31 * result + (if (startSearchByDefault) 1 else 0)
        result = 31 * result + (if (shouldShowEnableContactHeader) 1 else 0)
        result = 31 * result + (if (shouldShowNoResultEmptyView) 1 else 0)
        result = 31 * result + (if (shouldShowExtensionNumber) 1 else 0)
        result = 31 * result + (if (shouldSearchEmptyText) 1 else 0)
        result = 31 * result + (if (focusOnAutoCompleteViewAfterClickItem) 1 else 0)
        result = 31 * result + chooseType.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + (if (showPresence) 1 else 0)
        result = 31 * result + (if (removePreEnterEmailWhenNoInvitePermission) 1 else 0)
        result = 31 * result + (if (shouldUseActualCallbackNumber) 1 else 0)
        result = 31 * result + (if (changeHintAccordingToContacts) 1 else 0)
        result = 31 * result + (if (showGoogleAndMicrosoftCalendarHeader) 1 else 0)
        result = 31 * result + (if (showProTip) 1 else 0)
        // Int.hashCode is the int value itself, so the default of -1 adds -1 at this step.
        result = 31 * result + loadingProgressBarMarginTop.hashCode()
        result = 31 * result + (if (shouldShowLocalCanonicalNumber) 1 else 0)
        result = 31 * result + (if (enableAutoComplete) 1 else 0)

        return result
    }

    override fun toString(): String {
        // contentToString prints the array's elements, such as [4, 7], or the text null when the
        // array is null, instead of an array reference.
        return "ContactSelectionConfig(contactType=$contactType, feature=$feature, validation=$validation, preEnterEmails=$preEnterEmails, preEnterPhoneNumbers=$preEnterPhoneNumbers, preSelectedContacts=$preSelectedContacts, keptContactIds=${keptContactIds.contentToString()}, showSection=$showSection, validEmailToSplit=$validEmailToSplit, startSearchByDefault=$startSearchByDefault, shouldShowEnableContactHeader=$shouldShowEnableContactHeader, shouldShowNoResultEmptyView=$shouldShowNoResultEmptyView, shouldShowExtensionNumber=$shouldShowExtensionNumber, shouldSearchEmptyText=$shouldSearchEmptyText, focusOnAutoCompleteViewAfterClickItem=$focusOnAutoCompleteViewAfterClickItem, chooseType=$chooseType, sourceType=$sourceType, showPresence=$showPresence, removePreEnterEmailWhenNoInvitePermission=$removePreEnterEmailWhenNoInvitePermission, shouldUseActualCallbackNumber=$shouldUseActualCallbackNumber, changeHintAccordingToContacts=$changeHintAccordingToContacts, showGoogleAndMicrosoftCalendarHeader=$showGoogleAndMicrosoftCalendarHeader, showProTip=$showProTip, loadingProgressBarMarginTop=$loadingProgressBarMarginTop, shouldShowLocalCanonicalNumber=$shouldShowLocalCanonicalNumber, enableAutoComplete=$enableAutoComplete)"
    }

}
