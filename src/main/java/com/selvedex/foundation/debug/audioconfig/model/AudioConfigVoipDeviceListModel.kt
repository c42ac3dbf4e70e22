package com.selvedex.foundation.debug.audioconfig.model

/** The devices of a VoIP audio configuration. */
class AudioConfigVoipDeviceListModel {
    var deviceList: List<AudioConfigVoipDeviceModel>? = null
}
