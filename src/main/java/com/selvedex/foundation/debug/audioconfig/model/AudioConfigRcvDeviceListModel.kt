package com.selvedex.foundation.debug.audioconfig.model

/** The devices of a RCV audio configuration. */
class AudioConfigRcvDeviceListModel {
    var deviceList: List<AudioConfigRcvDeviceModel>? = null
}
