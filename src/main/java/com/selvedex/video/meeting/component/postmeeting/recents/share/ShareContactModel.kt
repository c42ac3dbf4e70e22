/*
 * Pairs a recents participant with a mutable shared flag and makes the pair Parcelable, so lists
 * of these models can be stored in a Bundle.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.share

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsParticipantModel

data class ShareContactModel(
    val participantModel: RecentsParticipantModel,
    var shared: Boolean
) : Parcelable {
    /**
     * Reads must mirror writeToParcel: first the participant through readValue, then the flag as
     * one byte, where any non-zero byte means shared.
     */
    private constructor(dest: Parcel) : this(
        dest.readValue(RecentsParticipantModel::class.java.classLoader) as RecentsParticipantModel,
        dest.readByte() != 0.toByte()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(participantModel)
        dest.writeByte(if (shared) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareContactModel> {
            override fun createFromParcel(parcel: Parcel): ShareContactModel {
                return ShareContactModel(parcel)
            }

            override fun newArray(size: Int): Array<ShareContactModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
