/*
 * Output formats a recording can use, each with its file-name extension.
 */
package com.selvedex.foundation.media.record

enum class AudioFormat(val extension: String) {
    WAV(".wav"),
    PCM(".pcm")
}
