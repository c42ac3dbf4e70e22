/*
 * Carries a meeting participant's profile fields between screens as a hand-written Parcelable.
 * writeToParcel and CREATOR must handle the fields in exactly the same order and with the same
 * types. Booleans travel as 1 or 0 ints. The nullable headshot colour is preceded by a 0/1
 * presence flag so that null survives the round trip.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.profile

import android.os.Parcel
import android.os.Parcelable

data class RcvProfileInfo(
    val contactId: Long,
    val isHostModerator: Boolean,
    val headshotUrl: String?,
    val headshotColor: Long?,
    val initialsAvatarName: String?,
    val name: String?,
    val isGuest: Boolean,
    val customStatus: String?,
    val jobTitle: String?,
    val department: String?,
    val email: String?,
    val company: String?,
    val isPstn: Boolean,
    val isMe: Boolean
) : Parcelable {
    /**
     * No file descriptors are written, so the content flags are zero.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(contactId)
        out.writeInt((if (isHostModerator) 1 else 0))
        out.writeString(headshotUrl)

        // A nullable Long has no direct null write, so a flag int comes first: 0 means null and no
        // long follows, 1 means a long follows.
        if (headshotColor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(headshotColor)
        }

        out.writeString(initialsAvatarName)
        out.writeString(name)
        out.writeInt((if (isGuest) 1 else 0))
        out.writeString(customStatus)
        out.writeString(jobTitle)
        out.writeString(department)
        out.writeString(email)
        out.writeString(company)
        out.writeInt((if (isPstn) 1 else 0))
        out.writeInt((if (isMe) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RcvProfileInfo> {
            // Reads mirror the writes one for one, and any nonzero int becomes true. A 0 colour
            // flag skips reading the long, which keeps the following strings lined up.
            override fun createFromParcel(source: Parcel) = RcvProfileInfo(
                contactId = source.readLong(),
                isHostModerator = source.readInt() != 0,
                headshotUrl = source.readString(),
                headshotColor = if (source.readInt() == 0) null else source.readLong(),
                initialsAvatarName = source.readString(),
                name = source.readString(),
                isGuest = source.readInt() != 0,
                customStatus = source.readString(),
                jobTitle = source.readString(),
                department = source.readString(),
                email = source.readString(),
                company = source.readString(),
                isPstn = source.readInt() != 0,
                isMe = source.readInt() != 0
            )

            // Arrays start filled with nulls, as Parcelable.Creator expects.
            override fun newArray(size: Int): Array<RcvProfileInfo?> = arrayOfNulls(size)
        }
    }
}
