/*
 * Binds the system to a contacts sync adapter whose work runs on the adapter's thread. Each run
 * first waits for app launch and then passes through performSync's filters. A run needs finished
 * feature flag setup and the force extra that DeviceAccountManager.syncImmediately adds. Any other
 * request only marks a manual sync for the next syncImmediately. A logged-in run records time and
 * limit, then syncs or clears contacts; a logged-out run removes the account.
 */
package com.selvedex.foundation.contacts.device.contact

import android.accounts.Account
import android.accounts.OperationCanceledException
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import com.selvedex.core.FeatureFlagUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.contacts.device.NativeContactIconHelper
import com.selvedex.foundation.contacts.device.account.DeviceAccountManager
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.init.LaunchWaiter
import com.selvedex.uikit.base.init.SupportAsync
import com.selvedex.uikit.utils.Logger

@SupportAsync
class ContactsSyncAdapterService: Service() {

    companion object {
        private const val TAG = "DeviceContactsSync"

        /**
         * Runs synchronously on the sync adapter's worker thread.
         */
        private fun performSync(context: Context, account: Account, bundle: Bundle?) {
            if (FeatureFlagUtil.isInitFinished().not()) {
                Logger.i(TAG, "Feature flag is not init")
                return
            }

            // A null bundle counts as not forced; setting the flag makes the next syncImmediately
            // skip the one-hour throttle.
            if (null == bundle || bundle.getBoolean(ContentResolver.SYNC_EXTRAS_FORCE, false).not()) {
                AppSharedPreferences.instance.isManualSyncDeviceContact = true
                Logger.e(TAG, "Sync contact is from account setting, ignore current sync.")
                // sync by account setting, ignore current request
                return
            }

            if (CommonProfileInformation.isLoggedIn()) {
                Logger.e(TAG, "PerformSync: $account")
                val maxCount = NativeContactIconHelper.getIconMode()

                // Time and limit are stored before the work, so a sync that later fails still
                // counts toward the throttle.
                AppSharedPreferences.instance.lastSyncDeviceContactTime = System.currentTimeMillis()
                AppSharedPreferences.instance.lastSyncDeviceContactMaxCount = maxCount
                val deviceContactManager = DeviceContactManager(context)
                if (NativeContactIconHelper.isIconEnabled.not()) {
                    Logger.i(TAG, "The sync contact is disabled.")
                    // Disabled icons clear synced contacts, yet the time is still stamped above.
                    deviceContactManager.clearAll()
                } else {
                    deviceContactManager.syncAllContact(maxCount)
                }
            } else {
                Logger.e(TAG, "App is not login, remove account info.")
                // Removal runs asynchronously on DeviceAccountManager's scope, so this returns
                // before the account is gone.
                DeviceAccountManager(context).removeAccount()
            }
        }
    }

    /**
     * The second constructor argument is autoInitialize.
     */
    private class SyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true) {

        override fun onPerformSync(account: Account, bundle: Bundle?, authority: String, provider: ContentProviderClient, syncResult: SyncResult) {
            // If the wait fails, the run ends with no work done and nothing recorded.
            if (!LaunchWaiter.awaitLaunchComplete("ContactsSyncAdapterService")) {
                return
            }
            doPerformSync(account, bundle)
        }

        private fun doPerformSync(account: Account, bundle: Bundle?) {
            try {
                performSync(context, account, bundle)
            } catch (e: OperationCanceledException) {
                Logger.e(TAG, "Sync task is canceled", e)
            } catch (e: InterruptedException) {
                Logger.e(TAG, "Sync task is interrupted", e)
            } catch (e: java.lang.OutOfMemoryError) {
                Logger.e(TAG, "Sync task is out of memory", e)
            } catch (e: Exception) {
                Logger.e(TAG, "Sync task is failed", e)
            }
        }
    }

    private lateinit var syncAdapter: SyncAdapter

    /**
     * The lifecycle runs onCreate before onBind, so the lateinit adapter is set when its binder is
     * requested.
     */
    override fun onCreate() {
        syncAdapter = SyncAdapter(applicationContext)
    }

    override fun onBind(intent: Intent?): IBinder {
        return syncAdapter.syncAdapterBinder
    }
}
