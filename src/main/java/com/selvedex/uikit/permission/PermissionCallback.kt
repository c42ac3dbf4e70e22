/*
 * Single-method callback; being a fun interface, it also accepts a lambda.
 */
package com.selvedex.uikit.permission

fun interface PermissionCallback {
    fun onComplete()
}
