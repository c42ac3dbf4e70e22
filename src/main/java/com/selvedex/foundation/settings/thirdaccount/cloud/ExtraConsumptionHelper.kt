package com.selvedex.foundation.settings.thirdaccount.cloud

import android.os.Bundle

/**
 * This key is written into the bundle itself, alongside its other extras.
 */
const val consumedExtraKey = "extra_value_consumed"

// Returns true only the first time it is called on this bundle, marking it as consumed.
fun Bundle.consumeFlag() =
    if (getBoolean(consumedExtraKey, false)) {
        false
    } else {
        putBoolean(consumedExtraKey, true)
        true
    }
