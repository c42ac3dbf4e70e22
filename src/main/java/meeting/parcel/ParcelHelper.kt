package meeting.parcel

import android.os.Parcel

import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType

/**
 * Write helpers that store nullable values in a parcel
 */

fun Parcel.writeAudioRouteType(value: EAudioRouteType?) {
    // Readers must be called in the same order as these writers, since each value is one untagged
    // slot.
    writeAudioRouteTypeValue(value)
}

/**
 * A Boolean? goes through the three-state Int encoding, so null survives the round trip.
 */
fun Parcel.writeBoolean(value: Boolean?) {
    writeBooleanValue(value)
}

fun Parcel.writeLong(value: Long?) {
    writeLongValue(value)
}

fun Parcel.writeMeetingType(value: MeetingType?) {
    writeMeetingTypeValue(value)
}

/**
 * Read helpers that restore nullable values from a parcel
 */
fun Parcel.readAudioRouteType(): EAudioRouteType? {
    return readAudioRouteTypeValue()
}

fun Parcel.readBoolean(): Boolean? {
    return readBooleanValue()
}

fun Parcel.readLong(): Long? {
    return readLongValue()
}

fun Parcel.readMeetingType(): MeetingType? {
    return readMeetingTypeValue()
}

// Extension function to determine if MeetingType is a join type
fun MeetingType.isJoinType(): Boolean {
    return when (this) {
        MeetingType.JoinMeeting,
        MeetingType.JoinGroupMeeting,
            -> true
        else -> false
    }
}

// Extension function to determine if MeetingType is instance or solo or group
fun MeetingType.isInstanceOrSoloOrGroup(): Boolean {
    return when (this) {
        MeetingType.InstanceMeeting,
        MeetingType.SoloMeeting,
        MeetingType.GroupMeeting,
            -> true
        else -> false
    }
}

// Extension function to write enum value to parcel
private fun Parcel.writeMeetingTypeValue(value: MeetingType?) {
    // Null is written as Int.MIN_VALUE, which MeetingType.fromOrdinal reads back as null.
    writeInt(value?.ordinal ?: Int.MIN_VALUE)
}

private fun Int.intToMeetingType(): MeetingType? {
    return MeetingType.fromOrdinal(this)
}

// Extension function to write boolean value to parcel
private fun Parcel.writeBooleanValue(value: Boolean?) {
    writeInt(value.booleanToInt())
}

private fun Int.intToBoolean(): Boolean? {
    return when (this) {
        0 -> false
        1 -> true
        else -> null
    }
}

/**
 * Null becomes -1; intToBoolean turns anything except 0 and 1 back into null.
 */
private fun Boolean?.booleanToInt(): Int {
    return when (this) {
        null -> -1
        false -> 0
        true -> 1
    }
}

// Extension function to read enum value from parcel
private fun Parcel.readMeetingTypeValue(): MeetingType? {
    return readInt().intToMeetingType()
}

// Extension function to read boolean value from parcel
private fun Parcel.readBooleanValue(): Boolean? {
    return readInt().intToBoolean()
}

// Extension function to read long value from parcel
private fun Parcel.readLongValue(): Long? {
    // This calls the Parcel member readLong, which takes precedence over the extension of the same
    // name, so it does not recurse.
    val result = readLong()
    // Long.MIN_VALUE marks null, so a real Long.MIN_VALUE also reads back as null.
    return if (result != Long.MIN_VALUE) result else null
}

// Extension function to write long value to parcel
private fun Parcel.writeLongValue(value: Long?) {
    writeLong(value ?: Long.MIN_VALUE)
}

// Extension function to read enum value from parcel
private fun Parcel.readAudioRouteTypeValue(): EAudioRouteType? {
    val result = readInt()
    // Int.MIN_VALUE marks null; any other value indexes values(), and one out of range throws
    // ArrayIndexOutOfBoundsException.
    return if (result != Int.MIN_VALUE) {
        result.fromOrdinalAudioRouteType()
    } else {
        null
    }
}

// Extension function to write enum value to parcel
private fun Parcel.writeAudioRouteTypeValue(value: EAudioRouteType?) {
    // The ordinal is stored, so reordering EAudioRouteType entries changes what earlier parcels
    // read back as.
    writeInt(value?.ordinal ?: Int.MIN_VALUE)
}

// Extension function to create ENUM value from ENUM ordinal value
private fun Int.fromOrdinalAudioRouteType(): EAudioRouteType {
    // values() returns a new array on every call.
    val values = EAudioRouteType.values()
    return values[this]
}
