/*
 * A fixed snapshot of one company call log row that can be passed in a Parcel or serialized with
 * Java serialization. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor. Booleans travel as a
 * single byte, either 1 or 0. Enum-derived values are held as Int ordinals.
 */
package com.selvedex.phone.calllog.company

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ItemRcCompanyCall(
    val isFromAnonymous: Boolean,
    val isFax: Boolean,
    val isToPagingContact: Boolean,
    val callResultType: Int,
    val companyCallAction: Int,
    val companyCallResult: Int,
    val callStartTime: Long,
    val callDuration: Long,
    val fromContactFormattedPhoneNumber: String,
    val fromContactDetailTag: String,
    val isFromPhoneNumberMasked: Boolean,
    val toContactFormattedPhoneNumber: String,
    val toContactDetailTag: String,
    val isToPhoneNumberMasked: Boolean,
    val fromCallbackNumber: String,
    val toCallbackNumber: String,
) : Serializable, Parcelable {
    /**
     * This must mirror writeToParcel field for field. Adding or reordering a field in only one of
     * the two places would make every later field read the wrong bytes. Any non-zero byte reads as
     * true. A null string is read back as an empty string, so these fields are never null after a
     * round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readByte() != 0.toByte(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readByte() != 0.toByte(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    /**
     * Three booleans come first, then three ints, two longs and the strings, with the two mask
     * flags placed between the string groups.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isFromAnonymous) 1 else 0)
        parcel.writeByte(if (isFax) 1 else 0)
        parcel.writeByte(if (isToPagingContact) 1 else 0)
        parcel.writeInt(callResultType)
        parcel.writeInt(companyCallAction)
        parcel.writeInt(companyCallResult)
        parcel.writeLong(callStartTime)
        parcel.writeLong(callDuration)
        parcel.writeString(fromContactFormattedPhoneNumber)
        parcel.writeString(fromContactDetailTag)
        parcel.writeByte(if (isFromPhoneNumberMasked) 1 else 0)
        parcel.writeString(toContactFormattedPhoneNumber)
        parcel.writeString(toContactDetailTag)
        parcel.writeByte(if (isToPhoneNumberMasked) 1 else 0)
        parcel.writeString(fromCallbackNumber)
        parcel.writeString(toCallbackNumber)
    }

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ItemRcCompanyCall> {
        override fun createFromParcel(parcel: Parcel): ItemRcCompanyCall {
            return ItemRcCompanyCall(parcel)
        }

        /**
         * Returns an array of nulls sized for the framework to fill with unparcelled items.
         */
        override fun newArray(size: Int): Array<ItemRcCompanyCall?> {
            return arrayOfNulls(size)
        }
    }
}
