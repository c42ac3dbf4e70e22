/*
 * Reply outcome for ReplyView: MESSAGE comes with a group id, OK with team id 0.
 */
package com.selvedex.phone.telephony.incomingcall.reply

enum class ReplyAction {
    MESSAGE,
    OK
}
