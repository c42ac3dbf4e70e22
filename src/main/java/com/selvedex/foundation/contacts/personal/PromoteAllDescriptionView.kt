/*
 * A LinearLayout that offers entries to connect Google, Microsoft and device contacts, plus an
 * invite entry. setPromoteData decides each entry's visibility from the auth, scope-group and sync
 * status maps and from feature permissions, and sets the title based on account type. Taps on the
 * source entries pass the matching EContactSourceType to the listener set with
 * setOnPromoteAccessClickListener.
 */
package com.selvedex.foundation.contacts.personal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import app.binding.PromoteAllDescriptionBinding
import accountstatus.AuthStatusItem
import accountstatus.ScopeGroupsItem
import accountstatus.SyncStatusItem

class PromoteAllDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the parent places the layout's views inside this LinearLayout.
     */
    private val binding: PromoteAllDescriptionBinding =
        PromoteAllDescriptionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until setOnPromoteAccessClickListener is called, and taps before then are
     * ignored.
     */
    private var onAccessClickListener: ((type: EContactSourceType) -> Unit)? = null

    init {
        // The handlers are attached once and read the listener at tap time, so the listener can be
        // set or replaced later.
        binding.googlePromote.setOnClickListener {
            onAccessClickListener?.invoke(EContactSourceType.GOOGLE)
        }
        binding.microsoftPromote.setOnClickListener {
            onAccessClickListener?.invoke(EContactSourceType.MICROSOFT)
        }
        binding.devicePromote.setOnClickListener {
            onAccessClickListener?.invoke(EContactSourceType.DEVICE)
        }
    }

    /**
     * The promotion is shown when the contact sync is still in INIT status without a connected account
     * that has the contacts scope, or when the contact sync status is NONE.
     */
    private fun needsPromotion(
        authStatusMap: HashMap<EContactSourceType, AuthStatusItem>?,
        calendarSyncDataMap: HashMap<EContactSourceType, ScopeGroupsItem>?,
        contactSyncStatusMap: HashMap<EContactSourceType, SyncStatusItem>?,
        sourceType: EContactSourceType
    ): Boolean =
        (contactSyncStatusMap?.get(sourceType)?.syncStatus == ESyncStatus.INIT &&
            !hasContactsScope(
                authStatusMap?.get(sourceType)?.status,
                calendarSyncDataMap?.get(sourceType)?.scopeGroups
            )) ||
            contactSyncStatusMap?.get(sourceType)?.syncStatus == ESyncStatus.NONE

    /**
     * True only when the status is CONNECTED and the scope list contains CONTACTS. A null status
     * or a null scope list gives false.
     */
    private fun hasContactsScope(authStatus: EAuthStatus?, scope: ArrayList<EScopeGroup>?) =
        authStatus == EAuthStatus.CONNECTED && scope?.contains(EScopeGroup.CONTACTS) == true

    fun setOnPromoteAccessClickListener(access: (type: EContactSourceType) -> Unit) {
        onAccessClickListener = access
    }

    fun setPromoteData(
        authStatusMap: HashMap<EContactSourceType, AuthStatusItem>?,
        calendarSyncDataMap: HashMap<EContactSourceType, ScopeGroupsItem>?,
        contactSyncStatusMap: HashMap<EContactSourceType, SyncStatusItem>?
    ) {
        // Google shows only when the sync status calls for promotion and either Google feature
        // permission is on. For example, sync INIT with an auth status of CONNECTED but no
        // CONTACTS scope qualifies. Null maps leave syncStatus null, which matches neither INIT
        // nor NONE, so the entry is hidden.
        val hasGoogleContact =
            needsPromotion(authStatusMap, calendarSyncDataMap, contactSyncStatusMap, EContactSourceType.GOOGLE) &&
                (
                    RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CONTACT) ||
                        RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_DIRECTORY)
                    )
        // Same rule as Google, gated by the Microsoft contact or directory permission.
        val hasMsContact =
            needsPromotion(authStatusMap, calendarSyncDataMap, contactSyncStatusMap, EContactSourceType.MICROSOFT) &&
                (
                    RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CONTACT) ||
                        RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_GAL)
                    )
        // Device contacts depend only on the sync and auth state, with no feature permission
        // check.
        val hasDeviceContact =
            needsPromotion(authStatusMap, calendarSyncDataMap, contactSyncStatusMap, EContactSourceType.DEVICE)
        // Entries that are not promoted are set to GONE, so they take no space in the layout.
        binding.googlePromote.visibility = if (hasGoogleContact) View.VISIBLE else View.GONE
        binding.microsoftPromote.visibility = if (hasMsContact) View.VISIBLE else View.GONE
        binding.devicePromote.visibility = if (hasDeviceContact) View.VISIBLE else View.GONE
        // The title string is chosen by account type on every call to setPromoteData.
        binding.emptyTitle.text = context.getString(
            if (RcAccountUtils.isPhoenixAccount())
                R.string.contact_promote_phoenix
            else
                R.string.contact_promote_office
        )
        // Set on every call to setPromoteData, replacing the previous listener. A tap opens the
        // invite screen with null as its second argument and logs the event.
        binding.inviteView.setOnClickListener {
            ContactNavigator.startInvitePeople(context, null)
            ContactAnalytics.logInvitePeopleOnScreen()
        }
    }
}
