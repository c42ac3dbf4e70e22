/*
 * Holds recording settings and carries them between components as a Parcelable: output format,
 * channel mask, PCM encoding, sample rate, duration and file-size caps, and file path. The
 * defaults are WAV, mono, 16-bit PCM at 8000 Hz, both caps at 0 and no path. Equality and hashing
 * cover all seven fields.
 */
package com.selvedex.ui.media.record

import android.media.AudioFormat.CHANNEL_IN_MONO
import android.media.AudioFormat.CHANNEL_IN_STEREO
import android.media.AudioFormat.ENCODING_PCM_16BIT
import android.media.AudioFormat.ENCODING_PCM_8BIT
import android.os.Parcel
import android.os.Parcelable

private val DEFAULT_FORMAT: AudioFormat = AudioFormat.WAV
private const val DEFAULT_CHANNEL_IN = CHANNEL_IN_MONO
private const val DEFAULT_ENCODING = ENCODING_PCM_16BIT
private const val DEFAULT_SAMPLE_RATE = 8000
private const val DEFAULT_NO_DURATION_CAP = 0L
private const val DEFAULT_NO_FILE_SIZE_CAP = 0L


class RecordConfig(
        var format: AudioFormat = DEFAULT_FORMAT, var channelConfig: Int = DEFAULT_CHANNEL_IN,
        var encoding: Int = DEFAULT_ENCODING, var sampleRate: Int = DEFAULT_SAMPLE_RATE,
        var maxDuration: Long = DEFAULT_NO_DURATION_CAP, var maxFileSize: Long = DEFAULT_NO_FILE_SIZE_CAP,
        var filePath: String? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The format comes back by
     * ordinal, so an out-of-range value throws and reordering the AudioFormat constants changes
     * which format is restored.
     */
    constructor(parcel: Parcel) : this(
            AudioFormat.values()[parcel.readInt()],
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()) {
    }

    override fun toString(): String {
        return "format: $format ,channelIn: $channelConfig ,encoding: $encoding ,sampleRate: $sampleRate Hz ,maxDuration: $maxDuration ,maxFileSize: $maxFileSize" + "filePath:" + filePath + " "
    }

    /**
     * Maps only the two PCM encodings, so any other value, such as ENCODING_PCM_FLOAT, yields 0,
     * as an unknown channel mask does in getChannelCount. The defaults give 16 bits and 1 channel.
     */
    fun getBitsPerSample(): Int {
        return when (encoding) {
            ENCODING_PCM_16BIT -> 16
            ENCODING_PCM_8BIT -> 8
            else -> 0
        }
    }

    fun getChannelCount(): Int {
        return when (channelConfig) {
            CHANNEL_IN_MONO -> 1
            CHANNEL_IN_STEREO -> 2
            else -> 0
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the ordinal rather than the name keeps the format to one int but ties the parcel
        // to the enum's declaration order.
        parcel.writeInt(format.ordinal)
        parcel.writeInt(channelConfig)
        parcel.writeInt(encoding)
        parcel.writeInt(sampleRate)
        parcel.writeLong(maxDuration)
        parcel.writeLong(maxFileSize)
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordConfig) return false
        return format == other.format &&
                channelConfig == other.channelConfig &&
                encoding == other.encoding &&
                sampleRate == other.sampleRate &&
                maxDuration == other.maxDuration &&
                maxFileSize == other.maxFileSize &&
                filePath == other.filePath
    }

    override fun hashCode(): Int {
        // A 31-multiplier fold over the same fields that equals compares, so equal configs hash
        // alike; a null filePath contributes 0.
        var result = format.hashCode()
        result = 31 * result + channelConfig
        result = 31 * result + encoding
        result = 31 * result + sampleRate
        result = 31 * result + maxDuration.hashCode()
        result = 31 * result + maxFileSize.hashCode()
        result = 31 * result + (filePath?.hashCode() ?: 0)
        return result
    }

    /**
     * Named CREATOR so the Parcelable framework finds it. newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<RecordConfig> {
        override fun createFromParcel(parcel: Parcel): RecordConfig {
            return RecordConfig(parcel)
        }

        override fun newArray(size: Int): Array<RecordConfig?> {
            return arrayOfNulls(size)
        }
    }

}
