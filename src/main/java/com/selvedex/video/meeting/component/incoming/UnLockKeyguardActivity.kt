/*
 * Activity that asks the system to dismiss the lock screen and, once the user has unlocked,
 * returns the meeting id and password it was started with as an OK result. On API 26 and above it
 * uses KeyguardManager.requestDismissKeyguard, and it finishes without a result if the dismissal
 * is cancelled. On older versions it sets FLAG_DISMISS_KEYGUARD and waits for the
 * ACTION_USER_PRESENT broadcast. The receiver is registered only on the older path, and it is
 * unregistered after the first user-present broadcast.
 */
package com.selvedex.video.meeting.component.incoming

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity

class UnLockKeyguardActivity : ThemeWrapBaseActivity() {
    private var meetingId: String? = null
    private var meetingPassword: String? = null
    /**
     * Resolved on first access. If the service is not a KeyguardManager this is null, so on API 26
     * and above no dismiss request is made and the activity stays open with no result.
     */
    private val keyguardManagerProvider = lazy { getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager }
    private val keyguardManager: KeyguardManager? by keyguardManagerProvider
    private var userPresentReceiver: BroadcastReceiver? = null

    private fun registerUserPresentReceiver() {
        userPresentReceiver = UserPresentReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        registerReceiver(userPresentReceiver, intentFilter)
    }

    /**
     * Does nothing to the system when no receiver is registered, and clears the field so a second
     * call has no effect.
     */
    fun unregisterUserPresentReceiver() {
        userPresentReceiver?.let {
            unregisterReceiver(userPresentReceiver)
        }
        userPresentReceiver = null
    }

    private fun returnMeetingResult() {
        val intent = Intent()
        // Either extra can be null when the starting intent lacked it; it is passed back
        // unchanged.
        intent.putExtra(EXTRA_MEETING_ID, meetingId)
        intent.putExtra(EXTRA_MEETING_PASSWORD, meetingPassword)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            meetingId = it.getString(EXTRA_MEETING_ID)
            meetingPassword = it.getString(EXTRA_MEETING_PASSWORD)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager?.requestDismissKeyguard(this,
                object : KeyguardManager.KeyguardDismissCallback() {
                    override fun onDismissSucceeded() {
                        returnMeetingResult()
                    }

                    override fun onDismissCancelled() {
                        finish()
                    }
                })
        } else {
            // Older versions: dismiss the keyguard via window flag and wait for the user to unlock
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            registerUserPresentReceiver()
        }
    }

    private class UserPresentReceiver(private val activity: UnLockKeyguardActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_USER_PRESENT == intent.action) {
                // The result is set and the activity finished before the receiver unregisters
                // itself through the activity it holds.
                activity.returnMeetingResult()
                activity.unregisterUserPresentReceiver()
            }
        }
    }
    companion object {
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_MEETING_PASSWORD = "meeting_password"
    }
}
