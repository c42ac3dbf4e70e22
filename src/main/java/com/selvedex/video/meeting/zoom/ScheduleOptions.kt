/*
 * Carries the meeting scheduling choices and the dial-in country list between Android components
 * as a Parcelable. writeToParcel flattens the fields in a fixed order. CREATOR rebuilds an
 * instance through the secondary constructor, which must read the fields back in exactly that
 * order. Only the country list is mutable after construction.
 */
package com.selvedex.video.meeting.zoom

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel

data class ScheduleOptions(
    val meetingTitle: String?,
    val meetingStartTime: Long,
    val meetingDuration: Int,
    val enableTelephony: Boolean,
    val enableThirdPartyAudio: Boolean,
    val enableOnlySignedUserCanJoin: Boolean,
    val enableScheduleFor: Boolean,
    val isLocalRecordingSupported: Boolean,
    val isCloudRecordingSupported: Boolean,
    var ixvaLorCountries: ArrayList<IxvaLorCountryModel>
) : Parcelable {
    /**
     * Reads each field in the same order and type that writeToParcel writes it; adding, removing
     * or reordering a field on one side only would misread every field after it.
     */
    constructor(parcel: Parcel) : this(
        meetingTitle = parcel.readString(),
        meetingStartTime = parcel.readLong(),
        meetingDuration = parcel.readInt(),
        enableTelephony = parcel.readByte() != 0.toByte(),
        enableThirdPartyAudio = parcel.readByte() != 0.toByte(),
        enableOnlySignedUserCanJoin = parcel.readByte() != 0.toByte(),
        enableScheduleFor = parcel.readByte() != 0.toByte(),
        isLocalRecordingSupported = parcel.readByte() != 0.toByte(),
        isCloudRecordingSupported = parcel.readByte() != 0.toByte(),
        ixvaLorCountries = ArrayList<IxvaLorCountryModel>().apply {
            // readList fills this new list in place, and the class loader lets the parcel rebuild
            // IxvaLorCountryModel entries.
            parcel.readList(this, IxvaLorCountryModel::class.java.classLoader)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(meetingTitle)
        parcel.writeLong(meetingStartTime)
        parcel.writeInt(meetingDuration)
        // Writes 1 for true and 0 for false, which matches the nonzero check in the parcel
        // constructor.
        parcel.writeByte(if (enableTelephony) 1 else 0)
        parcel.writeByte(if (enableThirdPartyAudio) 1 else 0)
        parcel.writeByte(if (enableOnlySignedUserCanJoin) 1 else 0)
        parcel.writeByte(if (enableScheduleFor) 1 else 0)
        parcel.writeByte(if (isLocalRecordingSupported) 1 else 0)
        parcel.writeByte(if (isCloudRecordingSupported) 1 else 0)
        parcel.writeList(ixvaLorCountries)
    }

    /**
     * Returns 0, so the parcel is not marked as holding special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<ScheduleOptions> {
        override fun createFromParcel(parcel: Parcel): ScheduleOptions {
            return ScheduleOptions(parcel)
        }

        override fun newArray(size: Int): Array<ScheduleOptions?> {
            return arrayOfNulls(size)
        }
    }
}
