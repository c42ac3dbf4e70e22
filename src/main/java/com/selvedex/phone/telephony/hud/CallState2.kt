package com.selvedex.phone.telephony.hud

enum class CallState {
    NoCall,
    CallConnected,
    Ringing,
    OnHold,
    ParkedCall
}
