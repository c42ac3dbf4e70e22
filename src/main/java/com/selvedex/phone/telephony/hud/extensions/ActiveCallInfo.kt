/*
 * Carries one call's session id, tags, numbers, names and direction as read-only values that can
 * be passed between Android components, either by Parcel or by Java serialization. writeToParcel
 * writes the seven strings and then one byte, and the Parcel constructor reads them back in the
 * same order, so the two must always change together. Equality and hashing cover all eight
 * properties.
 */
package com.selvedex.phone.telephony.hud.extensions

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ActiveCallInfo(
    val telephonySessionId: String,
    val fromTag: String,
    val toTag: String,
    val fromNumber: String,
    val toNumber: String,
    val fromName: String,
    val toName: String,
    val isOutbound: Boolean
) : Serializable, Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActiveCallInfo> {
            override fun createFromParcel(source: Parcel): ActiveCallInfo {
                return ActiveCallInfo(source)
            }

            override fun newArray(size: Int): Array<ActiveCallInfo?> {
                // The framework fills the returned null array itself.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string becomes ""
     * through orEmpty, and any nonzero byte counts as outbound, so 1 gives true and 0 gives false.
     */
    constructor(source: Parcel) : this(
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        source.readString().orEmpty(),
        source.readByte() != 0.toByte()
    )

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(telephonySessionId)
            writeString(fromTag)
            writeString(toTag)
            writeString(fromNumber)
            writeString(toNumber)
            writeString(fromName)
            writeString(toName)
            // The flag travels as a byte: true is written as 1 and false as 0, which matches the
            // constructor's nonzero test.
            writeByte(if (isOutbound) 1 else 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveCallInfo) return false

        if (telephonySessionId != other.telephonySessionId) return false
        if (fromTag != other.fromTag) return false
        if (toTag != other.toTag) return false
        if (fromNumber != other.fromNumber) return false
        if (toNumber != other.toNumber) return false
        if (fromName != other.fromName) return false
        if (toName != other.toName) return false
        if (isOutbound != other.isOutbound) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order that equals compares them, so equal
     * objects hash equal; Int overflow simply wraps, and isOutbound adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = telephonySessionId.hashCode()
        result = 31 * result + fromTag.hashCode()
        result = 31 * result + toTag.hashCode()
        result = 31 * result + fromNumber.hashCode()
        result = 31 * result + toNumber.hashCode()
        result = 31 * result + fromName.hashCode()
        result = 31 * result + toName.hashCode()
        result = 31 * result + if (isOutbound) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ActiveCallInfo(telephonySessionId=$telephonySessionId, fromTag=$fromTag, toTag=$toTag, fromNumber=$fromNumber, toNumber=$toNumber, fromName=$fromName, toName=$toName, isOutbound=$isOutbound)"
    }
}
