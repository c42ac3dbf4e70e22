/*
 * Base parcelable holding a meeting topic, start time and duration in minutes. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them, string then long
 * then int. equals accepts any AbstractScheduleSettingsModel, so instances of two different
 * subclasses with the same three values are equal.
 */
package com.selvedex.ui.meetings.schedule

import android.os.Parcel
import android.os.Parcelable

abstract class AbstractScheduleSettingsModel : Parcelable {
    var topic: String? = null
    var startTime: Long = 0
    var durationInMinutes: Int = 0

    constructor(topic: String?, startTime: Long, durationInMinutes: Int) {
        this.topic = topic
        this.startTime = startTime
        this.durationInMinutes = durationInMinutes
    }

    constructor() : this(null, 0L, 0)

    /**
     * The read order must match writeToParcel exactly, or the fields get each other's bytes.
     */
    constructor(parcel: Parcel) : this() {
        topic = parcel.readString()
        startTime = parcel.readLong()
        durationInMinutes = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(topic)
        parcel.writeLong(startTime)
        parcel.writeInt(durationInMinutes)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AbstractScheduleSettingsModel) {
            return false
        }
        return other.topic == topic && other.startTime == startTime &&
                other.durationInMinutes == durationInMinutes
    }

    override fun hashCode(): Int {
        // A null topic hashes to 0 through Kotlin's nullable hashCode, matching equals, which
        // treats two null topics as equal.
        var result = topic.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + durationInMinutes
        return result
    }
}
