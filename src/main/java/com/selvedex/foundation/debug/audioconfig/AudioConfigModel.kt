/*
 * Holds each audio setting as a mutable nullable string that starts as null. The list fragment
 * copies most of these fields into its preferences: osDelayOffset goes to a numeric text field and
 * the others to drop-downs.
 */
package com.selvedex.foundation.debug.audioconfig

/**
 * A class include all Audio Setting you concern.
 */
class AudioConfigModel {

    var ecMode: String? = null
    var highPassFilter: String? = null
    var audioDevice: String? = null
    var sampleRate: String? = null
    var txAgc: String? = null
    var txNsMode: String? = null
    var txNsLevel: String? = null
    var ecLevel: String? = null
    var aecmMode: String? = null
    /**
     * Kept as a string, even though the fragment limits its input to digits.
     */
    var osDelayOffset: String? = null
    var txAgcMode: String? = null
    var rxAgc: String? = null
    var rxAgcMode: String? = null
    var rxNsMode: String? = null
    var rxNsLevel: String? = null
    var opusDtx: String? = null
    var opusStereo: String? = null
    var opusMaxCaptureRate: String? = null
    var opusMaxPlayRate: String? = null
    var opusMaxAvgBitrate: String? = null
    var opusAdjustBandwidth: String? = null
}
