/*
 * Carries the optional limits an attachment picker enforces, as a Parcelable so it can pass
 * between Android components. Every field is nullable, and for the fields AttachmentLimitChecker
 * reads, null means that rule is skipped.
 */
package com.selvedex.common.localfile

import android.os.Parcel
import android.os.Parcelable
import java.util.Arrays

class FileSelectLimitation() : Parcelable {
    /**
     * Entries should be upper-case, since AttachmentLimitChecker upper-cases the file extension
     * before its contains lookup.
     */
    var supportedFileTypes: Array<String>? = null
    var maxFileSize: Long? = null
    var maxGifSize: Long? = null
    var maxSingleImageSize: Long? = null
    var maxVideoSize: Long? = null
    var maxTotalImageSize: Long? = null
    var maxImgCountInMeetingOrCalling: Int? = null
    var maxImgCountInNormal: Int? = null
    /**
     * Nullable so writeValue and readValue can carry an unset value; AttachmentLimitChecker
     * compares hideAlertTitle with true, so null and false act alike there.
     */
    var singleChoice: Boolean? = false // Boolean not boolean. Serve null for parcelable.
    var hideAlertTitle: Boolean? = false // Boolean not boolean. Serve null for parcelable.

    override fun toString(): String {
        return """FileSelectLimitation(supportedFileTypes=${Arrays.toString(supportedFileTypes)},
            |maxFileSize=$maxFileSize,
            |maxGifSize=$maxGifSize,
            |maxSingleImageSize=$maxSingleImageSize,
            ||maxVideoSize=$maxVideoSize,
            |maxTotalImageSize=$maxTotalImageSize,
            |maxImgCountInMeetingOrCalling=$maxImgCountInMeetingOrCalling,
            |maxImgCountInNormal=$maxImgCountInNormal,
            |isSingleChoice=$singleChoice,
            |hideAlertTitle=$hideAlertTitle)""".trimMargin()
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field needs the same change in both. readValue returns a written null as null, and the as?
     * casts turn a value of any other type into null.
     */
    constructor(parcel: Parcel) : this() {
        supportedFileTypes = parcel.createStringArray()
        maxFileSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxGifSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxSingleImageSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxVideoSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxTotalImageSize = parcel.readValue(Long::class.java.classLoader) as? Long
        maxImgCountInMeetingOrCalling = parcel.readValue(Int::class.java.classLoader) as? Int
        maxImgCountInNormal = parcel.readValue(Int::class.java.classLoader) as? Int
        singleChoice = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        hideAlertTitle = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(supportedFileTypes)
        parcel.writeValue(maxFileSize)
        parcel.writeValue(maxGifSize)
        parcel.writeValue(maxSingleImageSize)
        parcel.writeValue(maxVideoSize)
        parcel.writeValue(maxTotalImageSize)
        parcel.writeValue(maxImgCountInMeetingOrCalling)
        parcel.writeValue(maxImgCountInNormal)
        parcel.writeValue(singleChoice)
        parcel.writeValue(hideAlertTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the outer class exposes the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<FileSelectLimitation> {
        override fun createFromParcel(parcel: Parcel): FileSelectLimitation {
            return FileSelectLimitation(parcel)
        }

        override fun newArray(size: Int): Array<FileSelectLimitation?> {
            return arrayOfNulls(size)
        }
    }
}
