/*
 * Holds optional limits for picking files (allowed file types, byte-size caps and image counts)
 * and carries them between components as a Parcelable. writeToParcel and the Parcel constructor
 * write and read the same seven values in the same order, and CREATOR rebuilds instances through
 * that constructor. Any limit may be null, meaning it is not set.
 */
package com.selvedex.ui.sms

import android.os.Parcel
import android.os.Parcelable

class FileSelectLimitation() : Parcelable {
    var supportedFileTypes: Array<String>?= null
    var maxFileSize: Long ?= null
    var maxGifSize: Long ?= null
    var maxSingleImageSize: Long ?= null
    /**
     * Private with no getter, so outside code sees this value only through toString and the
     * parcel.
     */
    private var maxTotalImageSize: Long ?= null
    var maxImgCountInMeetingOrCalling: Int ?= null
    var maxImgCountInNormal: Int ?= null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        supportedFileTypes = parcel.createStringArray()
        // readValue keeps null distinct from zero, and as? yields null instead of throwing when
        // the stored value is not a Long.
        maxFileSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxGifSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxSingleImageSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxTotalImageSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxImgCountInMeetingOrCalling = parcel.readValue(Int::class.java.classLoader) as? Int
        maxImgCountInNormal = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun toString(): String {
        return """FileSelectLimitation(supportedFileTypes=${supportedFileTypes?.contentToString()},
            |maxFileSize=$maxFileSize,
            |maxGifSize=$maxGifSize,
            |maxSingleImageSize=$maxSingleImageSize,
            |maxTotalImageSize=$maxTotalImageSize,
            |maxImgCountInMeetingOrCalling=$maxImgCountInMeetingOrCalling,
            |maxImgCountInNormal=$maxImgCountInNormal)""".trimMargin()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(supportedFileTypes)
        parcel.writeValue(maxFileSize)
        parcel.writeValue(maxGifSize)
        parcel.writeValue(maxSingleImageSize)
        parcel.writeValue(maxTotalImageSize)
        parcel.writeValue(maxImgCountInMeetingOrCalling)
        parcel.writeValue(maxImgCountInNormal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileSelectLimitation> {
        override fun createFromParcel(parcel: Parcel): FileSelectLimitation {
            return FileSelectLimitation(parcel)
        }

        override fun newArray(size: Int): Array<FileSelectLimitation?> {
            return arrayOfNulls(size)
        }
    }
}
