package com.selvedex.foundation.debug.audioconfig.model

/** RCV audio settings, serialized with Gson for the RCV engine. */
class AudioConfigRcvSettingModel {
    var ecMode: String? = null
    var highPassFilter: String? = null
    var audioDevice: String? = null
    var sampleRate: String? = null
    var txAgc: String? = null
    var txNsMode: String? = null
    var txNsLevel: String? = null
}
