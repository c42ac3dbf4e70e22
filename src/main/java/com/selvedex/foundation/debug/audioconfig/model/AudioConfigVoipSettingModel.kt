/*
 * Plain holder of VoIP audio settings. Each field is a nullable String that stays null until set,
 * and Gson by default leaves null fields out of its output. The tx and rx fields come in matching
 * groups of AGC value, AGC mode and Ns mode and level.
 */
package com.selvedex.foundation.debug.audioconfig.model

/** VoIP audio settings, serialized with Gson for the VoIP engine. */
class AudioConfigVoipSettingModel {
    var ecMode: String? = null
    var ecLevel: String? = null
    var aecmMode: String? = null
    var osDelayOffset: String? = null
    var highPassFilter: String? = null
    var audioDevice: String? = null
    var sampleRate: String? = null
    var txAgc: String? = null
    var txAgcMode: String? = null
    var txNsMode: String? = null
    var txNsLevel: String? = null
    var rxAgc: String? = null
    var rxAgcMode: String? = null
    var rxNsMode: String? = null
    var rxNsLevel: String? = null
}
