package com.selvedex.ui.settings.callqueue

import android.os.Parcel
import android.os.Parcelable

/**
 *  A simple data container describes the presence of a Call Queue.
 *  It's parcelable so we can pass it through Intent
 *
 *  @param[id] the unique id of the call queue
 *  @param[acceptCalls] indicates if the call queue accepts calls or not
 */
class CallQueuePresence(
    val id: String,
    val acceptCalls: Boolean
) : Parcelable {

    /**
     * Write order (id, then byte) must match the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeByte(if (acceptCalls) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallQueuePresence) return false
        return (id == other.id && acceptCalls == other.acceptCalls)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Example: accepting gives 31 * id.hashCode() + 1, not accepting gives 31 * id.hashCode().
        result = 31 * result + if (acceptCalls) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CallQueuePresence(id=$id, state=$acceptCalls)"
    }

    /**
     * A null string from the parcel becomes "", so id is never null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString() ?: "",
        acceptCalls = parcel.readByte() != 0.toByte()
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CallQueuePresence> {
            override fun createFromParcel(parcel: Parcel) = CallQueuePresence(parcel)
            override fun newArray(size: Int) = arrayOfNulls<CallQueuePresence>(size)
        }
    }
}
