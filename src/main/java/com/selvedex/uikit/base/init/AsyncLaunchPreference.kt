/*
 * Stores the async-launch switch as an int in a private SharedPreferences file. The switch is read
 * and written through a lazily built singleton over the application context.
 */
package com.selvedex.uikit.base.init

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.selvedex.uikit.base.BaseApplication

class AsyncLaunchPreference(context: Context){

    companion object {
        private const val ASYNC_ON_VALUE = 1
        private const val ASYNC_OFF_VALUE = 0
        private const val PREF_FILE_NAME = "glip_async_pref"
        private const val KEY_ASYNC_INIT = "async_init"

        /* --------------------------------------------------------------------------
         *      Java-Accessor 兼容
         * --------------------------------------------------------------------------
         */
        @JvmStatic
        val instance: AsyncLaunchPreference by lazy {
            AsyncLaunchPreference(BaseApplication.getAppContext())
        }
    }

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    fun isAsyncEnabled(): Boolean {
        // A missing key reads as OFF, so async launch stays disabled until it is explicitly
        // enabled.
        return prefs.getInt(KEY_ASYNC_INIT, ASYNC_OFF_VALUE) == ASYNC_ON_VALUE
    }

    fun setAsyncEnabled(enabled: Boolean) {
        Log.i(LaunchWaiter.TAG, "setAsyncEnabled: $enabled")
        // apply writes in the background. LaunchWaiter reads this flag only once, when it
        // initializes, so a change does not alter an already initialized LaunchWaiter.
        prefs.edit().putInt(KEY_ASYNC_INIT, (if (enabled) ASYNC_ON_VALUE else ASYNC_OFF_VALUE)).apply()
    }
}
