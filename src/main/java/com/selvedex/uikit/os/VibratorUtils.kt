package com.selvedex.uikit.os

import android.annotation.SuppressLint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Vibrate the device for the given duration in milliseconds.
 *
 * The method will return immediately, and the caller can not check if
 * the vibration is canceled.
 *
 * @param milliseconds The number of milliseconds to vibrate.
 * @param amplitude The strength of the vibration, within [1-255].
 */
@SuppressLint("MissingPermission")
fun Vibrator.vibrateOneShot(milliseconds: Long, amplitude: Int) {
    // The app must declare the VIBRATE permission, or the call throws SecurityException; the lint
    // check is suppressed.
    applyOneShot(this, milliseconds, amplitude)
}

/**
 * Vibrate the device with a given pattern
 *
 * The pattern is an array of alternating ON and OFF period durations.
 * The [repeat] parameter specifies the index into pattern at which to start
 * the repeating part of the pattern; if specified, it must been a valid index,
 * or -1 to indicate no repetition.
 *
 * The method will return immediately (the pattern is played in the background),
 * and the caller can not check if the vibration is canceled.
 *
 * @param pattern an array of durations in milliseconds (ms) for which to turn on/off vibrator.
 *                  First value indicates the duration of first period (initially off), and the
 *                  next elements are durations of consequent period of state ON and state OFF.
 * @param repeat The index in the [pattern] at which to repeat, or -1 if you don't want to
 *               repeat. It must be less than the pattern length. To repeat the pattern from
 *                  the beginning pass a value of zero.
 */
@SuppressLint("MissingPermission")
fun Vibrator.vibrateWaveform(pattern: LongArray, repeat: Int) {
    applyWaveform(this, pattern, repeat)
}

private fun applyOneShot(vibrator: Vibrator, milliseconds: Long, amplitude: Int) {
    // VibrationEffect exists only from API 26. Older releases use vibrate(long), which has no
    // amplitude, so amplitude is ignored there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // createOneShot throws IllegalArgumentException for a non-positive duration or an
        // amplitude outside 1..255 and DEFAULT_AMPLITUDE.
        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
    } else {
        vibrator.vibrate(milliseconds)
    }
}

private fun applyWaveform(vibrator: Vibrator, pattern: LongArray, repeat: Int) {
    // Before API 26 the pattern and repeat index go straight to the older overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // createWaveform throws IllegalArgumentException when repeat is below -1 or not less than
        // pattern.size.
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat))
    } else {
        vibrator.vibrate(pattern, repeat)
    }
}
