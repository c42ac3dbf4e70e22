/*
 * Holds a recording's content URI, duration and state, and passes them through a Parcel in a fixed
 * order, with the state stored by its enum name.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import android.os.Parcel
import android.os.Parcelable

import com.selvedex.core.rcv.RecordingModelState

data class RecordingModel(val contentUri: String, val duration: Long, val state: RecordingModelState): Parcelable {
    /**
     * The stored name must be present and must match a RecordingModelState constant:
     * readString()!! throws on null, and valueOf throws IllegalArgumentException for an unknown
     * name. A null content URI is read back as an empty string.
     */
    private constructor(parcel: Parcel): this(
        parcel.readString() ?: "",
        parcel.readLong(),
        RecordingModelState.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentUri)
        parcel.writeLong(duration)
        parcel.writeString(state.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecordingModel> {
        override fun createFromParcel(parcel: Parcel): RecordingModel {
            return RecordingModel(parcel)
        }

        override fun newArray(size: Int): Array<RecordingModel?> {
            return arrayOfNulls(size)
        }
    }
}
