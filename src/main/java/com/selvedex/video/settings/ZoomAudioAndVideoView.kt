/*
 * Lists the calls that set the checked state of the auto-connect audio and closed captioning
 * switches.
 */
package com.selvedex.video.settings

import base.BaseView

interface ZoomAudioAndVideoView : BaseView {
    fun setAutoConnectAudioChecked(checked: Boolean)

    fun setClosedCaptioningChecked(checked: Boolean)
}
