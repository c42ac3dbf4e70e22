/*
 * Per-brand phone settings; appId defaults to empty unless a factory overrides
 * createSharedPhoneConfig.
 */
package com.selvedex.common.branding

data class SharedPhoneConfig(
    val appId: String = ""
)
