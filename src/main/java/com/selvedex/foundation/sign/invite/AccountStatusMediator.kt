/*
 * Wires account status sources into InviteContactsViewModel for one lifecycle owner. connectParts
 * registers two local broadcast receivers and two LiveData observers, which forward permission,
 * auth and contact sync changes to the view model. The receivers are unregistered when the owner
 * is destroyed, and the LiveData observers stop with the owner, as LiveData does for any
 * lifecycle-bound observer.
 */
package com.selvedex.foundation.sign.invite

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.Logger

internal class AccountStatusMediator(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val accountStatusViewModel: AccountStatusProviderViewModel,
    private val inviteContactsViewModel: InviteContactsViewModel
) {
    private lateinit var featureManagerInitFinishedReceiver: BroadcastReceiver
    private lateinit var contactReceiver: BroadcastReceiver

    /**
     * Both receivers are assigned before the destroy observer is added, so onDestroy never reads
     * an uninitialized lateinit field.
     */
    fun connectParts() {
        featureManagerInitFinishedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger.i(TAG, "receive feature manager init finished")
                inviteContactsViewModel.updateContactPermissions()
            }
        }
        // Either action, a permission change or a finished feature manager init, triggers the same
        // permission refresh.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            featureManagerInitFinishedReceiver,
            IntentFilter().apply {
                addAction("ACTION_RC_FEATURE_PERMISSION_CHANGED")
                addAction("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED")
            }
        )

        contactReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (TextUtils.equals(intent.action, "CONTACT_SYNC_FINISHED")) {
                    // The handler re-reads the current sync status from the LiveData, which is
                    // null if none has been set yet, and passes true as the second argument. The
                    // call is posted through MainThreadExecutor instead of being run inline.
                    MainThreadExecutor.instance.post {
                        inviteContactsViewModel.onAccountSyncStatusChanged(
                            accountStatusViewModel.getContactSyncStatusLiveData().value,
                            true
                        )
                    }
                }
            }
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(
            contactReceiver,
            IntentFilter().apply {
                addAction("CONTACT_SYNC_FINISHED")
            }
        )

        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    LocalBroadcastManager.getInstance(context)
                        .unregisterReceiver(featureManagerInitFinishedReceiver)
                    LocalBroadcastManager.getInstance(context)
                        .unregisterReceiver(contactReceiver)
                }
            })

        // LiveData delivers its latest value to each observer when the owner becomes active, so
        // the view model receives the current auth and sync status right away, not only later
        // changes.
        accountStatusViewModel.getAuthStatusLiveData().observe(lifecycleOwner) { authStatus ->
            inviteContactsViewModel.onAccountAuthStatusChanged(authStatus)
        }

        accountStatusViewModel.getContactSyncStatusLiveData().observe(lifecycleOwner) { syncStatus ->
            inviteContactsViewModel.onAccountSyncStatusChanged(syncStatus)
        }
    }

    companion object {
        private const val TAG = "AccountStatusMediator"
    }
}
