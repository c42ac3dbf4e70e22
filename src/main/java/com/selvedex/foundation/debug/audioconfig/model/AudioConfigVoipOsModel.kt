package com.selvedex.foundation.debug.audioconfig.model

/** One OS entry of a VoIP device: its default settings. */
class AudioConfigVoipOsModel {
    var defaultSetting: AudioConfigVoipSettingModel? = null
}
