/*
 * Maps auto-record settings, stored as the strings "cloud", "local" and "none", to q0_2.b_2
 * constants and back. It also picks a label resource for a setting string.
 */
package com.selvedex.video.meeting.zoom.viemodel

import androidx.annotation.StringRes
import com.attofficeathand.android.R
import us.zoom.sdk.q0_2

const val CLOUD_TYPE = "cloud"
const val LOCAL_TYPE = "local"
const val NONE_TYPE = "none"

/**
 * Null, "none" and any unknown string all fall back to AutoRecordType_Disabled.
 */
fun toAutoRecordType(type: String?): q0_2.b_2 {
    return when (type) {
        CLOUD_TYPE -> q0_2.b_2.AutoRecordType_CloudRecord
        LOCAL_TYPE -> q0_2.b_2.AutoRecordType_LocalRecord
        else -> q0_2.b_2.AutoRecordType_Disabled
    }
}

/**
 * Any constant other than local or cloud becomes "none", which toAutoRecordType turns back into
 * AutoRecordType_Disabled.
 */
fun q0_2.b_2.toSettingString(): String {
    return when (this) {
        q0_2.b_2.AutoRecordType_LocalRecord -> LOCAL_TYPE
        q0_2.b_2.AutoRecordType_CloudRecord -> CLOUD_TYPE
        else -> NONE_TYPE
    }
}

@StringRes
fun String.getAutoRecordLabelRes(): Int {
    // The match is exact and case-sensitive, so "Cloud" gets the none label.
    return when (this) {
        LOCAL_TYPE -> R.string.auto_record_local
        CLOUD_TYPE -> R.string.auto_record_cloud
        else -> R.string.auto_record_none
    }
}
