/*
 * Hosts the greeting-recording fragment behind a toolbar with a close icon and a banner
 * controller, and sends hardware volume keys to the shared audio player's stream. onCreate sets up
 * the toolbar and then runs ensureRecordFragment, which assigns the field that getContentFragment
 * returns.
 */
package com.selvedex.foundation.settings.voicemail

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.foundation.media.player.SharedAudioPlayer
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class GreetingRecordActivity : AbstractBaseActivity() {
    private lateinit var recordFragment: GreetingRecordFragment

    // Reuses the fragment restored by the fragment manager, or adds a new one.
    private fun ensureRecordFragment() {
        // Looking the fragment up by tag picks up one the fragment manager restored, such as after
        // a configuration change, so a second copy is not added.
        var fragment =
                supportFragmentManager.findFragmentByTag("GreetingRecordFragment") as? GreetingRecordFragment
        if (fragment == null) {
            fragment = GreetingRecordFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.content_container_view, fragment, "GreetingRecordFragment")
                    .commit()
        }
        recordFragment = fragment
    }

    /**
     * Reads a lateinit field, so calling this before ensureRecordFragment has run throws
     * UninitializedPropertyAccessException.
     */
    override fun getContentFragment(): Fragment {
        return recordFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getToolbar().navigationIcon =
                ContextCompat.getDrawable(this, R.drawable.ic_action_navigation_close_tint)
        getToolbar().setNavigationContentDescription(getString(R.string.accessibility_close))
        ensureRecordFragment()
        setBannerController(BannerController(AldaNix.bannerDurationB))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Both volume keys adjust the stream the shared player reports, showing the volume UI and
        // playing a feedback sound. Only these keys are consumed; all other keys go to the
        // superclass.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> audio.adjustStreamVolume(
                SharedAudioPlayer.getDefaultStreamType(),
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
            )
            KeyEvent.KEYCODE_VOLUME_DOWN -> audio.adjustStreamVolume(
                SharedAudioPlayer.getDefaultStreamType(),
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
            )
            else -> return super.onKeyDown(keyCode, event)
        }
        // Returning true marks the volume key as handled, so the superclass never receives it.
        return true
    }
}
