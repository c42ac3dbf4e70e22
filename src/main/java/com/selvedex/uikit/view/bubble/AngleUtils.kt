/*
 * Converts degrees to radians in Float precision, so 90 gives about 1.5708.
 */
package com.selvedex.uikit.view.bubble

fun toRadians(degree: Float): Float = degree * Math.PI.toFloat() / 180.0f
