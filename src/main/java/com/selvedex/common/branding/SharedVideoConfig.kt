/*
 * Per-brand video settings; every field defaults to empty unless a BrandFactory subclass supplies
 * values.
 */
package com.selvedex.common.branding

data class SharedVideoConfig(
    val appId: String = "",
    val joinUriPrefix: String = "",
    val ixvaLorNumber: String = "",
    val hosts: String = ""
)
