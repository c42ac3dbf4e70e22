/*
 * Drives the invite-contacts screen by combining the contact list from PhoenixLoadContactsUseCase
 * with invite state from TorraVikEntry and exposing the screen's state as LiveData. Callers push
 * in auth and sync status maps, search queries and show/hide toggles. These update MutableLiveData
 * sources and two status maps, and MediatorLiveData chains then recompute list visibility, the
 * invite button, the Google/Microsoft auth buttons and the empty-text resources, each published
 * through distinctUntilChanged. Contacts are reloaded only while the invite is active: on show, on
 * a query change, or when a supported source newly finishes syncing or a forced update is
 * requested. Only the Google and Microsoft sources count for the syncing, connected-account and
 * retry logic.
 */
package com.selvedex.foundation.sign.invite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.attofficeathand.android.R
import com.selvedex.common.utils.SingleLiveEvent
import com.selvedex.core.IMergedContact
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.ESyncStatus
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.phoenix.PhoenixEventTracker
import com.selvedex.uikit.utils.Logger2
import accountstatus.AuthStatusItem as AccountAuthStatus
import accountstatus.SyncStatusItem as SourceSyncState
import java.util.HashMap

/**
 * A view-model class that provides the data of the invite contacts screen.
 */
internal class InviteContactsViewModel(onboardingInvite: Boolean) : ViewModel() {
    /**
     * Owns the contacts LiveData that feeds contactListData and isSyncing; it is destroyed in
     * onCleared.
     */
    private val contactsRepository = PhoenixLoadContactsUseCase(onboardingInvite)
    /**
     * Holds the pending, invited and failed contact IDs and the invite events; it is released in
     * onCleared.
     */
    private val inviteRepository = TorraVikEntry(onboardingInvite)
    /**
     * Created on first use, which only happens when retrySyncIfFailed actually triggers a sync.
     */
    private val statusUiController by lazy { ControllerFacade.createRcIntegrationStatusUi(null) }

    private val isInviteActive = MutableLiveData<Boolean>()
    private val searchQuery = MutableLiveData<String>()

    /**
     * Holds the last known status per source, merged across calls with putAll, so sources missing
     * from a later map keep their earlier entry.
     */
    private val authStatusMap by lazy { mutableMapOf<EContactSourceType, AccountAuthStatus>() }
    private val syncStatusMap by lazy { mutableMapOf<EContactSourceType, SourceSyncState>() }

    /**
     * Rebuilt whenever either the pending IDs or the contacts emit, always reading the current
     * value of both repositories, so the snapshot stays consistent whichever one changed; a null
     * pending set becomes an empty set.
     */
    private val contactListData =
        MediatorLiveData<ContactInviteListData>().apply {
            addSource(inviteRepository.pendingContactIds) {
                value =
                    ContactInviteListData(
                        contactsRepository.contacts.value,
                        inviteRepository.pendingContactIds.value ?: emptySet(),
                        inviteRepository.invitedContactIds,
                        inviteRepository.failedContactIds
                    )
            }
            addSource(contactsRepository.contacts) {
                value =
                    ContactInviteListData(
                        contactsRepository.contacts.value,
                        inviteRepository.pendingContactIds.value ?: emptySet(),
                        inviteRepository.invitedContactIds,
                        inviteRepository.failedContactIds
                    )
            }
        }
    val contactList: LiveData<ContactInviteListData> = contactListData

    /**
     * Recomputed from the stored sync states each time contacts emit, and also set directly by
     * onAccountSyncStatusChanged.
     */
    private val isSyncing =
        MediatorLiveData<Boolean>().apply {
            addSource(contactsRepository.contacts) {
                // Only Google and Microsoft entries count; with none stored the result is false,
                // otherwise it is true if any of them is loading.
                val statusForCheck = syncStatusMap.filterKeys { it in supportedSourceTypes }
                value = if (statusForCheck.isEmpty()) false else statusForCheck.values.any { it.syncStatus == ESyncStatus.FSYNC_LOADING }
            }
        }

    val syncingStatus: LiveData<Boolean> = isSyncing.distinctUntilChanged()

    /**
     * Re-evaluated whenever the active flag, the syncing state or the contact list changes; see
     * computeContactListVisibility for the rules.
     */
    private val shouldShowList =
        MediatorLiveData<Boolean>().apply {
            addSource(isInviteActive) {
                value = shouldShowContactList()
            }
            addSource(isSyncing) {
                value = shouldShowContactList()
            }
            addSource(contactList) {
                value = shouldShowContactList()
            }
        }
    val shouldShowListLive: LiveData<Boolean> = shouldShowList.distinctUntilChanged()

    /**
     * Re-evaluated on syncing, query or list changes; see shouldEnableFabInvite.
     */
    private val inviteEnabledData =
        MediatorLiveData<Boolean>().apply {
            addSource(isSyncing) {
                value = shouldEnableFabInvite()
            }
            addSource(searchQuery) {
                value = shouldEnableFabInvite()
            }
            addSource(contactList) {
                value = shouldEnableFabInvite()
            }
        }
    val isInviteEnabled: LiveData<Boolean> = inviteEnabledData.distinctUntilChanged()

    // Below lives data are used for Auth-Buttons
    private val hasGoogleContactPermission = MutableLiveData<Boolean>()
    private val hasMicrosoftContactPermission = MutableLiveData<Boolean>()
    private val hasConnectedAccount = MutableLiveData<Boolean>()
    /**
     * First value is Google's visibility and second is Microsoft's; both are recomputed on any of
     * the five inputs.
     */
    private val authButtonsState =
        MediatorLiveData<Pair<Boolean, Boolean>>().apply {
            addSource(isInviteActive) {
                value = shouldShowAuthButtons()
            }
            addSource(hasGoogleContactPermission) {
                value = shouldShowAuthButtons()
            }
            addSource(hasMicrosoftContactPermission) {
                value = shouldShowAuthButtons()
            }
            addSource(hasConnectedAccount) {
                value = shouldShowAuthButtons()
            }
            addSource(contactList) {
                value = shouldShowAuthButtons()
            }
        }
    val authButtonsVisibility: LiveData<Pair<Boolean, Boolean>> = authButtonsState.distinctUntilChanged()

    /**
     * This does not listen to isInviteActive, so it changes only with the permissions, the
     * connected-account flag or the query.
     */
    private val emptyTextResId =
        MediatorLiveData<Int>().apply {
            addSource(hasGoogleContactPermission) {
                value = getEmptyTextResId()
            }
            addSource(hasMicrosoftContactPermission) {
                value = getEmptyTextResId()
            }
            addSource(hasConnectedAccount) {
                value = getEmptyTextResId()
            }
            addSource(searchQuery) {
                value = getEmptyTextResId()
            }
        }
    val emptyTextResIdLive: LiveData<Int> = emptyTextResId.distinctUntilChanged()

    /**
     * Depends on authButtonsState, so it also updates whenever the button visibility pair changes.
     */
    private val emptyTextWithAuthResId =
        MediatorLiveData<Int>().apply {
            addSource(isInviteActive) {
                value = getEmptyTextWithAuthResId()
            }
            addSource(authButtonsState) {
                value = getEmptyTextWithAuthResId()
            }
            addSource(searchQuery) {
                value = getEmptyTextWithAuthResId()
            }
        }
    val emptyTextWithAuthResIdLive: LiveData<Int> = emptyTextWithAuthResId.distinctUntilChanged()

    val events: LiveData<SmsInviteData> = inviteRepository.smsInviteEvent
    val pendingDialogs: LiveData<InviteGroupSelection> = inviteRepository.navigationEvent
    val alerts: LiveData<InviteDialogData> = inviteRepository.inviteResultEvent
    /**
     * A SingleLiveEvent, so each share path is delivered once rather than replayed to new
     * observers.
     */
    private val shareLinkData = SingleLiveEvent<PathHolder>()
    val shareLinkEvents: LiveData<PathHolder> = shareLinkData

    /**
     * Fed by onAccountSyncStatusChanged only when a supported source newly enters the failed
     * state.
     */
    private val syncFailedSourceData = SingleLiveEvent<EContactSourceType>()
    val syncFailedSourceEvents: SingleLiveEvent<EContactSourceType> = syncFailedSourceData

    /**
     * Seeds both permission flags so the auth-button and empty-text mediators have values from the
     * start.
     */
    init {
        updateContactPermissions()
    }

    /**
     * Returns 0 unless a contact permission is granted and no supported account is connected; the
     * search variant is chosen for any non-empty query.
     */
    private fun getEmptyTextResId(): Int {
        val hasAnyContactPermission = hasGoogleContactPermission.value == true || hasMicrosoftContactPermission.value == true
        val hasNoConnectedAccount = hasConnectedAccount.value != true
        val searchQueryValue = searchQuery.value
        val hasValidSearchQuery = !searchQueryValue.isNullOrEmpty() && searchQueryValue.isNotEmpty()
        return when {
            hasAnyContactPermission && hasNoConnectedAccount -> {
                when {
                    hasValidSearchQuery -> R.string.phoenix_invite_contact_empty_text_go_search
                    else -> R.string.phoenix_invite_contact_empty_text_go_not_search
                }
            }

            else -> 0
        }
    }

    /**
     * The no-permission branch requires the flag to be exactly false; a null flag falls through to
     * the auth-button and search checks.
     */
    private fun getEmptyTextWithAuthResId(): Int {
        val isNotInviteActive = isInviteActive.value == false
        val isAuthButtonActive = authButtonsState.value?.let { it.first || it.second } == true
        val searchQueryValue = searchQuery.value
        val hasValidSearchQuery = !searchQueryValue.isNullOrEmpty() && searchQueryValue.isNotEmpty()
        return when {
            isNotInviteActive -> {
                if (hasValidSearchQuery) {
                    R.string.phoenix_invite_contact_empty_text_search
                } else {
                    R.string.phoenix_invite_contact_empty_text_no_permission
                }
            }

            isAuthButtonActive -> R.string.phoenix_invite_contact_empty_text_with_go_auth_buttons
            hasValidSearchQuery -> R.string.phoenix_invite_contact_empty_text_search
            else -> R.string.phoenix_invite_contact_empty_text_not_search
        }
    }

    /**
     * Does nothing unless the invite is active; a null query is sent as an empty filter.
     */
    private fun loadContacts() {
        if (isInviteActive.value != true) return
        val filter = searchQuery.value.orEmpty()
        Logger2.i(TAG, "loadItems filter: $filter")
        contactsRepository.loadContacts(filter)
    }

    /**
     * A null contact list is not treated as empty, because the isEmpty extension below returns
     * false for null.
     */
    private fun shouldShowContactList(): Boolean {
        return computeContactListVisibility(
            isActive = isInviteActive.value,
            syncing = syncingStatus.value ?: false,
            isEmptyList = contactList.value.isEmpty()
        )
    }

    private fun ContactInviteListData?.isEmpty(): Boolean {
        return this?.count == 0
    }

    /**
     * For example, active and not syncing with a count of 0 gives true, while the same state with
     * a count of 3 gives false; an unset active flag always gives false and an inactive one always
     * gives true.
     */
    private fun computeContactListVisibility(
        isActive: Boolean?,
        syncing: Boolean,
        isEmptyList: Boolean
    ): Boolean {
        if (isActive == null) return false
        if (!isActive) return true
        if (syncing) return false
        return isEmptyList
    }

    /**
     * Only Google and Microsoft map to a provider; any other source returns false at once.
     */
    fun retrySyncIfFailed(sourceType: EContactSourceType): Boolean {
        val providerId =
            when (sourceType) {
                EContactSourceType.GOOGLE -> EProviderId.GOOGLE
                EContactSourceType.MICROSOFT -> EProviderId.MICROSOFT
                else -> return false
            }
        // Both checks use the last stored maps, so a retry needs a prior CONNECTED auth report and
        // an FSYNC_FAILED sync report for that source.
        val authStatus = authStatusMap[sourceType]?.status
        val syncStatus = syncStatusMap[sourceType]?.syncStatus
        if (authStatus == EAuthStatus.CONNECTED && syncStatus == ESyncStatus.FSYNC_FAILED) {
            statusUiController.syncContacts(providerId)
            return true
        }
        return false
    }

    /**
     * The contact is always added; the tracking event fires only when a search query is present.
     */
    fun inviteContact(contact: IMergedContact) {
        inviteRepository.addContact(contact)
        val term = searchQuery.value
        if (term.isNullOrEmpty()) {
            return
        }
        PhoenixEventTracker.trackInvitePageAction("invite a search result")
    }

    fun resetContactSelection() {
        inviteRepository.flushPhoneContacts()
    }

    /**
     * A null map is ignored and leaves all state unchanged.
     */
    fun onAccountAuthStatusChanged(map: HashMap<EContactSourceType, AccountAuthStatus>?) {
        if (map == null) {
            return
        }

        Logger2.i(
            TAG,
            "device auth status: ${map[EContactSourceType.DEVICE]?.status}" +
                ", google auth status ${map[EContactSourceType.GOOGLE]?.status}" +
                ", microsoft auth status ${map[EContactSourceType.MICROSOFT]?.status}"
        )

        // The connected flag comes only from this call's Google and Microsoft entries, not from
        // the merged map.
        map.filterKeys { it in supportedSourceTypes }.apply {
            hasConnectedAccount.value = values.any { it.status == EAuthStatus.CONNECTED }
        }

        authStatusMap.putAll(map)
    }

    /**
     * The order matters here: the transitions are detected against the previous syncStatusMap, so
     * the merge has to come after those checks.
     */
    fun onAccountSyncStatusChanged(map: Map<EContactSourceType, SourceSyncState>?, forceUpdate: Boolean = false) {
        if (map == null) {
            return
        }

        Logger2.i(
            TAG,
            "device sync status: ${map[EContactSourceType.DEVICE]?.syncStatus}" +
                ", google sync status ${map[EContactSourceType.GOOGLE]?.syncStatus}" +
                ", microsoft sync status ${map[EContactSourceType.MICROSOFT]?.syncStatus}"
        )

        // True if any supported source moves to finished from any other state, including having no
        // stored entry. For example, Google going from loading to finished gives true.
        val onFinished =
            supportedSourceTypes.any {
                syncStatusMap[it]?.syncStatus != ESyncStatus.FSYNC_FINISHED &&
                    map[it]?.syncStatus == ESyncStatus.FSYNC_FINISHED
            }
        // The first newly failed source in array order is reported, so Google wins over Microsoft
        // when both fail in the same update.
        val onFailed =
            supportedSourceTypes.firstOrNull {
                syncStatusMap[it]?.syncStatus != ESyncStatus.FSYNC_FAILED &&
                    map[it]?.syncStatus == ESyncStatus.FSYNC_FAILED
            }
        if (onFailed != null) {
            syncFailedSourceData.value = onFailed
        }
        // A fresh finish keeps syncing true even when nothing is loading; isSyncing is recomputed
        // from the merged map the next time contacts emit.
        val onSyncing =
            if (onFinished) true else map.filterKeys { it in supportedSourceTypes }.values.any {
                it.syncStatus == ESyncStatus.FSYNC_LOADING
            }
        isSyncing.value = onSyncing

        // Merged before loadContacts, so a later contacts emission reads the new states.
        syncStatusMap.putAll(map)

        if (onFinished || forceUpdate) {
            loadContacts()
        }
    }

    /**
     * A non-empty externalPath is used as it is; otherwise a path is picked from the current
     * screen state.
     */
    fun shareInviteLink(externalPath: String = "") {
        // This local shadows the field and is true only when the invite is explicitly inactive.
        val isInviteActive = isInviteActive.value == false
        val isSearchResultNotEmpty = !searchQuery.value.isNullOrEmpty()
        val isAuthButtonExisted = hasConnectedAccount.value == true
        val path =
            externalPath.ifEmpty {
                when {
                    isInviteActive -> "Share invite link-OnboardingInvite-No permissions"
                    !isSearchResultNotEmpty -> "Share invite link-OnboardingInvite-No contacts"
                    isAuthButtonExisted -> "Share invite link-OnboardingInvite-No search result with G/O contacts connected"
                    else -> "Share invite link-OnboardingInvite-No search result"
                }
            }
        shareLinkData.value = PathHolder(path)
    }

    fun hideContacts() {
        isInviteActive.value = false
    }

    /**
     * Repeated calls while already active neither re-emit nor reload.
     */
    fun showContacts() {
        if (isInviteActive.value != true) {
            isInviteActive.value = true
            loadContacts()
        }
    }

    /**
     * Trimming means a whitespace-only query counts as empty in every query check.
     */
    fun onSearchQueryChanged(query: String) {
        searchQuery.value = query.trim()
        loadContacts()
    }

    fun loadInvites() {
        inviteRepository.postNavigationResult()
    }

    /**
     * Public, so callers can re-read both permissions later; the new values propagate through the
     * auth-button and empty-text mediators.
     */
    fun updateContactPermissions() {
        // google contact permission
        hasGoogleContactPermission.value =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CONTACT)

        // microsoft contact permission
        hasMicrosoftContactPermission.value =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CONTACT)
    }

    /**
     * Releases both repositories when the view-model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        contactsRepository.destroy()
        inviteRepository.release()
    }

    /**
     * True only when not syncing, the query is empty or null, and the list has at least one
     * contact; a null list counts as 0.
     */
    private fun MediatorLiveData<Boolean>.shouldEnableFabInvite(): Boolean {
        val isNoSyncing = isSyncing.value ?: false
        val term = searchQuery.value
        return !isNoSyncing && (term.isNullOrEmpty() || term.isEmpty()) && (contactList.value?.count ?: 0) > 0
    }

    /**
     * A button shows only while the invite is active, its permission is granted, no supported
     * account is connected and the list is empty.
     */
    private fun MediatorLiveData<Pair<Boolean, Boolean>>.shouldShowAuthButtons(): Pair<Boolean, Boolean> {
        val isActive = isInviteActive.value == true
        // Google section
        val hasGoogleContactPerm = hasGoogleContactPermission.value == true
        // Microsoft section
        val hasMicrosoftContactPerm = hasMicrosoftContactPermission.value == true
        // Shared fields
        val hasNoConnectedAccount = hasConnectedAccount.value != true
        // A null list gives false here, so the buttons stay hidden until a list snapshot exists.
        val isNoContacts = contactList.value?.count == 0

        val isGoogleAuthVisible =
            isActive && hasGoogleContactPerm && hasNoConnectedAccount && isNoContacts

        val isMicrosoftAuthVisible =
            isActive && hasMicrosoftContactPerm && hasNoConnectedAccount && isNoContacts

        return isGoogleAuthVisible to isMicrosoftAuthVisible
    }

    companion object {
        const val TAG = "PhoenixInviteContactsViewModel"
        /**
         * Google and Microsoft are the only sources that count; this order also decides which
         * failure is reported first.
         */
        private val supportedSourceTypes = arrayOf(EContactSourceType.GOOGLE, EContactSourceType.MICROSOFT)

        fun getSupportedSourceTypes(): Array<EContactSourceType> {
            return supportedSourceTypes
        }
    }
}
