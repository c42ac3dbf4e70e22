/*
 * Holds one recent meeting as a Parcelable so it can travel between Android components.
 * writeToParcel writes the fields in a fixed order, and the private constructor reads them back in
 * that same order. That constructor is reached only through CREATOR. Reading a null string yields
 * an empty string.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import android.os.Parcel
import android.os.Parcelable

data class RecentsMeetingModel(
    val topic: String,
    val id: String,
    val displayId: String,
    val duration: Long,
    val date: Long,
    val recording: RecordingModel?,
    val isSharingAvailable: Boolean,
    val participantList: List<RecentsParticipantModel>
) : Parcelable {

    /**
     * The read order here must match writeToParcel field for field. Reordering either side shifts
     * every later value.
     */
    private constructor(parcel: Parcel) : this(
        topic = parcel.readString() ?: "",
        id = parcel.readString() ?: "",
        displayId = parcel.readString() ?: "",
        duration = parcel.readLong(),
        date = parcel.readLong(),
        recording = parcel.readValue(RecordingModel::class.java.classLoader) as RecordingModel?,
        isSharingAvailable = parcel.readByte() == 1.toByte(),
        participantList = ArrayList<RecentsParticipantModel>().apply {
            // readList fills the new ArrayList in place, using RecentsParticipantModel's class
            // loader to rebuild each element.
            parcel.readList(this, RecentsParticipantModel::class.java.classLoader)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(topic)
        parcel.writeString(id)
        parcel.writeString(displayId)
        parcel.writeLong(duration)
        parcel.writeLong(date)
        // writeValue also accepts a null recording, which readValue returns as null for the
        // nullable cast.
        parcel.writeValue(recording)
        // The boolean travels as a byte. For example, true is written as 1, and the reader maps 1
        // back to true and anything else to false.
        parcel.writeByte(if (isSharingAvailable) 1 else 0)
        parcel.writeList(participantList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentsMeetingModel> = object : Parcelable.Creator<RecentsMeetingModel> {
            override fun createFromParcel(parcel: Parcel): RecentsMeetingModel {
                return RecentsMeetingModel(parcel)
            }

            override fun newArray(size: Int): Array<RecentsMeetingModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
