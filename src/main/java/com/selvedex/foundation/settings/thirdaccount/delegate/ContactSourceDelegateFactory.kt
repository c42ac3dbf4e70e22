/*
 * Picks a contact-source delegate for each source type and routes scope requests either to the
 * account selection dialog or to a delegate. requestScopes makes that choice. requestContactScopes
 * forwards to it with the default request code and no checked group. Delegates are not cached:
 * each getDelegate call builds a new one from the fragment's activity.
 */
package com.selvedex.foundation.settings.thirdaccount.delegate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.foundation.settings.thirdaccount.device.AccountSelectionDialogFragment

object ContactSourceDelegateFactory {
    /**
     * Request the given list of scopes for a contact source.
     * If a Google or Microsoft source is not authorized, or no scope is given, the account selection dialog is shown.
     * Otherwise the delegate of the source requests the scopes.
     */
    @JvmStatic
    fun requestScopes(
        fragment: Fragment,
        isAuthorized: Boolean,
        contactType: EContactSourceType,
        scopeGroups: ArrayList<EScopeGroup>,
        scopeGroup: EScopeGroup? = null,
        requestCode: Int = -1,
        checkedScopeGroup: EScopeGroup? = null
    ) {
        // Because && binds tighter than ||, an empty scopeGroups list shows the dialog for any
        // source type. For example, DEVICE with no scopes goes to the dialog, while an
        // unauthorized GOOGLE source goes there even with scopes.
        if ((contactType == EContactSourceType.GOOGLE || contactType == EContactSourceType.MICROSOFT) &&
            !isAuthorized ||
            scopeGroups.isEmpty()
        ) {
            // The dialog is attached to the fragment's parent fragment manager, so the fragment
            // must be attached to a host.
            AccountSelectionDialogFragment.showAndAttach(
                fragment.parentFragmentManager,
                contactType,
                scopeGroup,
                checkedScopeGroup,
                requestCode
            )
        } else {
            // If the type has no delegate, getDelegate returns null and nothing is requested.
            getDelegate(fragment, contactType)?.requestScopes(scopeGroups)
        }
    }

    @JvmStatic
    fun createDelegate(activity: FragmentActivity, sourceType: EContactSourceType): ContactSourceDelegate? {
        // Any source type other than these four yields null.
        return when (sourceType) {
            EContactSourceType.DEVICE -> DeviceContactDelegate(activity)
            EContactSourceType.CLOUD -> CloudContactDelegate()
            EContactSourceType.GOOGLE -> GoogleContactDelegate(activity)
            EContactSourceType.MICROSOFT -> MicrosoftContactDelegate(activity)
            else -> null
        }
    }

    fun getDelegate(fragment: Fragment, sourceType: EContactSourceType): ContactSourceDelegate? {
        // requireActivity throws if the fragment is not attached to an activity.
        return createDelegate(fragment.requireActivity(), sourceType)
    }

    @JvmStatic
    fun requestContactScopes(
        fragment: Fragment,
        isAuthorized: Boolean,
        contactType: EContactSourceType,
        scopeGroups: ArrayList<EScopeGroup>,
        scopeGroup: EScopeGroup?
    ) {
        // The request code falls back to -1 and checkedScopeGroup to null.
        requestScopes(fragment, isAuthorized, contactType, scopeGroups, scopeGroup)
    }
}
