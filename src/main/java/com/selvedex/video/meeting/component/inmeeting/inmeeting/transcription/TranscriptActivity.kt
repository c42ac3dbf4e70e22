/*
 * Shows the live transcript in a TranscriptFragment, with a settings menu item visible only to the
 * host and moderators. Visibility is first set from RcvMeetingsManager when the menu is built,
 * then updated from the view model's moderatorState. For that reason the item reference is kept in
 * a field and cleared in onDestroy. Reaching landscape ends the activity with
 * RESULT_CONFIG_CHANGED.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.logging.InMeetingLogger
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.settings.SettingsRouter
import drawable.DrawableUtils

class TranscriptActivity : AbstractBaseActivity() {
    private var transcriptViewModel: TranscriptViewModel? = null
    private var settingsMenuItem: MenuItem? = null

    companion object {
        const val TRANSCRIPT_REQUEST_CODE = 10023
        /**
         * Result set when a configuration change leaves the device in landscape.
         */
        const val RESULT_CONFIG_CHANGED = 10032

        private const val PADDING_DP = 4F
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyContentPadding()
        // The fragment is replaced on every onCreate, including recreation, so a restored fragment
        // is swapped for a new instance.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.content_container_view,
                TranscriptFragment.newInstance()
            )
            .commit()

        initViewModel()
        // Must follow initViewModel; with a null view model, the safe call would skip observing.
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings, menu)
        // If moderatorState emits before the menu exists, the update finds a null item and is
        // dropped; shouldShowSettings supplies the value instead.
        settingsMenuItem = menu.findItem(R.id.menu_settings)?.apply {
            setIcon(DrawableUtils.getIcon(this@TranscriptActivity, R.string.icon_settings_group))
            isVisible = shouldShowSettings()
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.menu_settings) {
            InMeetingLogger.logMeetingEvent("From phone")
            SettingsRouter.openTranscriptInMeetingSettings(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onDestroy() {
        settingsMenuItem = null
        super.onDestroy()
    }

    private fun initViewModel() {
        val meetingId = RcvMeetingsManager.getInstance().getMeetingId()
        transcriptViewModel = ViewModelProvider(this, TranscriptViewModel.Factory(meetingId)).get(TranscriptViewModel::class.java)
    }

    private fun shouldShowSettings(): Boolean {
        // isHost and isLocalModerator are compared with true, so a null answer counts as not
        // permitted.
        return RcvMeetingsManager.getInstance().isHost() == true ||
            RcvMeetingsManager.getInstance().isTemporaryModerator() ||
            RcvMeetingsManager.getInstance().isLocalModerator() == true
    }

    private fun observeViewModel() {
        transcriptViewModel?.moderatorState?.observe(this) {
            settingsMenuItem?.isVisible = it
        }
    }

    private fun applyContentPadding() {
        // Adds 4dp of right padding, converted to pixels, to the toolbar.
        getToolbar().setPadding(0, 0, ResourceUtils.dpToPx(this, PADDING_DP), 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Checks the current orientation rather than a change; a change that leaves the device in
        // portrait keeps the activity open.
        val isOrientationChanged = ResourceUtils.isLandscape(this)
        if (isOrientationChanged) {
            setResult(RESULT_CONFIG_CHANGED)
            finish()
        }
    }
}
