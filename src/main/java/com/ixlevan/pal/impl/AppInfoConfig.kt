/*
 * Holds the app's name, brand and version identifiers in one immutable record.
 */
package com.ixlevan.pal.impl

data class AppInfoConfig(
    val appName: String,
    val brandName: String,
    val appShortVersion: String,
    val appBuildNumber: Long,
    val versionName: String,
    val revision: String,
    val versionCode: Long
)
