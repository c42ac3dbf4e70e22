package com.selvedex.foundation.debug.audioconfig.model

/** One OS entry of a RCV device: its default settings. */
class AudioConfigRcvOsModel {
    var defaultSetting: AudioConfigRcvSettingModel? = null
}
