/*
 * Collects sign-in, contact, calendar, directory (GAL) sync and scope-group state for every
 * contact source type and publishes each as a LiveData map keyed by EContactSourceType. The init
 * block registers four providers, then seeds every map by asking findProvider for each enum value,
 * with defaults for types that no provider reports. Later changes arrive on two paths:
 * statusCallback from the device provider, and RcIntegrationStatusDelegate from the integration
 * controller. The delegate maps an EProviderId to a source type and goes through a companion
 * dispatch function into a private update method, which edits the current map in place and sets it
 * again. The derived connection, permission and settings maps recompute on every such set, and
 * onCleared releases the device receiver and the controller.
 */
package com.selvedex.foundation.settings.thirdaccount

import accountstatus.AuthStatusItem
import accountstatus.ScopeGroupsItem
import accountstatus.SyncStatusItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus
import com.selvedex.core.common.IRcIntegrationStatusDelegate
import com.selvedex.core.common.IRcIntegrationStatusUiController
import com.selvedex.core.joinnow.IJoinNowSettingsUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.settings.thirdaccount.provider.AccountStatusCallback
import com.selvedex.foundation.settings.thirdaccount.provider.AccountStatusProvider
import com.selvedex.foundation.settings.thirdaccount.provider.CloudAccountStatusProvider
import com.selvedex.foundation.settings.thirdaccount.provider.DeviceAccountStatusProvider
import com.selvedex.foundation.settings.thirdaccount.provider.GoogleAccountStatusProvider
import com.selvedex.foundation.settings.thirdaccount.provider.MicrosoftAccountStatusProvider
import com.selvedex.uikit.utils.Logger2

/**
 * Provides the auth, calendar, contact and GAL sync status and the scope groups of each
 * contact source, collected from the registered AccountStatusProvider instances.
 */
class AccountStatusProviderViewModel : ViewModel() {

    /**
     * Holds one AuthStatusItem per source type, seeded in init and changed by updateAuthStatus.
     * The JVM getter is renamed, so Java callers reach this property as authStatusMediator, while
     * getAuthStatusLiveData() hands out the same object typed as LiveData.
     */
    @get:JvmName("authStatusMediator")
    val authStatusLiveData = MediatorLiveData<HashMap<EContactSourceType, AuthStatusItem>>()
    /**
     * Holds contact sync state per source type. ZOOM and IXLEVAN updates from the delegate land
     * under the NONE key.
     */
    val contactSyncStatusLiveData =
        MediatorLiveData<HashMap<EContactSourceType, SyncStatusItem>>()
    /**
     * Holds calendar sync state per source type and is exposed read-only through
     * getCalendarSyncStatusLiveData(). Its items may carry null status and error code, because
     * calendar updates accept nulls.
     */
    private val calendarSyncStatusLiveData =
        MediatorLiveData<HashMap<EContactSourceType, SyncStatusItem>>()
    /**
     * Holds directory sync state. The delegate writes it only under MICROSOFT or GOOGLE, so other
     * keys keep their init values.
     */
    private val galSyncStatusLiveData =
        MediatorLiveData<HashMap<EContactSourceType, SyncStatusItem>>()
    /**
     * Holds the scope groups of the one source type last passed to loadScopeGroups, and stays
     * unset until that call.
     */
    private val mutableScopeGroups = MutableLiveData<ArrayList<EScopeGroup>>()
    /**
     * Holds the same object as mutableScopeGroups, upcast so that getScopeGroups() gives callers
     * no setter.
     */
    private val scopeGroups = mutableScopeGroups as LiveData<ArrayList<EScopeGroup>>
    /**
     * Holds one ScopeGroupsItem per source type. The JVM getter is renamed, so it does not share a
     * name with the explicit getScopeGroupsByType() below.
     */
    @get:JvmName("scopeGroupsByTypeMediator")
    val scopeGroupsByType =
        MediatorLiveData<HashMap<EContactSourceType, ScopeGroupsItem>>()
    /**
     * Recomputes on each new auth map while observed, and is true only for CONNECTED, e.g.
     * {GOOGLE: CONNECTED, MICROSOFT: NOT_CONNECTED} becomes {GOOGLE: true, MICROSOFT: false}.
     */
    val connectionLiveData = authStatusLiveData.map { m -> HashMap(m.mapValues { it.value.status == EAuthStatus.CONNECTED }) }
    /**
     * Strips each ScopeGroupsItem down to its list, so a source type with no provider maps to an
     * empty list.
     */
    val permissionLiveData = scopeGroupsByType.map { m -> HashMap(m.mapValues { it.value.scopeGroups }) }
    /**
     * Yields true only for the two failed sync states. INIT or any other status yields false, e.g.
     * {GOOGLE: FSYNC_FAILED, DEVICE: INIT} becomes {GOOGLE: true, DEVICE: false}.
     */
    val settingsLiveData = contactSyncStatusLiveData.map { m ->
        HashMap(m.mapValues { it.value.syncStatus == ESyncStatus.FSYNC_FAILED || it.value.syncStatus == ESyncStatus.ISYNC_FAILED })
    }

    /**
     * Set only with MAILBOX_NOT_ENABLED_FOR_RESTAPI, by contact or GAL updates, and never cleared
     * here. A new observer therefore receives the last such code again.
     */
    val errorCodeLiveData = MutableLiveData<EExternalContactErrorCode>()

    /**
     * Filled only by loadAuthStatusMap, with just the MICROSOFT and GOOGLE keys.
     */
    private val mutableAuthStatusMap =
        MutableLiveData<Map<EContactSourceType, EAuthStatus>>()
    /**
     * The getter is renamed because getAuthStatusMap() below has the same name and the same return
     * type, which would clash on the JVM.
     */
    @get:JvmName("authStatusMapData")
    val authStatusMap = mutableAuthStatusMap as LiveData<Map<EContactSourceType, EAuthStatus>>

    /**
     * Order decides lookups: findProvider returns the first provider whose getSourceType matches,
     * so if two providers report the same type, the earlier one wins.
     */
    private val providers = arrayListOf<AccountStatusProvider>()
    /**
     * Must stay declared above authAndSyncStatusUiController, because that initializer hands it to
     * the controller factory. Initializers run in textual order.
     */
    private val statusDelegate = RcIntegrationStatusDelegate()
    /**
     * Shared by the Google and Microsoft providers and by the banner and scope queries below;
     * onCleared destroys it.
     */
    private var authAndSyncStatusUiController: IRcIntegrationStatusUiController =
        ControllerFacade.createRcIntegrationStatusUi(statusDelegate)

    /**
     * Used only by shouldShowDuplicationBanner.
     */
    private val joinNowSettingsUiController: IJoinNowSettingsUiController =
        ControllerFacade.createJoinNowSettingsUi()

    /**
     * Given only to the device provider, so both callbacks write under DEVICE with error code
     * NONE. It is declared above init so that it is already set when init passes it on.
     */
    private val statusCallback = object : AccountStatusCallback {
        override fun onContactStatusChanged(authStatus: EAuthStatus, syncStatus: ESyncStatus) {
            // Auth is written before sync, so auth observers get the new value before the contact
            // map changes.
            updateAuthStatus(EContactSourceType.DEVICE, authStatus)
            updateContactSyncStatus(
                EContactSourceType.DEVICE,
                syncStatus,
                EExternalContactErrorCode.NONE
            )
        }

        // Differs from onContactStatusChanged only in writing the calendar map, which also means
        // no error code is forwarded.
        override fun onCalendarStatusChanged(authStatus: EAuthStatus, syncStatus: ESyncStatus) {
            updateAuthStatus(EContactSourceType.DEVICE, authStatus)
            updateCalendarSyncStatus(
                EContactSourceType.DEVICE,
                syncStatus,
                EExternalContactErrorCode.NONE
            )
        }
    }

    /**
     * Providers are registered before any map is seeded, because every seeding loop below calls
     * findProvider. Seeding first would leave every entry at its fallback value.
     */
    init {
        // provider
        DeviceAccountStatusProvider(statusCallback).let {
            // Paired with unregisterContactPermissionReceiver in onCleared.
            it.registerContactPermissionReceiver()
            providers.add(it)
        }
        providers.add(CloudAccountStatusProvider())
        providers.add(GoogleAccountStatusProvider(authAndSyncStatusUiController))
        providers.add(MicrosoftAccountStatusProvider(authAndSyncStatusUiController))

        // auth
        val authStatusMap = hashMapOf<EContactSourceType, AuthStatusItem>()
        // Covers every enum value. A source type that no provider reports gets NOT_CONNECTED from
        // getAuthStatus.
        EContactSourceType.values().forEach { sourceType ->
            val authStatus = getAuthStatus(sourceType)
            authStatusMap[sourceType] = AuthStatusItem(sourceType, authStatus)
        }
        // Uses setValue, which LiveData allows only on the main thread. The same holds for every
        // update method, so this ViewModel and its callbacks must run there.
        this.authStatusLiveData.value = authStatusMap

        // contact
        val contactSyncStatusMap = hashMapOf<EContactSourceType, SyncStatusItem>()
        // A source type without a provider is seeded with INIT, and every item starts with error
        // code NONE.
        EContactSourceType.values().forEach { sourceType ->
            val contactSyncStatus = getContactSyncStatus(sourceType)
            contactSyncStatusMap[sourceType] =
                SyncStatusItem(sourceType, contactSyncStatus, EExternalContactErrorCode.NONE)
        }
        contactSyncStatusLiveData.value = contactSyncStatusMap

        // calendar
        val calendarSyncStatusMap = hashMapOf<EContactSourceType, SyncStatusItem>()
        // Reads each provider's getCalendarSyncStatus, with INIT as the fallback.
        EContactSourceType.values().forEach { sourceType ->
            val calendarSyncStatus = getCalendarSyncStatus(sourceType)
            calendarSyncStatusMap[sourceType] =
                SyncStatusItem(sourceType, calendarSyncStatus, EExternalContactErrorCode.NONE)
        }
        calendarSyncStatusLiveData.value = calendarSyncStatusMap

        // gal
        val galSyncStatusMap = hashMapOf<EContactSourceType, SyncStatusItem>()
        // Seeds from getDirectorySyncStatus through getGalSyncStatus.
        EContactSourceType.values().forEach { sourceType ->
            val galSyncStatus = getGalSyncStatus(sourceType)
            galSyncStatusMap[sourceType] =
                SyncStatusItem(sourceType, galSyncStatus, EExternalContactErrorCode.NONE)
        }
        galSyncStatusLiveData.value = galSyncStatusMap

        // scope groups
        val scopeGroupsByTypeMap = hashMapOf<EContactSourceType, ScopeGroupsItem>()
        // Seeds from each provider's scope groups, or an empty list when no provider matches.
        EContactSourceType.values().forEach { sourceType ->
            val scopeGroups = getScopeGroupsOf(sourceType)
            scopeGroupsByTypeMap[sourceType] = ScopeGroupsItem(sourceType, scopeGroups)
        }
        scopeGroupsByType.value = scopeGroupsByTypeMap
    }

    /**
     * Edits the current map in place and sets the same instance again. setValue notifies observers
     * even for an unchanged reference, and any observer still holding the map sees the entry
     * change too. The empty-map fallback applies only if the value was never set.
     */
    private fun updateAuthStatus(sourceType: EContactSourceType, authStatus: EAuthStatus) {
        val status = AuthStatusItem(sourceType, authStatus)
        val authStatusMap = authStatusLiveData.value ?: hashMapOf()
        authStatusMap[sourceType] = status
        authStatusLiveData.value = authStatusMap
    }

    /**
     * Stores the error code in the item. Only MAILBOX_NOT_ENABLED_FOR_RESTAPI is also forwarded to
     * errorCodeLiveData, after the map has been updated.
     */
    private fun updateContactSyncStatus(
        sourceType: EContactSourceType,
        contactSyncStatus: ESyncStatus,
        errorCode: EExternalContactErrorCode
    ) {
        Logger2.info(
            TAG,
            "(AccountStatusProviderViewModel.kt:348) updateContactSyncStatus " +
                "contactSourceType : $sourceType , syncStatus : $contactSyncStatus , errorCode : $errorCode"
        )
        val status = SyncStatusItem(sourceType, contactSyncStatus, errorCode)
        val statusMap = contactSyncStatusLiveData.value ?: hashMapOf()
        statusMap[sourceType] = status
        contactSyncStatusLiveData.value = statusMap
        if (errorCode == EExternalContactErrorCode.MAILBOX_NOT_ENABLED_FOR_RESTAPI) {
            errorCodeLiveData.value = errorCode
        }
    }

    /**
     * Passes nullable status and error code into SyncStatusItem unchanged, and forwards no error
     * code, unlike the contact and GAL updates.
     */
    private fun updateCalendarSyncStatus(
        sourceType: EContactSourceType,
        calendarSyncStatus: ESyncStatus?,
        errorCode: EExternalContactErrorCode?
    ) {
        Logger2.info(
            TAG,
            "(AccountStatusProviderViewModel.kt:367) updateCalendarSyncStatus " +
                "contactSourceType : $sourceType , syncStatus : $calendarSyncStatus , errorCode : $errorCode"
        )
        val status = SyncStatusItem(sourceType, calendarSyncStatus, errorCode)
        val statusMap = calendarSyncStatusLiveData.value ?: hashMapOf()
        statusMap[sourceType] = status
        calendarSyncStatusLiveData.value = statusMap
    }

    /**
     * Forwards MAILBOX_NOT_ENABLED_FOR_RESTAPI to errorCodeLiveData just as
     * updateContactSyncStatus does, so either path can raise it.
     */
    private fun updateGalSyncStatus(
        sourceType: EContactSourceType,
        galSyncStatus: ESyncStatus,
        errorCode: EExternalContactErrorCode
    ) {
        Logger2.info(
            TAG,
            "(AccountStatusProviderViewModel.kt:382) updateGALSyncStatus " +
                "contactSourceType : $sourceType , syncStatus : $galSyncStatus , errorCode : $errorCode"
        )
        val status = SyncStatusItem(sourceType, galSyncStatus, errorCode)
        val statusMap = galSyncStatusLiveData.value ?: hashMapOf()
        statusMap[sourceType] = status
        galSyncStatusLiveData.value = statusMap
        if (errorCode == EExternalContactErrorCode.MAILBOX_NOT_ENABLED_FOR_RESTAPI) {
            errorCodeLiveData.value = errorCode
        }
    }
    /**
     * Replaces the list for one source type in scopeGroupsByType only. mutableScopeGroups is not
     * touched, so getScopeGroups() keeps what loadScopeGroups last loaded.
     */
    private fun updateScopeGroups(
        sourceType: EContactSourceType,
        sGroups: ArrayList<EScopeGroup>
    ) {
        Logger2.info(
            TAG,
            "(AccountStatusProviderViewModel.kt:401) updateScopeGroups " +
                "contactSourceType : $sourceType , scopeGroup : $sGroups"
        )
        val status = ScopeGroupsItem(sourceType, sGroups)
        val groupsMap = scopeGroupsByType.value ?: hashMapOf()
        groupsMap[sourceType] = status
        scopeGroupsByType.value = groupsMap
    }

    /**
     * Inner so it can reach the outer instance. Each callback logs, maps the provider id to a
     * source type, then calls a companion dispatch function that runs the matching private update
     * method.
     */
    inner class RcIntegrationStatusDelegate : IRcIntegrationStatusDelegate() {

        override fun onContactSyncStatusChanged(
            providerId: EProviderId,
            syncStatus: ESyncStatus,
            errorCode: EExternalContactErrorCode
        ) {
            val sourceType: EContactSourceType
            Logger2.info(
                TAG,
                "(AccountStatusProviderViewModel.kt:308) onContactSyncStatusChanged " +
                    "providerId : $providerId , syncStatus : $syncStatus, errorCode : $errorCode"
            )

            // This `when` is exhaustive over EProviderId, so a new provider id fails compilation
            // until it is mapped. ZOOM and IXLEVAN updates are stored under the NONE key.
            sourceType = when (providerId) {
                EProviderId.GOOGLE -> {
                    EContactSourceType.GOOGLE
                }
                EProviderId.MICROSOFT -> {
                    EContactSourceType.MICROSOFT
                }
                EProviderId.DEVICE -> {
                    EContactSourceType.DEVICE
                }
                EProviderId.ZOOM, EProviderId.IXLEVAN -> {
                    EContactSourceType.NONE
                }
            }
            // Passes the outer ViewModel explicitly, because the companion functions have no
            // instance of their own.
            AccountStatusProviderViewModel.dispatchContactSyncStatus(
                this@AccountStatusProviderViewModel,
                sourceType,
                syncStatus,
                errorCode
            )
        }

        /**
         * Feeds the GAL map, the only target of directory updates.
         */
        override fun onDirectorySyncStatusChanged(
            providerId: EProviderId,
            syncStatus: ESyncStatus,
            errorCode: EExternalContactErrorCode
        ) {
            val sourceType: EContactSourceType
            Logger2.info(
                TAG,
                "(AccountStatusProviderViewModel.kt:324) onDirectorySyncStatusChanged " +
                    "providerId : $providerId , syncStatus : $syncStatus, errorCode : $errorCode"
            )
            // Every provider id other than MICROSOFT is stored as GOOGLE here, including DEVICE,
            // ZOOM and IXLEVAN.
            if (providerId == EProviderId.MICROSOFT) {
                sourceType = EContactSourceType.MICROSOFT
            } else {
                sourceType = EContactSourceType.GOOGLE
            }
            AccountStatusProviderViewModel.dispatchGalSyncStatus(
                this@AccountStatusProviderViewModel,
                sourceType,
                syncStatus,
                errorCode
            )
        }

        /**
         * Accepts nullable status and error code and passes them to the calendar map as they are.
         */
        override fun onCalendarSyncStatusChanged(
            providerId: EProviderId,
            syncStatus: ESyncStatus?,
            errorCode: EExternalContactErrorCode?
        ) {
            val sourceType: EContactSourceType
            Logger2.info(
                TAG,
                "(AccountStatusProviderViewModel.kt:265) onCalendarSyncStatusChanged " +
                    "providerId : $providerId , syncStatus : $syncStatus, errorCode : $errorCode"
            )

            sourceType = when (providerId) {
                EProviderId.GOOGLE -> {
                    EContactSourceType.GOOGLE
                }
                EProviderId.MICROSOFT -> {
                    EContactSourceType.MICROSOFT
                }
                EProviderId.DEVICE -> {
                    EContactSourceType.DEVICE
                }
                EProviderId.ZOOM, EProviderId.IXLEVAN -> {
                    EContactSourceType.NONE
                }
            }
            AccountStatusProviderViewModel.dispatchCalendarSyncStatus(
                this@AccountStatusProviderViewModel,
                sourceType,
                syncStatus,
                errorCode
            )
        }

        /**
         * The whole list for the mapped source type is replaced, not merged.
         */
        override fun onScopeGroupsChanged(
            providerId: EProviderId,
            scopeGroup: ArrayList<EScopeGroup>
        ) {
            val sourceType: EContactSourceType
            Logger2.info(
                TAG,
                "(AccountStatusProviderViewModel.kt:280) onScopeGroupsChanged " +
                    "providerId : $providerId , scopeGroup : $scopeGroup"
            )

            // This uses the same mapping as the other callbacks, so ZOOM and IXLEVAN scope
            // groups end up under NONE.
            sourceType = when (providerId) {
                EProviderId.GOOGLE -> {
                    EContactSourceType.GOOGLE
                }
                EProviderId.MICROSOFT -> {
                    EContactSourceType.MICROSOFT
                }
                EProviderId.DEVICE -> {
                    EContactSourceType.DEVICE
                }
                EProviderId.ZOOM, EProviderId.IXLEVAN -> {
                    EContactSourceType.NONE
                }
            }
            AccountStatusProviderViewModel.dispatchScopeGroups(
                this@AccountStatusProviderViewModel,
                sourceType,
                scopeGroup
            )
        }

        /**
         * Updates the auth map, which in turn refreshes connectionLiveData while it is observed.
         */
        override fun onAuthStatusChanged(providerId: EProviderId, authStatus: EAuthStatus) {
            val sourceType: EContactSourceType
            Logger2.info(
                TAG,
                "(AccountStatusProviderViewModel.kt:292) onAuthStatusChanged " +
                    "providerId : $providerId , authStatus : $authStatus"
            )

            // This uses the same mapping as the other callbacks, so ZOOM and IXLEVAN auth
            // changes end up under NONE.
            sourceType = when (providerId) {
                EProviderId.GOOGLE -> {
                    EContactSourceType.GOOGLE
                }
                EProviderId.MICROSOFT -> {
                    EContactSourceType.MICROSOFT
                }
                EProviderId.DEVICE -> {
                    EContactSourceType.DEVICE
                }
                EProviderId.ZOOM, EProviderId.IXLEVAN -> {
                    EContactSourceType.NONE
                }
            }

            AccountStatusProviderViewModel.dispatchAuthStatus(
                this@AccountStatusProviderViewModel,
                sourceType,
                authStatus
            )
        }
    }

    /**
     * Builds a new map from the providers on each call rather than from authStatusLiveData, e.g.
     * with no GOOGLE provider, GOOGLE maps to NOT_CONNECTED.
     */
    fun loadAuthStatusMap() {
        mutableAuthStatusMap.value = mapOf(
            EContactSourceType.MICROSOFT to getAuthStatus(EContactSourceType.MICROSOFT),
            EContactSourceType.GOOGLE to getAuthStatus(EContactSourceType.GOOGLE)
        )
    }

    /**
     * Takes a snapshot. Later onScopeGroupsChanged callbacks do not refresh it; only another call
     * does.
     */
    fun loadScopeGroups(contactSourceType: EContactSourceType) {
        mutableScopeGroups.value = findProvider(contactSourceType)?.getScopeGroups() ?: arrayListOf()
    }

    /**
     * Returns the provider's needShowCalendarSignInButton result, and false when no provider
     * matches.
     */
    fun isProviderActive(contactSourceType: EContactSourceType): Boolean =
        findProvider(contactSourceType)?.needShowCalendarSignInButton() ?: false

    fun shouldShowDuplicationBanner(): Boolean =
        joinNowSettingsUiController.shoudShowDuplicationBanner()

    /**
     * Any source type other than MICROSOFT, including DEVICE and NONE, is asked for as GOOGLE. The
     * next four methods map the same way.
     */
    fun getScopesToAuth(contactSourceType: EContactSourceType): ArrayList<EScopeGroup> {
        var providerId = EProviderId.GOOGLE
        if (contactSourceType == EContactSourceType.MICROSOFT) {
            providerId = EProviderId.MICROSOFT
        }
        return authAndSyncStatusUiController.getScopesToAuth(providerId)
    }

    /**
     * Asks the controller under the same MICROSOFT-or-GOOGLE mapping and logs the answer before
     * returning it.
     */
    fun needsSyncErrorBanner(
        contactSourceType: EContactSourceType,
        scopeGroup: EScopeGroup
    ): Boolean {
        var providerId = EProviderId.GOOGLE
        if (contactSourceType == EContactSourceType.MICROSOFT) {
            providerId = EProviderId.MICROSOFT
        }
        val needShowErrorBanner =
            authAndSyncStatusUiController.shoudShowEcm103ErrorBanner(providerId, scopeGroup)
        Logger2.debug(
            TAG,
            "(AccountStatusProviderViewModel.kt:198) needShowSyncErrorBanner " +
                "providerId : $providerId " + ",scopeGroup: $scopeGroup" + " , needShowErrorBanner : $needShowErrorBanner"
        )
        return needShowErrorBanner
    }

    /**
     * Closes the banner in the controller. Callers read the result again through
     * needsSyncErrorBanner.
     */
    fun closeEcm103ErrorBanner(contactSourceType: EContactSourceType, scopeGroup: EScopeGroup) {
        var providerId = EProviderId.GOOGLE
        if (contactSourceType == EContactSourceType.MICROSOFT) {
            providerId = EProviderId.MICROSOFT
        }
        authAndSyncStatusUiController.closeEcm103ErrorBanner(providerId, scopeGroup)
    }

    /**
     * Logs the controller's answer, then returns it unchanged.
     */
    fun getSyncErrorStatus(contactSourceType: EContactSourceType, scopeGroup: EScopeGroup): Boolean {
        var providerId = EProviderId.GOOGLE
        if (contactSourceType == EContactSourceType.MICROSOFT) {
            providerId = EProviderId.MICROSOFT
        }
        val syncErrorStatus =
            authAndSyncStatusUiController.getSyncErrorStatus(providerId, scopeGroup)
        Logger2.debug(
            TAG,
            "(AccountStatusProviderViewModel.kt:219) getSyncErrorStatus " +
                "providerId : $providerId" + " ,scopeGroup: $scopeGroup" + " , syncErrorStatus : $syncErrorStatus"
        )
        return syncErrorStatus
    }

    /**
     * A DEVICE or NONE argument is checked as GOOGLE.
     */
    fun isUnderTokenExpired(contactSourceType: EContactSourceType): Boolean {
        var providerId = EProviderId.GOOGLE
        if (contactSourceType == EContactSourceType.MICROSOFT) {
            providerId = EProviderId.MICROSOFT
        }
        return authAndSyncStatusUiController.isUnderTokenExpired(providerId)
    }

    /**
     * Returns the same object as authStatusMap, typed read-only.
     */
    fun getAuthStatusMap(): LiveData<Map<EContactSourceType, EAuthStatus>> = authStatusMap

    fun getAuthStatusLiveData(): LiveData<HashMap<EContactSourceType, AuthStatusItem>> =
        authStatusLiveData

    /**
     * Falls back to NOT_CONNECTED when no provider matches. Both init and loadAuthStatusMap rely
     * on this.
     */
    fun getAuthStatus(contactSourceType: EContactSourceType): EAuthStatus {
        return findProvider(contactSourceType)?.getAuthStatus() ?: EAuthStatus.NOT_CONNECTED
    }

    /**
     * Falls back to INIT when no provider matches.
     */
    fun getContactSyncStatus(contactSourceType: EContactSourceType): ESyncStatus {
        return findProvider(contactSourceType)?.getContactSyncStatus() ?: ESyncStatus.INIT
    }

    fun getContactSyncStatusLiveData(): LiveData<HashMap<EContactSourceType, SyncStatusItem>> =
        contactSyncStatusLiveData

    /**
     * Reads the provider's directory status, which is what fills the GAL map.
     */
    fun getGalSyncStatus(contactSourceType: EContactSourceType): ESyncStatus {
        return findProvider(contactSourceType)?.getDirectorySyncStatus() ?: ESyncStatus.INIT
    }

    fun getGalSyncStatusLiveData(): LiveData<HashMap<EContactSourceType, SyncStatusItem>> =
        galSyncStatusLiveData

    fun getCalendarSyncStatus(contactSourceType: EContactSourceType): ESyncStatus {
        return findProvider(contactSourceType)?.getCalendarSyncStatus() ?: ESyncStatus.INIT
    }

    fun getCalendarSyncStatusLiveData(): LiveData<HashMap<EContactSourceType, SyncStatusItem>> =
        calendarSyncStatusLiveData

    /**
     * Stays unset until loadScopeGroups has run.
     */
    fun getScopeGroups(): LiveData<ArrayList<EScopeGroup>> = scopeGroups

    /**
     * Returns a new empty list when no provider matches, so callers may modify it without touching
     * shared state.
     */
    fun getScopeGroupsOf(contactSourceType: EContactSourceType): ArrayList<EScopeGroup> {
        return findProvider(contactSourceType)?.getScopeGroups() ?: arrayListOf()
    }

    fun getScopeGroupsByType(): LiveData<HashMap<EContactSourceType, ScopeGroupsItem>> =
        scopeGroupsByType

    fun getErrorCodeLiveData(): LiveData<EExternalContactErrorCode> {
        return errorCodeLiveData
    }

    /**
     * The cast expects the first provider reporting DEVICE to be the DeviceAccountStatusProvider
     * added in init; a null or different type throws here. The receiver and controller are
     * released before super.onCleared().
     */
    override fun onCleared() {
        Logger2.info(TAG, "(AccountStatusProviderViewModel.kt:231) onCleared " + "onCleared")
        (findProvider(EContactSourceType.DEVICE) as DeviceAccountStatusProvider).unregisterContactPermissionReceiver()
        authAndSyncStatusUiController.onDestroy()
        super.onCleared()
    }

    /**
     * Runs a linear search over four entries. A null result is turned into a default by every
     * caller except onCleared.
     */
    private fun findProvider(contactSourceType: EContactSourceType): AccountStatusProvider? {
        return providers.firstOrNull { it.getSourceType() == contactSourceType }
    }

    /**
     * Returns the backing list itself, so changes made by a caller alter what findProvider later
     * finds.
     */
    fun getProviders(): ArrayList<AccountStatusProvider> {
        return providers
    }

    /**
     * The dispatch functions take the ViewModel explicitly and only forward to its private update
     * methods; no state is kept here.
     */
    companion object {

        /**
         * Prefix used by every Logger2 call in this class.
         */
        private const val TAG = "AccountStatusProviderViewModel"

        /**
         * Forwards to updateAuthStatus on the given instance.
         */
        private fun dispatchAuthStatus(
            accountStatusProviderViewModel: AccountStatusProviderViewModel,
            sourceType: EContactSourceType,
            authStatus: EAuthStatus
        ) {
            accountStatusProviderViewModel.updateAuthStatus(sourceType, authStatus)
        }

        /**
         * Forwards to updateContactSyncStatus, which may also raise errorCodeLiveData.
         */
        private fun dispatchContactSyncStatus(
            accountStatusProviderViewModel: AccountStatusProviderViewModel,
            sourceType: EContactSourceType,
            syncStatus: ESyncStatus,
            errorCode: EExternalContactErrorCode
        ) {
            accountStatusProviderViewModel.updateContactSyncStatus(sourceType, syncStatus, errorCode)
        }

        /**
         * Forwards to updateGalSyncStatus, which may also raise errorCodeLiveData.
         */
        private fun dispatchGalSyncStatus(
            accountStatusProviderViewModel: AccountStatusProviderViewModel,
            sourceType: EContactSourceType,
            syncStatus: ESyncStatus,
            errorCode: EExternalContactErrorCode
        ) {
            accountStatusProviderViewModel.updateGalSyncStatus(sourceType, syncStatus, errorCode)
        }

        /**
         * Keeps the nullable types all the way to the calendar map.
         */
        private fun dispatchCalendarSyncStatus(
            accountStatusProviderViewModel: AccountStatusProviderViewModel,
            sourceType: EContactSourceType,
            syncStatus: ESyncStatus?,
            errorCode: EExternalContactErrorCode?
        ) {
            accountStatusProviderViewModel.updateCalendarSyncStatus(
                sourceType, syncStatus, errorCode
            )
        }

        /**
         * Forwards the list to updateScopeGroups, which stores it as given.
         */
        private fun dispatchScopeGroups(
            accountStatusProviderViewModel: AccountStatusProviderViewModel,
            sourceType: EContactSourceType,
            scopeGroup: ArrayList<EScopeGroup>
        ) {
            accountStatusProviderViewModel.updateScopeGroups(
                sourceType, scopeGroup
            )
        }
    }
}
