/*
 * Enumerates the actions a user can take on a call screen, each paired with a lowercase string
 * exposed through the value property.
 */
package com.selvedex.phone.telephony.nativecall

enum class CallAction(val value: String) {
    ANSWER("answer"),
    END("end"),
    HOLD_AND_ANSWER("hold_and_answer"),
    CANCEL_AND_ANSWER("cancel_and_answer"),
    HOLD("hold"),
    UNHOLD("unhold"),
    MUTE("mute"),
    UNMUTE("unmute"),
    KEYPAD_SHOW("keypad_shown"),
    KEYPAD_HIDDEN("keypad_hidden"),
    ADD_CALL("add_call"),
    SPEAKER("speaker"),
    SWITCH_CALL("switch_call")
}
