package com.selvedex.foundation.media.record

import android.util.Log
import java.io.File
import java.io.RandomAccessFile

/**
 * @brief A object for converting PCM data file to wav data file,it only contain a singleton
 * method, you should not initialize this class by default constructor.
 */
object WavUtils {
    /**
     * Tag for errors logged when writing the header fails.
     */
    private const val TAG = "WavUtils"

    /**
     * Create wav header
     *
     * @param totalLength The content length
     * @param sampleRate The sample rate
     * @param channels The audio channel
     * @param bitsPerSample Deeply per sample
     * @return WAV header data byte[]
     */
    private fun buildHeader(
            totalLength: Int,
            sampleRate: Int,
            channels: Int,
            bitsPerSample: Int
    ): ByteArray {
        return WavHeader(totalLength, sampleRate, channels.toShort(), bitsPerSample.toShort())
                .toBytes()
    }

    /**
     * 写入Wav头，实际就是一个44byte的数组
     *
     * @param file 文件
     * @return 如果写入成功了，就返回true
     */
    private fun writeBytes(file: File, bs: ByteArray): Boolean {
        // Opening with "rw" would create an empty file, so a missing file is rejected first.
        if (!file.exists()) {
            return false
        }
        try {
            // 参数rw	以读取和写入的方式打开指定文件。如果该文件不存在，则尝试创建文件。
            // 1. 移动文件指针位置
            // 2. 读/写内容
            RandomAccessFile(file, "rw").use {
                // The header replaces the file's first 44 bytes in place. The file length does not
                // change.
                it.seek(0)
                it.write(bs)
            }
            return true
        } catch (e: Exception) {
            // Any I/O failure is logged and reported as false. The file is not renamed.
            Log.e(TAG, e.message, e)
        }
        return false
    }

    /**
     * 是否在原缓冲文件上继续写入文件头和内容
     *
     * @param file 文件对象
     * @param sampleRate 采样率
     * @param channels 音频通道
     * @param bitsPerSample 位深
     * @return 写入成功就返回true
     */
    fun convertToWav(
            file: File,
            sampleRate: Int,
            channels: Int,
            bitsPerSample: Int
    ): Boolean {
        if (!file.exists()) {
            return false
        }

        val header = buildHeader(
            totalLength = file.length().toInt(),
            sampleRate = sampleRate,
            channels = channels,
            bitsPerSample = bitsPerSample
        )

        if (!writeBytes(file, header)) {
            return false
        }

        //  - 生成文件名称
        val baseName = file.nameWithoutExtension
        val dstFile = File(file.parent, "$baseName.wav")

        //  - 更改文件名称
        file.renameTo(dstFile)
        return true
    }

    /**
     * Wav audio data header information
     *
     * @param totalLength Data byte[] total length
     * @param sampleRate RecordSampleRate
     * @param channels Audio channel It`s value should be one or two
     * @param bitsPerSample Deeply per sample It`s value should be one of 8 or 16
     */
    class WavHeader(
            private var totalLength: Int,
            private var sampleRate: Int,
            private var channels: Short,
            private var bitsPerSample: Short
    ) {
        private val riffId: String = "RIFF"
        private val waveId: String = "WAVE"
        private val fmtId: String = "fmt "
        private val fmtSize: Int = 16
        private val audioFormat: Short = 1
        /**
         * Evaluated left to right: 16000 Hz, 16 bits, 2 channels gives 16000 * 16 = 256000, then /
         * 8 = 32000, then * 2 = 64000 bytes per second.
         */
        private var byteRate: Int = sampleRate * bitsPerSample / 8 * channels
        /**
         * Bytes per sample frame across all channels. 2 channels at 16 bits gives 4.
         */
        private var blockAlign: Short = (channels * bitsPerSample / 8).toShort()
        private val dataId: String = "data"
        /**
         * The header overwrites the first 44 bytes of the file instead of being prepended, so the
         * data chunk is the file length minus 44. A 1044-byte file gives a dataSize of 1000.
         */
        private var dataSize: Int = totalLength - 44

        /**
         * Turn the header to little endian`s Data byte[]
         */
        fun toBytes(): ByteArray {
            var offset = 0;
            // 44 bytes: 12 for the RIFF block, 24 for the fmt block and 8 for the data block
            // header.
            val bytes = ByteArray(44)

            System.arraycopy(riffId.toByteArray(), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(intToBytes(totalLength), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(waveId.toByteArray(), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(fmtId.toByteArray(), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(intToBytes(fmtSize), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(shortToBytes(audioFormat), 0, bytes, offset, 2);
            offset += 2
            System.arraycopy(shortToBytes(channels), 0, bytes, offset, 2);
            offset += 2
            System.arraycopy(intToBytes(sampleRate), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(intToBytes(byteRate), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(shortToBytes(blockAlign), 0, bytes, offset, 2);
            offset += 2
            System.arraycopy(shortToBytes(bitsPerSample), 0, bytes, offset, 2);
            offset += 2
            System.arraycopy(dataId.toByteArray(), 0, bytes, offset, 4);
            offset += 4
            System.arraycopy(intToBytes(dataSize), 0, bytes, offset, 4);
            return bytes;
        }

        /**
         * Int convert to little endian
         */
        private fun intToBytes(i: Int): ByteArray {
            // Least significant byte first. 44100 (0xAC44) becomes 44 AC 00 00.
            return byteArrayOf(
                    (i and 0xff).toByte(),
                    (i shr 8 and 0xff).toByte(),
                    (i shr 16 and 0xff).toByte(),
                    (i shr 24 and 0xff).toByte()
            )
        }

        private fun shortToBytes(s1: Short): ByteArray {
            // toByte keeps only the low 8 bits, so no mask is needed. The low byte comes first.
            return byteArrayOf((s1.toInt() shr 0).toByte(), (s1.toInt() shr 8).toByte())
        }
    }
}
