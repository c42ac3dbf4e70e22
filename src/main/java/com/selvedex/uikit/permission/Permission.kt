package com.selvedex.uikit.permission

/**
 * The Android permissions asked for in one request, and that request's code.
 */
open class Permission(val permissions: List<String>) {
    constructor(permission: String) : this(listOf(permission))

    private var code = 0

    fun getRequestCode(): Int = code

    fun setRequestCode(requestCode: Int) {
        code = requestCode
    }
}
