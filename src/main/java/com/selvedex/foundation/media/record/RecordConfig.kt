/*
 * Holds recording settings (format, Android channel mask and encoding, sample rate, limits, output
 * path) and carries them through a Parcel. channelCount and bitsPerSample turn the Android
 * constants into plain numbers and give 0 for any other value. equals and hashCode cover all seven
 * fields.
 */
package com.selvedex.foundation.media.record

import android.os.Parcel
import android.os.Parcelable
import android.media.AudioFormat as AndroidAudioFormat

class RecordConfig(val format: AudioFormat = AudioFormat.WAV,
                   val channelIn: Int = AndroidAudioFormat.CHANNEL_IN_MONO,
                   val encoding: Int = AndroidAudioFormat.ENCODING_PCM_16BIT,
                   val sampleRate: Int = DEFAULT_SAMPLE_RATE,
                   // duration and filesize default to 0
                   var maxDuration: Long = DEFAULT_DURATION,
                   var maxFileSize: Long = 0,
                   var filePath: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Format travels as its
     * ordinal, so reordering AudioFormat changes how stored parcels decode, and an out-of-range
     * ordinal throws.
     */
    constructor(parcel: Parcel) : this(AudioFormat.values()[parcel.readInt()], parcel.readInt(),
            parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readLong(),
            parcel.readString()) {
    }

    /**
     * For example, CHANNEL_IN_STEREO gives 2; any mask other than mono or stereo gives 0.
     */
    val channelCount
        get() = when (channelIn) {
            AndroidAudioFormat.CHANNEL_IN_MONO -> 1
            AndroidAudioFormat.CHANNEL_IN_STEREO -> 2
            else -> 0
        }

    /**
     * For example, ENCODING_PCM_16BIT gives 16; any other encoding gives 0.
     */
    val bitsPerSample
        get() = when (encoding) {
            AndroidAudioFormat.ENCODING_PCM_8BIT -> 8
            AndroidAudioFormat.ENCODING_PCM_16BIT -> 16
            else -> 0
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three var fields take part here and in hashCode, so changing one after the config is
     * stored in a hash-based collection changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordConfig) return false

        if (format != other.format) return false
        if (channelIn != other.channelIn) return false
        if (encoding != other.encoding) return false
        if (sampleRate != other.sampleRate) return false
        if (maxDuration != other.maxDuration) return false
        if (maxFileSize != other.maxFileSize) return false
        if (filePath != other.filePath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + channelIn
        result = 31 * result + encoding
        result = 31 * result + sampleRate
        result = 31 * result + maxDuration.hashCode()
        result = 31 * result + maxFileSize.hashCode()
        result = 31 * result + (filePath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "format: $format " +
                ",channelIn: $channelIn " +
                ",encoding: $encoding " +
                ",sampleRate: $sampleRate Hz " +
                ",maxDuration: $maxDuration " +
                ",maxFileSize: $maxFileSize" +
                "filePath:$filePath "
    }

    /**
     * Must keep the same field order as the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(format.ordinal)
        parcel.writeInt(channelIn)
        parcel.writeInt(encoding)
        parcel.writeInt(sampleRate)
        parcel.writeLong(maxDuration)
        parcel.writeLong(maxFileSize)
        parcel.writeString(filePath)
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery finds it as the creator.
     */
    companion object CREATOR : Parcelable.Creator<RecordConfig> {
        private const val DEFAULT_SAMPLE_RATE = 8000
        /**
         * A maxDuration of 0 gives a ProgressBar maximum of 0 in AudioRecordControl.
         */
        private const val DEFAULT_DURATION: Long = 0

        override fun createFromParcel(parcel: Parcel): RecordConfig {
            return RecordConfig(parcel)
        }

        override fun newArray(size: Int): Array<RecordConfig?> {
            return arrayOfNulls(size)
        }
    }
}
