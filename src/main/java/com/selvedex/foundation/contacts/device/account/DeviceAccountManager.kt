/*
 * Keeps one system account, named after the logged-in user's email, and uses it to start contact
 * syncs. syncImmediately checks login, feature flag setup and a one-hour throttle built from
 * values in AppSharedPreferences. If the sync goes ahead, a background coroutine either adds the
 * account if it is missing and requests an expedited, forced sync, or removes the accounts when
 * contact icons are off. The sync adapter service writes the last sync time and limit that this
 * throttle reads. It also sets the manual-sync flag that this class clears after each request.
 */
package com.selvedex.foundation.contacts.device.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.ContactsContract
import com.selvedex.core.FeatureFlagUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.contacts.device.NativeContactIconHelper
import com.selvedex.foundation.contacts.device.contact.DeviceContactManager
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class DeviceAccountManager(val context: Context) {

    companion object {
        private const val TAG = "DeviceAccountManger"
        /**
         * One hour, 60 * 60 * 1000 = 3,600,000 ms; a sync within this window of the last recorded
         * one is skipped.
         */
        private const val SYNC_INTERVAL_MILLIS = 60 * 60 * 1000L
    }

    private val accountManager: AccountManager = AccountManager.get(context)

    val accountType = "com.attofficeathand.android"

    /**
     * All account work is launched on the background thread pool, so the public methods return
     * before that work finishes.
     */
    private val scope: CoroutineScope = CoroutineScope(BgThreadPoolExecutor.instance.asCoroutineDispatcher())

    /**
     * Filters every account on the device down to those whose type equals accountType; the result
     * can be empty or hold several entries.
     */
    private suspend fun getAccountsByType(): List<Account> {
        return this.accountManager.accounts.filter {
            it.type == accountType
        }
    }

    private suspend fun hasAccount(): Boolean {
        return getAccountsByType().isNotEmpty()
    }

    /**
     * Does nothing when getDeviceAccount returns null. Any exception is logged and swallowed, so
     * syncImmediately still goes on to requestSync.
     */
    private suspend fun addAccount() {
        val account = getDeviceAccount()
        if (null != account) {
            try {
                Logger.i(TAG, "Add account:${account.name}")
                this.accountManager.addAccountExplicitly(account, "", null)
                // Turns on automatic sync for the contacts authority so the system may also start
                // syncs for this account on its own.
                ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true)
                DeviceContactManager(context).updateContactSettings()
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to add account", e)
            }
        }
    }

    private suspend fun removeAccount(account: Account) {
        Logger.e(TAG, "Delete account: ${account.name}")
        this.accountManager.removeAccountExplicitly(account)
    }

    /**
     * The account name is the current email, so a changed email produces an Account that differs
     * from the one already registered.
     */
    internal fun getDeviceAccount(): Account? {
        return if (CommonProfileInformation.isLoggedIn() && getUserEmail().isNullOrEmpty().not()) {
            Account(
                getUserEmail(),
                accountType
            )
        } else {
            null
        }
    }

    internal fun getUserEmail(): String? {
        return CommonProfileInformation.getUserEmail()
    }

    /**
     * Resetting the time to 0 lets the next syncImmediately pass the throttle, because now minus 0
     * is far beyond the interval.
     */
    fun removeAccount() {
        scope.launch {
            val accounts = getAccountsByType()
            if (accounts.isNotEmpty()) {
                accounts.forEach {
                    removeAccount(it)
                }

                AppSharedPreferences.instance.lastSyncDeviceContactTime = 0
                AppSharedPreferences.instance.lastSyncDeviceContactMaxCount = 0
            }
        }
    }

    fun syncImmediately() {
        if (null == getDeviceAccount()) {
            return
        }
        if (FeatureFlagUtil.isInitFinished().not()) {
            Logger.i(TAG, "Feature flag is not init")
            return
        }

        // Example: last sync at 10:00 and now 10:30 gives 30 minutes, which is within 60; with the
        // same icon mode and no manual flag the call returns, while at 11:01 it goes ahead.
        val lastSyncTime = AppSharedPreferences.instance.lastSyncDeviceContactTime
        val maxCount = AppSharedPreferences.instance.lastSyncDeviceContactMaxCount
        // Set when the system requested a sync from account settings; it forces the next sync.
        val isManualSync = AppSharedPreferences.instance.isManualSyncDeviceContact
        // A change in icon mode since the last sync forces a new sync even inside the hour.
        val currentMaxCount = NativeContactIconHelper.getIconMode()
        // Skip when synced within the interval with the same limit and no pending manual request.
        if ((System.currentTimeMillis() - lastSyncTime) <= SYNC_INTERVAL_MILLIS &&
            maxCount == currentMaxCount &&
            isManualSync.not()
        ) {
            Logger.i(TAG, "The account is just updated, ignore current sync.")
            return
        }

        scope.launch {
            // The enabled state is read when the coroutine runs, not when syncImmediately was
            // called.
            if (NativeContactIconHelper.isIconEnabled) {
                if (hasAccount().not()) {
                    addAccount()
                }

                Logger.e(TAG, "Sync device contact by manual, is sync by system: ${isManualSync}.")

                // The force extra is what the sync adapter checks; without it the adapter treats
                // the request as coming from account settings and only records the manual flag.
                val bundle = Bundle().apply {
                    this.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
                    this.putBoolean(ContentResolver.SYNC_EXTRAS_FORCE, true)
                }

                ContentResolver.requestSync(
                    getDeviceAccount(),
                    ContactsContract.AUTHORITY,
                    bundle
                )

                // Cleared after requesting, so one system-triggered request bypasses the throttle
                // just once.
                AppSharedPreferences.instance.isManualSyncDeviceContact = false
            } else {
                removeAccount()
            }
        }
    }
}
