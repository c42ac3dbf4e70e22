/*
 * Finds the peak absolute sample in a buffer of 16-bit little-endian PCM, giving a value from 0 to
 * 32768; an empty buffer gives 0.
 */
package com.selvedex.foundation.media.record

object PcmAmplitude {
    /**
     * Joins each byte pair, low byte first, into a signed 16-bit value, e.g. 0x00,0x80 gives
     * -32768; an odd trailing byte is dropped.
     */
    private fun toShortArray(bytes: ByteArray): IntArray {
        val result = IntArray(bytes.size / 2)

        var i = 0
        while (i < bytes.size -1) {
            result[i / 2] = (bytes[i + 1].toInt() and 0xff shl 8 or (bytes[i].toInt() and 0xff)).toShort().toInt()
            i += 2
        }

        return result
    }

    fun getMaxAmplitude(bytes: ByteArray): Int {
        val numSamples = toShortArray(bytes)

        var max = 0
        var min = 0

        for (value in numSamples) {
            if (value > max) {
               max = value
            }
            if (value < min) {
                min = value
            }
        }

        // Negating the minimum turns -32768 into 32768, which can exceed the largest positive
        // sample.
        return Math.max(max, min * -1)
    }

}
