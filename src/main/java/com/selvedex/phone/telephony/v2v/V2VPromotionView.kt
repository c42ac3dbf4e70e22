/*
 * A single callback that takes received info and a promotion type and answers with a Boolean.
 */
package com.selvedex.phone.telephony.v2v

interface V2VPromotionView {
    fun handleV2VPromotion(info: V2VRcvInfo, v2vType: PromoteType): Boolean
}
