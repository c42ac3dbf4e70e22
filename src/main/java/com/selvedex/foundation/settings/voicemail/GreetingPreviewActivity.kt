/*
 * Hosts a single greeting-preview fragment and sends the hardware volume keys to the player's
 * audio stream. onCreate reads a custom-or-default flag from the saved state or, on first launch,
 * from the launch intent. It then reuses the fragment already registered under its tag, or adds a
 * new one built from that flag. The volume up and down keys change the stream type returned by
 * SharedAudioPlayer rather than the stream the system would pick.
 */
package com.selvedex.foundation.settings.voicemail

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.foundation.media.player.SharedAudioPlayer
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class GreetingPreviewActivity : AbstractBaseActivity() {

    companion object {
        private const val FRAGMENT_TAG = "GreetingPreviewFragment"
    }

    private var previewFragment: GreetingPreviewFragment? = null

    private var isCustomGreeting: Boolean = false

    private fun initFragment() {
        // Looking the fragment up by tag first stops a fragment the framework re-created after a
        // configuration change from being added a second time.
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? GreetingPreviewFragment
        if (fragment == null) {
            fragment = GreetingPreviewFragment.newInstance(isCustomGreeting)
            supportFragmentManager.beginTransaction()
                .add(R.id.content_container_view, fragment, FRAGMENT_TAG)
                .commit()
        }

        previewFragment = fragment
    }

    private fun readGreetingType(savedInstanceState: Bundle?) {
        // A null bundle or a missing key gives false, so the default greeting is assumed.
        isCustomGreeting = savedInstanceState?.getBoolean("extra_voicemail_greeting_type") ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the intent extras whenever it exists.
        readGreetingType(savedInstanceState ?: intent.extras)
        initFragment()
        setBannerController(BannerController(AldaNix.bannerDurationB))
    }

    /**
     * Returning true consumes the volume key so the superclass does not also handle it. Every
     * other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(
                    SharedAudioPlayer.getDefaultStreamType(), AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager.adjustStreamVolume(
                    SharedAudioPlayer.getDefaultStreamType(), AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                return true
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
    }

}
