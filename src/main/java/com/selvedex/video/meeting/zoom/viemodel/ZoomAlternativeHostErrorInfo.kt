/*
 * Carries the outcome of an alternative-host update across Parcel boundaries: a result type plus
 * the invalid host names joined in one string. writeToParcel writes the enum name first and then
 * the names. The Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.selvedex.video.meeting.zoom.viemodel

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.video.EUpdateMeetingAlternativeHostsResultType
import com.selvedex.uikit.utils.EnumUtil

/**
 * Holds the result type and the invalid host names of an alternative host update.
 */
class ZoomAlternativeHostErrorInfo(
    val resultType: EUpdateMeetingAlternativeHostsResultType,
    val invalidHostNames: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resultType.name)
        parcel.writeString(invalidHostNames)
    }

    override fun describeContents(): Int {
        // Nothing special, such as a file descriptor, is written, so no content flags are
        // reported.
        return 0
    }

    /**
     * If parseEnum returns null, the result type falls back to SUCCESS. A null names string
     * becomes empty, so an unreadable parcel can look like a success.
     */
    constructor(parcel: Parcel) : this(
        EnumUtil.parseEnum(
            EUpdateMeetingAlternativeHostsResultType::class.java,
            parcel.readString()
        ) ?: EUpdateMeetingAlternativeHostsResultType.SUCCESS,
        parcel.readString() ?: ""
    )

    /**
     * The companion is named CREATOR so that it appears as the static CREATOR field that
     * Parcelable unparceling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ZoomAlternativeHostErrorInfo> {
        override fun createFromParcel(parcel: Parcel): ZoomAlternativeHostErrorInfo {
            return ZoomAlternativeHostErrorInfo(parcel)
        }

        override fun newArray(size: Int): Array<ZoomAlternativeHostErrorInfo?> {
            return arrayOfNulls(size)
        }
    }
}
