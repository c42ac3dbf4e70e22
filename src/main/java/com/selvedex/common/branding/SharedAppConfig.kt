/*
 * Per-brand app settings; defaults of zero and false apply unless a factory supplies values.
 */
package com.selvedex.common.branding

data class SharedAppConfig(
    val accountBrandNameId: Int = 0,
    val hasMeetingApp: Boolean = false
)
