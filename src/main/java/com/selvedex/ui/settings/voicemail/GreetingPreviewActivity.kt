/*
 * Shows a voicemail greeting preview by hosting a GreetingPreviewFragment built with a boolean
 * greeting type. That type is read from saved state or the launching intent. The fragment is
 * looked up by tag first, so a recreated activity keeps its existing fragment instead of adding
 * another. While this activity has focus, the volume keys change the stream chosen by
 * AudioStreamHelper.
 */
package com.selvedex.ui.settings.voicemail

import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.media.player.AudioStreamHelper
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class GreetingPreviewActivity : AbstractBaseActivity() {
    /**
     * Stays false unless the extra is present and set to true.
     */
    private var greetingType: Boolean = false
    private var greetingFragment: GreetingPreviewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved bundle takes precedence over the intent extras; if both are null, greetingType
        // stays false.
        val extras = savedInstanceState ?: intent.extras
        readExtras(extras)
        addPreviewFragment()

        applyActivityOption(ActivityConfigOption(1))
    }

    private fun addPreviewFragment() {
        // The same tag string is used for the lookup and the add; if the two differed, every
        // recreation would add another fragment.
        greetingFragment =
            (supportFragmentManager.findFragmentByTag("GreetingPreviewFragment") as? GreetingPreviewFragment)
                ?: GreetingPreviewFragment.newInstance(greetingType).also { pFragment ->
                    supportFragmentManager.beginTransaction()
                        .add(R.id.content_container_view, pFragment, "GreetingPreviewFragment").commit()
                }
    }

    private fun readExtras(extras: Bundle?) {
        greetingType = extras?.getBoolean("extra_voicemail_greeting_type") ?: false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            // Returning true consumes the key, so default handling does not also change a volume.
            // The flags show the system volume panel and play a feedback sound.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(
                    AudioStreamHelper.getStreamType(),
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                ) //show ui
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager.adjustStreamVolume(
                    AudioStreamHelper.getStreamType(),
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                return true
            }
            else ->
                return super.onKeyDown(keyCode, event)
        }
    }

    companion object {
    }
}
