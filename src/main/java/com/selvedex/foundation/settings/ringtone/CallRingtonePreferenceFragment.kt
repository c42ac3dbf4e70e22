/*
 * Lets the user pick a call or notification ringtone from a radio list and previews each pick. On
 * view creation it reads the tone type and current key from arguments or saved state, normalizes
 * the key through the provider for that type, and fills the preference. Picking a key records it
 * in the activity result and plays a preview under transient audio focus. Pausing stops the
 * preview and gives focus back.
 */
package com.selvedex.foundation.settings.ringtone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import call.launcher.PhoneUtil
import com.attofficeathand.android.R
import com.selvedex.common.ringtone.RingtoneUris
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.settings.base.preference.RadioButtonPickerPreference
import app.meeting.VideoFeatureAccess

class CallRingtonePreferenceFragment : AbstractPreferenceFragment(),
    RadioButtonPickerPreference.SelectionGuard, RadioButtonPickerPreference.SelectionListener,
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Defaults to 1 when the arguments give no tone type; before API 26 the value 2 selects the
     * notification stream and any other value the ring stream.
     */
    private var toneType = 1
    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    private lateinit var ringToneProvider: RingtoneUris.RingtoneProvider

    private var ringtonePreference: RadioButtonPickerPreference? = null

    /**
     * The chosen key, written to saved state and to the activity result.
     */
    private var selectedRingtone: String? = null

    // Kept untyped so AudioFocusRequest is only referenced on API 26 and above
    private var audioFocusRequest: Any? = null

    /**
     * The preview now playing; replaced on each playRingtone call.
     */
    private var ringtone: Ringtone? = null

    private fun requestAudioFocus() {
        val manager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        manager?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Built once and reused so that abandonAudioFocus releases the same request object
                // that gained focus.
                if (audioFocusRequest == null) {
                    audioFocusRequest = AudioFocusRequest.Builder(
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                    )
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .build()
                        )
                        .setOnAudioFocusChangeListener(this@CallRingtonePreferenceFragment)
                        .build()
                }
                requestAudioFocus(audioFocusRequest as AudioFocusRequest)
            } else {
                // Before API 26, focus is requested with the listener and a stream type instead of
                // a request object.
                requestAudioFocus(
                    this@CallRingtonePreferenceFragment,
                    if (toneType == 2) AudioManager.STREAM_NOTIFICATION else AudioManager.STREAM_RING,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            }
        }
    }

    private fun playRingtone(uri: Uri?) {
        val clientApp = VideoFeatureAccess.getVideoFeature()
        // While the video feature reports an active meeting, nothing is stopped, requested or
        // played; a null feature or router counts as no meeting.
        if (clientApp?.getRouter()?.isMeetingActive() == true) {
            return
        }
        // Stops the previous preview first so two ringtones do not overlap, even when the new uri
        // is null.
        stopRingtone()
        // A null uri or a busy call leaves the preview silent and requests no focus.
        if (uri != null && !PhoneUtil.isCallBusy(activity)) {
            requestAudioFocus()
            ringtone = RingtoneManager.getRingtone(activity, uri)
            ringtone?.play()
        }
    }

    private fun stopRingtone() {
        // Calls stop only on a ringtone that is still playing.
        ringtone?.takeIf { it.isPlaying }?.stop()
    }

    private fun abandonAudioFocus() {
        val manager = requireContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        manager?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above, focus is released only if a request was ever built, that
                // is, only after a preview was attempted.
                audioFocusRequest?.also { abandonAudioFocusRequest(it as AudioFocusRequest) }
            } else {
                abandonAudioFocus(this@CallRingtonePreferenceFragment)
            }
        }
    }

    private fun setResultRingtone(uri: String) {
        val activity = requireActivity()
        val result = Intent()
        // Uses the same "call_ringtone" key as the arguments and saved state.
        result.putExtra("call_ringtone", uri)
        activity.setResult(Activity.RESULT_OK, result)
    }

    override fun getPreferencesXmlRes(): Int = R.xml.incoming_call_ringtone_prefrences

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Every kind of focus loss, including one that allows ducking, stops the preview
            // instead of lowering its volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> stopRingtone()
        }
    }

    override fun onPause() {
        // Stops playback before releasing focus, so nothing keeps sounding without focus.
        stopRingtone()
        abandonAudioFocus()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("call_ringtone", selectedRingtone)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ringtonePreference =
            findPreference(getString(R.string.settings_pref_key_incoming_call_ringtone))

        arguments?.let { args ->
            if (args.containsKey("tone_type")) {
                // Without this key the tone type stays at 1.
                toneType = args.getInt("tone_type")
            }
        }

        // Throws if forType returns null for the tone type.
        ringToneProvider = RingtoneUris.forType(toneType)!!

        ringtonePreference?.apply {
            selectionGuard = this@CallRingtonePreferenceFragment
            selectionListener = this@CallRingtonePreferenceFragment
        }

        val (entryValues, entryDescriptions) = ringToneProvider.listRingtones(requireActivity())

        // A fresh start reads the key from the arguments, a recreation from saved state; a missing
        // key becomes an empty string before normalization.
        selectedRingtone = if (savedInstanceState == null) {
            arguments?.getString("call_ringtone")
        } else {
            savedInstanceState.getString("call_ringtone")
        } ?: ""
        selectedRingtone = ringToneProvider.normalizeKey(selectedRingtone!!)

        // A recreated fragment sits in a new activity, so the result is set again from the
        // restored key.
        if (savedInstanceState != null) {
            setResultRingtone(selectedRingtone!!)
        }

        // Fills the list with the provider's values and descriptions and checks the normalized
        // key.
        ringtonePreference?.setEntries(
            entryValues,
            entryDescriptions,
            selectedRingtone!!
        )
    }

    /**
     * Always allows the change, and as side effects records the key, moves the check mark and
     * updates the activity result.
     */
    override fun canSelect(key: String): Boolean {
        selectedRingtone = key
        ringtonePreference?.updateSelection(key)
        setResultRingtone(key)
        return true
    }

    override fun onSelected(key: String) {
        val activity = requireActivity()
        // The provider turns the key into a uri; playRingtone handles a null result.
        playRingtone(ringToneProvider.resolveUri(key, activity))
    }
}
