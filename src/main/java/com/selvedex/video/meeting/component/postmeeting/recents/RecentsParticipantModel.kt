/*
 * Holds one participant's display details and lets them cross Parcel boundaries by writing six
 * fields and reading them back in the same order.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import android.os.Parcel
import android.os.Parcelable

data class RecentsParticipantModel(
    val name: String,
    val headshotUrl: String,
    val initialsAvatarName: String,
    val avatarColor: Int,
    val personId: Long?,
    var extensionId: String?
) : Parcelable {

    /**
     * Reads must follow the order used in writeToParcel exactly. Null strings come back as empty
     * strings, so a null extensionId returns as "" rather than null.
     */
    private constructor(parcel: Parcel): this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(headshotUrl)
        parcel.writeString(initialsAvatarName)
        parcel.writeInt(avatarColor)
        parcel.writeValue(personId)
        parcel.writeString(extensionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecentsParticipantModel> {
        override fun createFromParcel(parcel: Parcel): RecentsParticipantModel {
            return RecentsParticipantModel(parcel)
        }

        override fun newArray(size: Int): Array<RecentsParticipantModel?> {
            return arrayOfNulls(size)
        }
    }
}
