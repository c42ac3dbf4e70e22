/*
 * Call states that a HUD entry can be in, including parked.
 */
package com.selvedex.phone.telephony.hud

enum class CallState2 {
    NoCall,
    CallConnected,
    Ringing,
    OnHold,
    ParkedCall
}
