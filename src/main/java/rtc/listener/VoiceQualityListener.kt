package rtc.listener

import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rtc.VoiceQuality

/**
 * VoiceQualityListener for the voice quality of a call
 */
interface VoiceQualityListener {
    /**
     * callback triggered when the voice quality of a call changed
     * @param rcrtcCall instance of RCRTCCall
     * @param voiceQuality value of VoiceQuality
     */
    fun onVoiceQualityChanged(
        rcrtcCall: RCRTCCall,
        voiceQuality: VoiceQuality,
        bMos: Boolean
    )
}
