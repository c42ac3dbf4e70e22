/*
 * Holds the topic, start time and duration shared by schedule settings and moves them through an
 * Android Parcel, writing and reading them in one fixed order so subclasses can append their own
 * fields after them.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.os.Parcel
import android.os.Parcelable

abstract class AbstractScheduleSettingsModel(
    var topic: String?,
    var startTime: Long,
    var duration: Int
) : Parcelable {
    constructor() : this(null, 0, 0)

    constructor(source: Parcel) : this() {
        topic = source.readString()
        startTime = source.readLong()
        duration = source.readInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(topic)
        dest.writeLong(startTime)
        dest.writeInt(duration)
    }

    override fun equals(other: Any?): Boolean = other is AbstractScheduleSettingsModel &&
        (other as AbstractScheduleSettingsModel).topic == topic &&
        other.startTime == startTime &&
        other.duration == duration

    override fun hashCode(): Int {
        // A null topic hashes to 0 through Kotlin's nullable hashCode extension, so a model with
        // no topic still hashes.
        var result = topic.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + duration
        return result
    }
}
