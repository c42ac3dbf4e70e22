/*
 * Builds a debug settings screen from an XML preference resource and turns taps and drop-down
 * picks into deliberate failures. onCreate looks up four preferences by string key, then registers
 * this fragment as click listener on the two plain ones and as change listener on the two
 * drop-downs, so lookup must come first or the listeners land on nulls. Clicks lead to a thrown
 * RuntimeException or an endless sleep loop on the main thread. Drop-down values are matched by
 * position in a string array and mapped to a signal type handed to CrashProducer or to the VoIP
 * service manager.
 */
package com.selvedex.foundation.debug.crash

import android.os.Bundle
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.core.common.CrashProducer
import com.selvedex.core.common.ECppCrashType
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.DropDownPreference
import com.ixlevan.rtc.CrashType

/**
 * SimulateCrashFragment is a fragment which is displaying a [DropDownPreference]
 * and provide selection of corresponding crash types.
 */
class SimulateCrashFragment : AbstractPreferenceFragment(), Preference.OnPreferenceClickListener {
    /**
     * Each field stays null if its key is missing from the XML; every later use goes through ?. so
     * a missing preference is just skipped.
     */
    private var runtimeExceptionPref: Preference? = null
    private var anrPref: Preference? = null
    private var nativeCrashPref: DropDownPreference? = null
    private var rcrtcCrashPref: DropDownPreference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Find references of Preferences.
        bindPreferences()

        // Set Preference Listeners.
        setPreferenceListeners()
    }

    override fun getPreferencesXmlRes(): Int = R.xml.simulate_crash_preferences

    private fun bindPreferences() {
        runtimeExceptionPref = findPreference(getString(R.string.debug_settings_pref_key_simulate_runtime_exception_crash))
        anrPref = findPreference(getString(R.string.debug_settings_pref_key_simulate_anr))
        // The nullable cast accepts a missing preference but throws ClassCastException if the key
        // belongs to another preference type.
        nativeCrashPref = findPreference(getString(R.string.debug_settings_pref_key_simulate_native_crash)) as DropDownPreference?
        rcrtcCrashPref = findPreference(getString(R.string.debug_settings_pref_key_simulate_rcrtc_crash)) as DropDownPreference?
    }

    private fun setPreferenceListeners() {
        runtimeExceptionPref?.onPreferenceClickListener = this
        anrPref?.onPreferenceClickListener = this
        nativeCrashPref?.onPreferenceChangeListener = this
        rcrtcCrashPref?.onPreferenceChangeListener = this
    }

    /**
     * Actually only pause the thread 1000ms at a time in an infinite loop.
     */
    private fun simulateAnr() {
        // The loop never exits, and the empty catch keeps it going even if the sleep is
        // interrupted.
        while (true) {
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
        }
    }

    private fun simulateNativeCrash(value: String) {
        val list = resources.getStringArray(R.array.debug_settings_native_crash_values)
        // Index 0 and any value not in the array (indexOf gives -1) fall to else and do nothing;
        // picking the second entry gives index 1 and a SIGSEGV crash.
        when (list.indexOf(value)) {
            1 -> {
                CrashProducer.produceCppCrash(ECppCrashType.SIGSEGV_CRASH)
            }
            2 -> {
                CrashProducer.produceCppCrash(ECppCrashType.SIGILL_CRASH)
            }
            3 -> {
                CrashProducer.produceCppCrash(ECppCrashType.SIGABRT_CRASH)
            }
            else -> {}
        }
    }

    private fun simulateRcrtcCrash(value: String) {
        // Reuses the native-crash values array, so indices 1 to 3 mean the same three signals in
        // both drop-downs.
        val list = resources.getStringArray(R.array.debug_settings_native_crash_values)
        when (list.indexOf(value)) {
            1 -> {
                VoipServiceManager.getInstance().triggerCrash(CrashType.SIGSEGV_CRASH)
            }
            2 -> {
                VoipServiceManager.getInstance().triggerCrash(CrashType.SIGILL_CRASH)
            }
            3 -> {
                VoipServiceManager.getInstance().triggerCrash(CrashType.SIGABRT_CRASH)
            }
            else -> {}
        }
    }

    private fun simulateRuntimeException() {
        throw RuntimeException("Simulate.")
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Matches by equality with the fields; a null field never matches the non-null argument.
        when (preference) {
            runtimeExceptionPref -> {
                simulateRuntimeException()
            }
            anrPref -> {
                simulateAnr()
            }
            else -> {}
        }

        return false
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference) {
            nativeCrashPref -> {
                // The unchecked cast throws if the new value is not a String.
                simulateNativeCrash(newValue as String)
            }
            rcrtcCrashPref -> {
                simulateRcrtcCrash(newValue as String)
            }
            else -> {}
        }

        return false
    }
}
