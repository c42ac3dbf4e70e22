/*
 * Hosts a GreetingRecordFragment and swaps the toolbar's navigation icon for a close icon. The
 * fragment is reused by tag when the activity is recreated, and otherwise created and added.
 * getContentFragment hands it to the base class. Volume keys adjust the stream AudioStreamHelper
 * picks and are consumed, while all other keys go to the base class.
 */
package com.selvedex.ui.settings.voicemail

import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.media.player.AudioStreamHelper
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class GreetingRecordActivity : AbstractBaseActivity() {
    /**
     * Set only by addRecordFragment in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recordFragment: GreetingRecordFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolBar.navigationIcon = ActivityCompat.getDrawable(this, R.drawable.ic_action_navigation_close)
        // Gives the close icon a spoken label for accessibility services.
        toolBar.setNavigationContentDescription(getString(R.string.accessibility_close))
        addRecordFragment()

        applyActivityOption(ActivityConfigOption(1))
    }

    private fun addRecordFragment() {
        // The tag lookup finds the fragment the FragmentManager restored after recreation, which
        // keeps a duplicate out of content_container_view.
        recordFragment =
            (supportFragmentManager.findFragmentByTag("GreetingRecordFragment") as? GreetingRecordFragment)
                ?: GreetingRecordFragment.newInstance().also { pFragment ->
                    supportFragmentManager.beginTransaction()
                        .add(R.id.content_container_view, pFragment, "GreetingRecordFragment").commit()
                }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            // Raise and lower use the same flags, so each press shows the volume UI and plays a
            // sound, and true stops the key from reaching the default volume handling.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(
                    AudioStreamHelper.getStreamType(),
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                ) // show ui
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

    /**
     * Valid only after onCreate has run addRecordFragment, since recordFragment is lateinit.
     */
    override fun getContentFragment(): Fragment {
        return recordFragment
    }
}
