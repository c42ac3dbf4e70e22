/*
 * Lists the calls the entry and exit tones presenter uses to set each tone switch and the lock
 * state, and to signal that a failed update has been handled.
 */
package com.selvedex.video.settings

import base.BaseView

interface EntryAndExitTonesView : BaseView {

    fun setPlayTonesOnEntryAndExit(enabled: Boolean)

    fun setPlayTonesEnabled(enabled: Boolean)

    fun setPlayTonesForNewParticipants(enabled: Boolean)

    fun setSuppressTonesAfter10Participants(enabled: Boolean)

    fun setPlayTonesWhenBrokenOrRestoredConnection(enabled: Boolean)

    fun setPlayTonesLock(enabled: Boolean)

    fun onUpdateComplete()
}
