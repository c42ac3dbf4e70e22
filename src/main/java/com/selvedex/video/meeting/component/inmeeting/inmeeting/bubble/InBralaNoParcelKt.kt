package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

import android.os.Parcel
import com.selvedex.core.rcv.EInBralaNoDescribeType

/**
 * Parcel extension to read [Boolean] as Int
 */
internal fun Parcel.readBoolean(): Boolean {
    return readInt() == 1
}

/**
 * Parcel extension to write [Boolean] as Int
 */
internal fun Parcel.writeBoolean(value: Boolean) {
    writeInt(if (value) 1 else 0)
}

/**
 * Parcel extension to read nullable [EInBralaNoDescribeType]
 */
internal fun Parcel.readChatDescribeType(): EInBralaNoDescribeType? {
    // Int.MIN_VALUE marks null. It must match the sentinel written by writeChatDescribeType.
    val ordinal = readInt()
    return if (ordinal == Int.MIN_VALUE) {
        null
    } else {
        // Indexes by ordinal, so the writer and reader need the same enum order. An out-of-range
        // value throws.
        EInBralaNoDescribeType.values()[ordinal]
    }
}

/**
 * Parcel extension to write nullable [EInBralaNoDescribeType]
 */
internal fun Parcel.writeChatDescribeType(value: EInBralaNoDescribeType?) {
    writeInt(value?.ordinal ?: Int.MIN_VALUE)
}
