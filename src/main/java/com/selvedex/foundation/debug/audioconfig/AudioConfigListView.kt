/*
 * Display callbacks the presenter uses to show values and pick a section.
 */
package com.selvedex.foundation.debug.audioconfig

interface AudioConfigListView {
    fun showAudioConfig(audioConfigModel: AudioConfigModel)

    fun showVoipSettings()

    fun showRcvSettings()
}
