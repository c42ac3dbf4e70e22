/*
 * Lists why a call is being moved into a video meeting; NONE means no promotion is in progress.
 */
package com.selvedex.phone.telephony.v2v

enum class PromoteType {
    SWTICH_TO_VIDEO,
    SHARING_SCREEN,
    PROMOTE_BY_OTHER,
    NONE
}
