package com.selvedex.settings.base

/**
 * How capable the device is for video; its ordinal is what is stored, so the order stays.
 */
enum class DevicePerformanceLevel {
    UNINITIALIZED,
    LOW,
    HIGH
}
