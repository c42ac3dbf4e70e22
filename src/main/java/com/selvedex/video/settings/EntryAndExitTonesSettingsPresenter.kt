/*
 * Presents the entry and exit tone settings. The presenter is the delegate of a tones controller
 * that is created lazily: loadConfig asks that controller to load, and the load callback reads
 * each tone flag into the view. Changes from the view go to the controller as setPlayTones calls,
 * and among those calls only the master switch refreshes the view at once and records analytics.
 * When an update callback reports failure, the view is reset for that event and told the update is
 * complete. The connection-tone option is read and written through MeetingSettings rather than the
 * controller.
 */
package com.selvedex.video.settings

import com.selvedex.core.rcv.EPlayTonesEvent
import com.selvedex.core.rcv.IPlayTonesConfigureDelegate
import com.selvedex.core.rcv.IPlayTonesConfigureUiController
import com.selvedex.core.rcv.MeetingSettings
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger

class EntryAndExitTonesSettingsPresenter(private val view: EntryAndExitTonesView) :
    IPlayTonesConfigureDelegate() {

    /**
     * The controller is built with this presenter as its delegate, so its callbacks arrive in
     * onPlayTonesConfigLoaded and onPlayTonesEventUpdated. Being lazy, it is created by whichever
     * method touches it first.
     */
    private val uiControllerLazy: IPlayTonesConfigureUiController by lazy {
        ControllerFacade.createPlayTonesConfigureUi(this, view)
    }

    private fun updateUi() {
        // The master flag is read first. The sub-options, including the connection tone, are
        // pushed only when it is on, so while it is off the view keeps the sub-option states it
        // last had.
        val enabled = uiControllerLazy.isPlayTonesEnabled(EPlayTonesEvent.PLAY_TONES)
        view.setPlayTonesEnabled(enabled)
        if (enabled) {
            view.setPlayTonesOnEntryAndExit(
                uiControllerLazy.isPlayTonesEnabled(
                    EPlayTonesEvent.PLAY_TONES_ON_ENTRY_AND_EXIT
                )
            )
            view.setPlayTonesForNewParticipants(
                uiControllerLazy.isPlayTonesEnabled(
                    EPlayTonesEvent.PLAY_TONES_FOR_NEW_PARTICIPANTS
                )
            )
            view.setSuppressTonesAfter10Participants(
                uiControllerLazy.isPlayTonesEnabled(
                    EPlayTonesEvent.SUPPRESS_TONES_AFTER_10_PARTICIPANTS
                )
            )
            // Unlike the other options, this value comes from MeetingSettings, not from the tones
            // controller.
            view.setPlayTonesWhenBrokenOrRestoredConnection(
                MeetingSettings.getPlayTonesWhenBrokenOrRestoredConnection()
            )
        }
        // The lock state is pushed whether the master flag is on or off.
        view.setPlayTonesLock(
            uiControllerLazy.isPlayTonesEnabled(
                EPlayTonesEvent.PLAY_TONES_LOCK
            )
        )
    }

    fun loadConfig() {
        uiControllerLazy.loadPlayTonesConfig()
    }

    /**
     * success is ignored, so the view is refreshed from the controller after both successful and
     * failed loads.
     */
    override fun onPlayTonesConfigLoaded(success: Boolean) {
        updateUi()
    }

    fun setPlayTonesOnEntryAndExit(enable: Boolean) {
        uiControllerLazy.setPlayTones(EPlayTonesEvent.PLAY_TONES_ON_ENTRY_AND_EXIT, enable)
    }

    fun setPlayTonesForNewParticipants(enable: Boolean) {
        uiControllerLazy.setPlayTones(EPlayTonesEvent.PLAY_TONES_FOR_NEW_PARTICIPANTS, enable)
    }

    fun setPlayTonesEnabled(enable: Boolean) {
        uiControllerLazy.setPlayTones(EPlayTonesEvent.PLAY_TONES, enable)
        // updateUi runs straight after the request without waiting for onPlayTonesEventUpdated, so
        // the view shows whatever the controller reports at that moment.
        updateUi()
        SettingsAnalytics.trackEntryExitTone(enable)
    }

    fun setSuppressTonesAfter10Participants(enable: Boolean) {
        uiControllerLazy.setPlayTones(EPlayTonesEvent.SUPPRESS_TONES_AFTER_10_PARTICIPANTS, enable)
    }

    override fun onPlayTonesEventUpdated(event: EPlayTonesEvent?, success: Boolean, enabled: Boolean) {
        // Successful updates are ignored here, and only failures touch the view.
        if (!success) {
            Logger.i(TAG, "Failed to update play tones configuration.")
            when (event) {
                // A failed master switch rebuilds the whole view. A failed sub-option sets just
                // that switch to the enabled value carried by the callback; for example, a failed
                // PLAY_TONES_FOR_NEW_PARTICIPANTS with enabled=false turns that switch off.
                EPlayTonesEvent.PLAY_TONES -> updateUi()
                EPlayTonesEvent.PLAY_TONES_ON_ENTRY_AND_EXIT -> view.setPlayTonesOnEntryAndExit(enabled)
                EPlayTonesEvent.SUPPRESS_TONES_AFTER_10_PARTICIPANTS -> view.setSuppressTonesAfter10Participants(enabled)
                EPlayTonesEvent.PLAY_TONES_FOR_NEW_PARTICIPANTS -> view.setPlayTonesForNewParticipants(enabled)
                EPlayTonesEvent.PLAY_TONES_LOCK -> view.setPlayTonesLock(enabled)
                else -> {
                    // A null event or any event not listed above is only logged.
                    Logger.b(TAG, "The event ${event?.name} not handle")
                }
            }
            // This is reached for every failure, including unhandled events.
            view.onUpdateComplete()
        }
    }

    fun setPlayTonesWhenBrokenOrRestoredConnection(enable: Boolean) {
        // The value is written straight to MeetingSettings. No controller callback follows, so the
        // view is not refreshed here.
        MeetingSettings.setPlayTonesWhenBrokenOrRestoredConnection(enable)
    }

    companion object {
        private const val TAG = "EntryAndExitTonesSettingsPresenter"
    }
}
